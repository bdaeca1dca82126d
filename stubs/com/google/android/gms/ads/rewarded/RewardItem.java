// Stand-in for AdMob's reward item (com.google.android.gms.ads.rewarded.RewardItem): the reward
// type and amount set on the ad unit.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    public String getType() {
        return mType;
    }

    public int getAmount() {
        return mAmount;
    }
}
