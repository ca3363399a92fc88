/*
 * Sends analytics events and user properties through a single FirebaseAnalytics instance.
 * getAnalytics creates that instance lazily, and every method here shares it through a static
 * field.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import app.model.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static FirebaseAnalytics analytics;

    public static FirebaseAnalytics getAnalytics(Context context){
        // Later calls return the cached instance and ignore their context.
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    public static void logEvent(Context context, AnalyticsEvent event){
        Bundle bundle = new Bundle();
        FirebaseAnalytics analytics = getAnalytics(context);
        // The bundle is empty, so only the event key is recorded.
        analytics.logEvent(event.getKey(), bundle);

    }

    public static void setLanguage(Context context, String language){
        FirebaseAnalytics analytics = getAnalytics(context);
        analytics.setUserProperty("language", language);
    }

    public static void setSound(Context context, boolean value){
        FirebaseAnalytics analytics = getAnalytics(context);
        analytics.setUserProperty("sound", value ? "true" : "false");
    }

}
