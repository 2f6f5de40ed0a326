package com.bellalor.commonlib.utils;

import android.content.res.Resources;

/** dp to pixels on the system's display, for callers that hold no context. */
public class ConvertUtils {

    public static int dp2px(int dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
