/*
 * Creates the PreferencesManager singleton once per process, so later getInstance calls from any
 * component find it already set.
 */
package net.belmetia.apps.combojust;

import android.app.Application;

import net.belmetia.apps.combojust.utility.PreferencesManager;

/**
 * Initialises PreferencesManager before any activity or service runs.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.initializeInstance(this);
    }
}
