// Stand-in for MoPub's MoPubAdRenderer (SDK not served): the common type of the renderers that
// MoPubRecyclerAdapter.registerAdRenderer takes. The stand-ins render nothing.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
