package com.bribeza.famulus.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in SharedPreferences. {@link #init} must run before any get
 * or save; it may run any number of times.
 */
public class Storage {

    private static final String sLastOpenedActivityKey = "activityKey";
    private static final String sLastOpenedActivityDataKey = "activityDataKey";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("famulus", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void save(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Writes at once, for a value that must be on disk before the app restarts.
     */
    public static void saveCommit(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * <b>saveLastOpenedActivity</b><br>
     * Save current activity LongClassName()
     *
     * @param context Calling activity as context
     */
    public static void saveLastOpenedActivity(Context context, String sActivity) {
        // Storage.init must run before any save.
        Storage.init(context);
        Storage.save(sLastOpenedActivityKey, sActivity);
    }

    public static void saveLastOpenedActivity(Context context, String sActivity, String sData) {
        Storage.init(context);
        Storage.save(sLastOpenedActivityKey, sActivity);
        Storage.save(sLastOpenedActivityDataKey, sData);
    }
}
