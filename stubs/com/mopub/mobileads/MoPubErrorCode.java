// Stand-in for MoPub's MoPubErrorCode (SDK not served): only the members this project calls.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    EXPIRED
}
