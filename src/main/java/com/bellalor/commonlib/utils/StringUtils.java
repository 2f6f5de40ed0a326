/*
 * Static string helpers: a blank test that also counts one decoded value as empty, and a split
 * that first strips two decoded substrings.
 */
package com.bellalor.commonlib.utils;

import com.StringResolver;

public class StringUtils {
    private static final String TAG = StringResolver.decode(new byte[]{}, "");

    public static boolean isEmpty(String str) {
        // trim() makes whitespace-only input such as "   " count as empty, just like null.
        if (str == null || str.trim().length() == 0 || str.equals(StringResolver.decode(new byte[]{}, ""))) {
            return true;
        } else {
            return false;
        }
    }


    public static String[] replaceAndSplit(String str) {
        if (StringUtils.isEmpty(str)) {
            // Blank input gives null rather than an empty array, so callers must check for null.
            return null;
        }

        str = str.replace(StringResolver.decode(new byte[]{}, ""), "");
        str = str.replace(StringResolver.decode(new byte[]{}, ""), "");

        String[] splits = str.split(StringResolver.decode(new byte[]{}, ""));
        return splits;
    }
}
