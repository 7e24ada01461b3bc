/*
 * Wraps one SharedPreferences instance as a process-wide singleton for typed reads and writes.
 * initAppSetting must run before getAppSetting is used; until then getAppSetting returns null.
 */
package com.obdero.ebk.common;

import android.content.SharedPreferences;

/**
 * Reads and writes the "longs" preferences that MyApplication hands to initAppSetting.
 */
public class AppSetting {
    private static AppSetting appSetting;
    private final SharedPreferences sharedPreferences;

    private AppSetting(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Calling this again replaces the instance, so later callers read through the newer
     * preferences.
     */
    public static void initAppSetting(SharedPreferences sharedPreferences) {
        appSetting = new AppSetting(sharedPreferences);
    }

    public static AppSetting getAppSetting() {
        return appSetting;
    }

    public String getStringValue(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void saveIntValue(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void saveLongValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
