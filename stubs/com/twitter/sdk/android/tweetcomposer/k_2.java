// Stand-in for the Twitter tweet composer builder (e = text, d = image, a = build the Intent):
// it builds the system share Intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class k_2 {

    private String text;
    private Uri imageUri;

    public k_2(Context context) {
    }

    public k_2 e(String text) {
        this.text = text;
        return this;
    }

    public k_2 d(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public Intent a() {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
        if (imageUri != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
