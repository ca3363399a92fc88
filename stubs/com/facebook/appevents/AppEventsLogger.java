// Stand-in for the Facebook app events logger start-up: nothing to send.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activated (stand-in)");
    }
}
