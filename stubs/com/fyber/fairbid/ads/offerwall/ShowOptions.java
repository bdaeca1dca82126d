// Stand-in for Fyber's offer wall show options (com.fyber.fairbid.ads.offerwall.ShowOptions):
// whether the wall closes when an offer redirects the user.
package com.fyber.fairbid.ads.offerwall;

public class ShowOptions {
    public final boolean closeOnRedirect;

    public ShowOptions(boolean closeOnRedirect) {
        this.closeOnRedirect = closeOnRedirect;
    }
}
