// Stand-in for the Facebook SDK's link share content (com.facebook.share.model.ShareLinkContent):
// keeps the quote and link it is built with.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final String quote;
    public final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        quote = builder.quote;
        contentUrl = builder.contentUrl;
    }

    public static class Builder {
        private String quote;
        private Uri contentUrl;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
