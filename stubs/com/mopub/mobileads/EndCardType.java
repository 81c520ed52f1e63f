// Stand-in for MoPub's EndCardType (SDK not served): the end card a companion resource gives.
package com.mopub.mobileads;

public enum EndCardType {
    NONE, STATIC, INTERACTIVE;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public EndCardType fromVastResourceType(VastResource.Type type) {
            if (type == null) {
                return NONE;
            }
            return type == VastResource.Type.STATIC_RESOURCE ? STATIC : INTERACTIVE;
        }
    }
}
