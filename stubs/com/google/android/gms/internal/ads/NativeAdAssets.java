// Stand-in for the Ads SDK's native ad asset names (SDK not served): CLICK_ASSET_KEYS are the asset keys whose
// views make a click count.
package com.google.android.gms.internal.ads;

import com.google.common.collect.ImmutableList;

public class NativeAdAssets {
    public static final ImmutableList<String> CLICK_ASSET_KEYS = ImmutableList.of("3010", "3008", "1005", "1009", "2011", "2007");
}
