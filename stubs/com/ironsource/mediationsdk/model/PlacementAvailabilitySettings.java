// Stand-in for ironSource's placement capping and pacing
// (com.ironsource.mediationsdk.model.PlacementAvailabilitySettings): at most cappingValue shows
// (0: no cap), and the pacing in seconds between two shows.
package com.ironsource.mediationsdk.model;

public class PlacementAvailabilitySettings {
    private final int mCappingValue;
    private final int mPacingValue;

    public PlacementAvailabilitySettings(int cappingValue, int pacingValue) {
        mCappingValue = cappingValue;
        mPacingValue = pacingValue;
    }

    public int getCappingValue() {
        return mCappingValue;
    }

    public int getPacingValue() {
        return mPacingValue;
    }
}
