/*
 * A thin wrapper over one private SharedPreferences file, with a typed put and get per value type.
 * Each put opens its own editor and calls apply. The disk write happens later, but getters see the
 * value at once, in this instance and in any other PrefUtils over the same file in the process.
 */
package com.dorleto.videomakerphotowithsong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PrefUtils {

    /**
     * Every instance uses this name, so all of them read and write one store.
     */
    private static final String PREF_NAME = "video_maker_prefs";

    private SharedPreferences preferences;

    public PrefUtils(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * As with SharedPreferences, reading a key written with another type throws
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Gives "" when the key is absent, so callers may call equals on the result.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
