// Stand-in for the Google Mobile Ads SDK entry point: no ad service runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialized (stand-in)");
    }
}
