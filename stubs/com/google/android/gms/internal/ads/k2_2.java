// Stand-in for an Ads SDK event listener set (SDK not served).
package com.google.android.gms.internal.ads;

public class k2_2 extends m2_2 {
}
