// Stand-in for ironSource's placement (com.ironsource.mediationsdk.model.Placement): a placement's
// name, reward and capping/pacing, as the ad server configures it.
package com.ironsource.mediationsdk.model;

/**
 * Keeps the name, reward and capping settings given to its constructor and returns them unchanged,
 * with no checks.
 */
public class Placement {
    private final String mPlacementName;
    private final String mRewardName;
    private final int mRewardAmount;
    private final PlacementAvailabilitySettings mSettings;

    public Placement(String placementName, String rewardName, int rewardAmount, PlacementAvailabilitySettings settings) {
        mPlacementName = placementName;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
        mSettings = settings;
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public PlacementAvailabilitySettings getPlacementAvailabilitySettings() {
        return mSettings;
    }
}
