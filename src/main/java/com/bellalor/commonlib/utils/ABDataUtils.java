/*
 * Formats the current time as a string and counts whole days between two timestamp strings. Both
 * methods build a SimpleDateFormat from the same StringResolver.decode call, so getTimeDef can
 * parse strings produced by getNowTime.
 */
package com.bellalor.commonlib.utils;

import android.text.format.DateUtils;

import com.StringResolver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ABDataUtils {

    /**
     * 获取当前系统日期时间
     */
    public static String getNowTime() {
        // A fresh formatter is built on every call, because a shared SimpleDateFormat is not safe
        // to use from several threads at once.
        SimpleDateFormat format = new SimpleDateFormat(StringResolver.decode(new byte[]{}, ""));
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 计算2个时间差
     * 返回的是的一级天数
     */
    public static long getTimeDef(String begin, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringResolver.decode(new byte[]{}, ""));
            Date begins = format.parse(begin);
            Date ends = format.parse(end);
            // Integer division truncates toward zero: a 36-hour gap yields 1 day, and an end
            // before the begin yields zero or a negative count.
            long diff = ends.getTime() - begins.getTime();
            long day = diff / DateUtils.DAY_IN_MILLIS;
            long hour = (diff - day * DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
            long minute = (diff - day * DateUtils.DAY_IN_MILLIS - DateUtils.HOUR_IN_MILLIS * hour) / DateUtils.MINUTE_IN_MILLIS;

            return day;
        } catch (Exception ex) {
            // Any parse failure returns 0, including a null argument, which makes parse throw.
            // That 0 looks the same as a gap of under one day.
            return 0L;
        }
    }


}
