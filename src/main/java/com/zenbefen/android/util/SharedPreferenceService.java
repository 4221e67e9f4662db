/*
 * Wraps the private preferences file named "factory". Each getInstance call builds a new wrapper
 * around that same file.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储
 */
public class SharedPreferenceService {

    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        // getInt throws ClassCastException if the key was stored as a string.
        return preferences.getInt(key, defValue);
    }
}
