/*
 * Holds one application-wide Context that init must set before getContext is called; the class
 * cannot be instantiated.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;

import com.StringResolver;

public final class Utils {

    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException(StringResolver.decode(new byte[]{}, ""));
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so a short-lived context
        // such as an Activity is not held.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;
        // Fails loudly when init has not run yet.
        throw new NullPointerException(StringResolver.decode(new byte[]{}, ""));
    }
}
