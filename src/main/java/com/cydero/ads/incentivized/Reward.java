/*
 * Holds what a rewarded ad granted: a label and an amount. fromMopub copies both from MoPub's
 * reward, and toString puts the amount first, so 5 and "coins" give "5 coins".
 */
package com.cydero.ads.incentivized;

import com.mopub.common.MoPubReward;

/**
 * What the user earned by watching a rewarded ad.
 */
public class Reward {
    private final String label;
    private final int amount;

    public Reward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static Reward fromMopub(MoPubReward moPubReward) {
        return new Reward(moPubReward.getLabel(), moPubReward.getAmount());
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
