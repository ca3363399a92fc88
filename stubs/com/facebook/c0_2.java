// Stand-in for the Facebook SDK start-up (O = initialize): nothing to start here.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class c0_2 {

    public static void O(Context context) {
        Log.d("FacebookSdk", "initialized (stand-in)");
    }
}
