package com.bellalor.commonlib.utils;

import com.StringResolver;

public class ClickUtils {

    private static final String TAG;
    private static final int SPACE_TIME = 500;
    private static long lastClickTime = 0L;

    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if(currentTime - lastClickTime <= 500L) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }

        lastClickTime = currentTime;
        return isClick2;
    }

    public static synchronized boolean isDoubleClick(long space) {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if(currentTime - lastClickTime <= space) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }

        lastClickTime = currentTime;
        return isClick2;
    }

    static {
        TAG = StringResolver.decode(new byte[]{}, "");
    }
}
