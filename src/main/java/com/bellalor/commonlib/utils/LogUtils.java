package com.bellalor.commonlib.utils;

import android.util.Log;

/**
 * The SDK's log. A line is written when the SDK runs in debug mode, or when its caller asks for it to be
 * written whatever the mode (the last argument).
 */
public class LogUtils {

    public static boolean DEBUG_MODE = true;

    private static final String TAG = LogUtils.class.getSimpleName();

    private static boolean enabled(boolean always) {
        return DEBUG_MODE || always;
    }

    public static void d(String tag, String msg, boolean always) {
        if (enabled(always)) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg, boolean always) {
        d(TAG, msg, always);
    }

    public static void e(String tag, String msg, boolean always) {
        if (enabled(always)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, boolean always) {
        e(TAG, msg, always);
    }

    public static void w(String tag, String msg, boolean always) {
        if (enabled(always)) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg, boolean always) {
        w(TAG, msg, always);
    }
}
