// Stand-in for MoPub's VastResource (SDK not served): only the members this project calls.
package com.mopub.mobileads;

public class VastResource {
    public enum Type { STATIC_RESOURCE, HTML_RESOURCE, IFRAME_RESOURCE }

    private final Type type;

    public VastResource(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
