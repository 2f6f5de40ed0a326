package com.bellalor.commonlib.utils;

import com.StringResolver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ABDataUtils {

    /**
     * 获取当前系统日期时间
     */
    public static String getNowTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat(StringResolver.decode(new byte[]{}, ""));
        Date date = new Date(System.currentTimeMillis());
        return sdf1.format(date);
    }

    /**
     * 计算2个时间差
     * 返回的是的一级天数
     */
    public static long getTimeDef(String begin, String end) {
        try {
            SimpleDateFormat e = new SimpleDateFormat(StringResolver.decode(new byte[]{}, ""));
            Date begins = e.parse(begin);
            Date ends = e.parse(end);
            long b = ends.getTime() - begins.getTime();
            long day = b / 86400000;
            long hour = (b - day * 86400000) / 3600000;
            long n3 = (b - day * 86400000 - 3600000 * hour) / 60000;

            return day;
        } catch (Exception ex) {
            return 0L;
        }
    }


}
