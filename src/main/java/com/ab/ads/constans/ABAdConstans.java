/*
 * Holds a crash log file name and two int constants, VERTICAL as 1 and HORIZONTAL as 2.
 */
package com.ab.ads.constans;

import com.StringDecoder4;

public class ABAdConstans {

    public static final String CRASH_LOG_NAME = StringDecoder4.decode(new byte[]{}, "");

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

}
