// Stand-in for the Facebook link share content.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    private final String quote;
    private final Uri link;

    private ShareLinkContent(String quote, Uri link) {
        this.quote = quote;
        this.link = link;
    }

    public String getQuote() {
        return quote;
    }

    public Uri getContentUrl() {
        return link;
    }

    public static class Builder {

        private String quote;
        private Uri link;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(quote, link);
        }
    }
}
