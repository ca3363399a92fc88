/*
 * Application entry point that stores itself in a static field, starts the Facebook SDK and
 * app-event logging, forces light mode and runs AppInitializer. It then forwards memory-pressure
 * callbacks to Glide. applyLocale reads the saved language through the static instance, so it only
 * works once onCreate has run.
 */
package com.renmevan.slovenskokviz;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppPreferences;

import androidx.multidex.MultiDexApplication;

import startup.AppInitializer;

public class BaseApplication extends MultiDexApplication {

    public static ExecutorService executor = Executors.newFixedThreadPool(20);

    private static BaseApplication instance;


    /**
     * Sets the saved language as the JVM default locale and pushes it into the application's
     * resources; a null instance here would throw.
     */
    public static void applyLocale() {
        AppPreferences pref = new AppPreferences(instance);
        Locale locale = new Locale(pref.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        instance.getResources().updateConfiguration(config, instance.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that applyLocale and any other static user sees a non-null instance.
        instance = this;

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppInitializer.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide drop its in-memory caches when the system reports low memory; onTrimMemory
        // passes each trim level on in the same way.
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);

    }
}
