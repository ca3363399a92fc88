// Stand-in for the Facebook SDK start-up: nothing to start here.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "initialized (stand-in)");
    }
}
