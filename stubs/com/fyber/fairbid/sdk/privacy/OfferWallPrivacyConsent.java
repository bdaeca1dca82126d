// Stand-in for Fyber's offer wall privacy consent
// (com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent): the user's GDPR consent given to the wall.
package com.fyber.fairbid.sdk.privacy;

public abstract class OfferWallPrivacyConsent {
    public static class GDPR extends OfferWallPrivacyConsent {
        public final boolean consentGiven;

        public GDPR(boolean consentGiven) {
            this.consentGiven = consentGiven;
        }
    }
}
