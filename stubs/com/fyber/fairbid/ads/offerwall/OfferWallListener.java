// Stand-in for Fyber's offer wall listener (com.fyber.fairbid.ads.offerwall.OfferWallListener).
package com.fyber.fairbid.ads.offerwall;

public interface OfferWallListener {
    void onShow(String placementName);

    void onClose(String placementName);

    void onShowError(String placementName, OfferWallError error);
}
