package com.torsavio.avgchapters.ads;

/**
 * The kinds of ad whose events AdEventMgr reports to Unity.
 */
public enum AdType {
    Reward,
    OfferWall,
    Interstitial,
    Banner
}
