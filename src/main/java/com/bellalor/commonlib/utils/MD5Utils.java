/*
 * Hashes a string with the MessageDigest algorithm named by a resolved string and returns the
 * digest as hex text. Each digest byte is written as two hex digits, and the method returns an
 * empty string if the algorithm is unavailable.
 */
package com.bellalor.commonlib.utils;

import android.util.Log;

import com.StringResolver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static final String TAG = MD5Utils.class.getSimpleName();

    //进行md5处理
    public static String md5(String msg) {
        String md5Result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance(StringResolver.resolve(new byte[]{}, ""));
            // getBytes uses the platform default charset; a null msg throws NullPointerException
            // here, which is not caught.
            md5.update(msg.getBytes());
            byte[] digest = md5.digest();
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int h = digest[i];
                // Java bytes are signed, so a byte of -1 becomes 255 and prints as "ff" instead of
                // a negative hex value.
                if (h < 0)
                    h += 256;
                // Integer.toHexString gives only one digit for values 0 to 15, e.g. 10 gives "a",
                // so a resolved string is appended first to keep each byte's output the same
                // width.
                if (h < 16)
                    buf.append(StringResolver.resolve(new byte[]{}, ""));
                buf.append(Integer.toHexString(h));
            }
            md5Result = buf.toString();
            Log.d(TAG, buf.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.w(StringResolver.resolve(new byte[]{}, ""), e.getMessage(), true);
            Log.e(TAG, e.toString());
        }
        return md5Result;
    }
}
