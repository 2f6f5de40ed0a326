/*
 * Converts dp to pixels using the context's display density, and reads the display's size in
 * pixels.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;

/** dp to pixels and the screen's size in pixels. */
public class DensityUtils {

    /**
     * Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMetricsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
