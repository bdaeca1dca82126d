// Stand-in for Fyber's offer wall error (com.fyber.fairbid.ads.offerwall.OfferWallError): why a
// show failed.
package com.fyber.fairbid.ads.offerwall;

public enum OfferWallError {
    NO_CONTENT
}
