/*
 * Holds seventeen numbered integer codes and seventeen string fields numbered alike, all public
 * and static; each string is computed once by a call to StringDecoder4.decode when the class is
 * initialized.
 */
package com.ads.sdk;

import com.StringDecoder4;

/**
 * None of the fields are final, so any caller can reassign them at runtime, and readers see
 * whatever value was last written rather than a compile-time constant.
 */
public class AdConstants {
    /**
     * The codes run consecutively from 10001 to 10017, so errorCodeN equals 10000 plus N; for
     * example, errorCode12 is 10012.
     */
    public static int errorCode1 = 10001;
    public static int errorCode2 = 10002;
    public static int errorCode3 = 10003;
    public static int errorCode4 = 10004;
    public static int errorCode5 = 10005;
    public static int errorCode6 = 10006;
    public static int errorCode7 = 10007;
    public static int errorCode8 = 10008;
    public static int errorCode9 = 10009;
    public static int errorCode10 = 10010;
    public static int errorCode11 = 10011;
    public static int errorCode12 = 10012;
    public static int errorCode13 = 10013;
    public static int errorCode14 = 10014;
    public static int errorCode15 = 10015;
    public static int errorCode16 = 10016;
    public static int errorCode17 = 10017;

    /**
     * These run in declaration order during static initialization, so the first access to any
     * AdConstants field triggers all seventeen decode calls, and an exception from any one of them
     * makes class initialization fail.
     */
    public static String message1 = StringDecoder4.decode(new byte[]{}, "");
    public static String message2 = StringDecoder4.decode(new byte[]{}, "");
    public static String message3 = StringDecoder4.decode(new byte[]{}, "");
    public static String message4 = StringDecoder4.decode(new byte[]{}, "");
    public static String message5 = StringDecoder4.decode(new byte[]{}, "");
    public static String message6 = StringDecoder4.decode(new byte[]{}, "");
    public static String message7 = StringDecoder4.decode(new byte[]{}, "");
    public static String message8 = StringDecoder4.decode(new byte[]{}, "");
    public static String message9 = StringDecoder4.decode(new byte[]{}, "");
    public static String message10 = StringDecoder4.decode(new byte[]{}, "");
    public static String message11 = StringDecoder4.decode(new byte[]{}, "");
    public static String message12 = StringDecoder4.decode(new byte[]{}, "");
    public static String message13 = StringDecoder4.decode(new byte[]{}, "");
    public static String message14 = StringDecoder4.decode(new byte[]{}, "");
    public static String message15 = StringDecoder4.decode(new byte[]{}, "");
    public static String message16 = StringDecoder4.decode(new byte[]{}, "");
    public static String message17 = StringDecoder4.decode(new byte[]{}, "");
}
