// Stand-in for the Facebook link share content (Builder: p = quote, h = link, n = build).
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

    public Uri getLink() {
        return link;
    }

    public static class Builder {

        private String quote;
        private Uri link;

        public Builder p(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder h(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent n() {
            return new ShareLinkContent(quote, link);
        }
    }
}
