/*
 * Gives the display's width or height in dp by dividing pixels by density, e.g. 1080 px at density
 * 3 is 360 dp.
 */
package com.bellalor.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes in dp. */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /**
     * Returns the height in dp, like getScreenWidthDp, not in pixels.
     */
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
