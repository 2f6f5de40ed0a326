/*
 * Detects rapid repeat clicks by comparing the current time with one static timestamp shared by
 * both methods. Both are synchronized on the class, so concurrent callers read and update that
 * timestamp one at a time.
 */
package com.bellalor.commonlib.utils;

import com.StringResolver;

public class ClickUtils {

    private static final String TAG = StringResolver.decode(new byte[]{}, "");
    private static final int SPACE_TIME = 500;
    private static long lastClickTime = 0L;

    /**
     * Default window is SPACE_TIME. A call at 1000 after one at 600 differs by 400, which is
     * within 500, so it counts as a double. Every call moves lastClickTime forward, whether or not
     * it was a double.
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if(currentTime - lastClickTime <= SPACE_TIME) {
            doubleClick = true;
        } else {
            doubleClick = false;
        }

        lastClickTime = currentTime;
        return doubleClick;
    }

    /**
     * Same check with a window chosen by the caller. Because lastClickTime is shared, a call here
     * also changes the next isDoubleClick() result.
     */
    public static synchronized boolean isDoubleClick(long space) {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        // On the first call lastClickTime is 0, so the difference is the whole current epoch time
        // and the result is false unless space is at least that large.
        if(currentTime - lastClickTime <= space) {
            doubleClick = true;
        } else {
            doubleClick = false;
        }

        lastClickTime = currentTime;
        return doubleClick;
    }
}
