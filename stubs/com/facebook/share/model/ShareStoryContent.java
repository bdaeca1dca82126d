// Stand-in for the Facebook SDK's story share content (com.facebook.share.model.ShareStoryContent):
// keeps the link, attribution link, background and sticker it is built with.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds the builder's link, attribution link, background and sticker in public fields, unlike the
 * Facebook SDK, whose ShareStoryContent extends ShareContent and exposes these values through
 * getters.
 */
public class ShareStoryContent {
    public final Uri contentUrl;
    public final String attributionLink;
    public final SharePhoto backgroundAsset;
    public final SharePhoto stickerAsset;

    private ShareStoryContent(Builder builder) {
        contentUrl = builder.contentUrl;
        attributionLink = builder.attributionLink;
        backgroundAsset = builder.backgroundAsset;
        stickerAsset = builder.stickerAsset;
    }

    public static class Builder {
        private Uri contentUrl;
        private String attributionLink;
        private SharePhoto backgroundAsset;
        private SharePhoto stickerAsset;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setAttributionLink(String attributionLink) {
            this.attributionLink = attributionLink;
            return this;
        }

        public Builder setBackgroundAsset(SharePhoto backgroundAsset) {
            this.backgroundAsset = backgroundAsset;
            return this;
        }

        public Builder setStickerAsset(SharePhoto stickerAsset) {
            this.stickerAsset = stickerAsset;
            return this;
        }

        public ShareStoryContent build() {
            return new ShareStoryContent(this);
        }
    }
}
