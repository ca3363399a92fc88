package app.core;

import android.content.Context;

import java.util.UUID;

public class DeviceIds {

    /**
     * This install's id: a random UUID made on first use and kept in the preferences.
     */
    public static synchronized String getDeviceUuid(AppPreferences preferences, Context context) {
        String uuid = preferences.prefs.getString(AppPreferences.KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.prefs.edit().putString(AppPreferences.KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
