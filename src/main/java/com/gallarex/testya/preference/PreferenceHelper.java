/*
 * Wraps the app's "testya" SharedPreferences file in a helper kept per application context. Reads
 * return the given default, or 0 for getInt, when the key is missing. Writes use apply, so the
 * in-memory values change at once and reach disk in the background.
 */
package com.gallarex.testya.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches in the app's shared preferences.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    /**
     * Only the application context is passed in, so the helper never holds on to a screen.
     */
    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("testya", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        // A new application (a new process) gets a helper of its own.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from an unset key.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
