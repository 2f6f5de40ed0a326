/*
 * Supplies the three strings that AesCipher.getKeyMaterial joins, in order one, two, three, to
 * form the cipher's IV.
 */
package com.ab.ads.device;

public class CipherKeyParts {
    public static String getIvPartOne() {
        return com.absdkg.a(new byte[]{}, "");
    }

    public static String getIvPartTwo() {
        return com.absdkg.a(new byte[]{}, "");
    }

    public static String getIvPartThree() {
        return com.absdkg.a(new byte[]{}, "");
    }
}
