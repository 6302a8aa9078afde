/*
 * Wraps the default SharedPreferences in a process-wide singleton that stores and reads string
 * values. initializeInstance must run before getInstance, which returns null until then.
 */
package net.belmetia.apps.combojust.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's SharedPreferences. An unset key reads as "", the value the app writes to clear a key.
 */
public final class PreferencesManager {

    private static PreferencesManager sInstance;
    private final SharedPreferences mPref;

    private PreferencesManager(Context context) {
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Llamado una vez desde la Application, ya que los servicios pueden arrancar sin actividad
    public static synchronized void initializeInstance(Context context) {
        // Keeping only the application context means the singleton never holds an activity.
        sInstance = new PreferencesManager(context.getApplicationContext());
    }

    public static synchronized PreferencesManager getInstance() {
        return sInstance;
    }

    public void setValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so an immediate
        // getStringValue already sees the new value.
        mPref.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return mPref.getString(key, "");
    }
}
