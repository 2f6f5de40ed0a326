/*
 * Every call opens the preferences file again through Utils.getContext, so Utils.init must have
 * run before any read or write. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences, kept in the file {@link ABConstants#SharedPreferencesFileName} of the context that
 * {@link Utils#init} holds.
 */
public class SharePreferUtil {

    private static SharedPreferences preferences() {
        return Utils.getContext().getSharedPreferences(ABConstants.SharedPreferencesFileName, Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives the empty string.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
