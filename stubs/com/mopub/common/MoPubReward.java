// Stand-in for MoPub's MoPubReward (SDK not served): only the members this project calls.
package com.mopub.common;

public final class MoPubReward {
    public final String label;
    public final int amount;

    private MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }
}
