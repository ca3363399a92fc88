package startup;

import android.app.Application;

import app.core.AnalyticsHelper;
import app.core.AppPreferences;

/**
 * The app's start-up step: sets the analytics user properties from the stored preferences.
 */
public final class AppInitializer {

    public static void init(Application application) {
        AppPreferences prefs = new AppPreferences(application);
        AnalyticsHelper.setLanguage(application, prefs.getLanguage());
        AnalyticsHelper.setSound(application, prefs.isSoundOn());
    }
}
