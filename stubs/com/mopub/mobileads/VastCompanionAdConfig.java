// Stand-in for MoPub's VastCompanionAdConfig (SDK not served): only the members this project calls.
package com.mopub.mobileads;

public class VastCompanionAdConfig {
    private final VastResource vastResource;

    public VastCompanionAdConfig(VastResource vastResource) {
        this.vastResource = vastResource;
    }

    public VastResource getVastResource() {
        return vastResource;
    }
}
