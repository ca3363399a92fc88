// Stand-in for the Facebook share dialog, made on a fragment (q = can share, j = register the
// callback, m = share). Sharing opens the system share for result; the registered callback hears
// success when that result comes back OK through the CallbackManager, cancel otherwise.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

import sharing.ShareResult;

public class b_2 {

    private static final int REQUEST_CODE = 7301;

    private final Fragment fragment;

    public b_2(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only link content can be shared.
     */
    public static boolean q(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void j(CallbackManager callbackManager, FacebookCallback<ShareResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new ShareResult());
            } else {
                callback.onCancel();
            }
        });
    }

    public void m(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getQuote() + " " + content.getLink());
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
