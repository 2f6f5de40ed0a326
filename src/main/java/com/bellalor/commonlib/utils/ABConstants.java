/*
 * Holds the library's shared constants. String names and keys come from StringResolver.decode when
 * the class initializes. Alongside them sit int limits, error and request codes, and network class
 * values. Most fields are static final and fixed after initialization. BASE_URL and
 * SharedPreferencesFileName are public and not final: BASE_URL starts empty until setBaseUrl
 * assigns it, so code that builds addresses from it has to run after that call. Nested classes
 * group the codes by purpose.
 */
package com.bellalor.commonlib.utils;

import com.StringResolver;

public class ABConstants {



    public static final String DOWNLOAD_FILE_NAME = StringResolver.decode(new byte[]{}, "");

    public static final String DOWNLOAD_VIDEO = StringResolver.decode(new byte[]{}, "");

    public static final String API_VERSION = StringResolver.decode(new byte[]{}, "");


    public static final String UUID_FILE_NAME = StringResolver.decode(new byte[]{}, "");

    public static final String UUID_DIR_FILE_NAME = StringResolver.decode(new byte[]{}, "");

    /**
     * Starts empty and changes only through setBaseUrl or a direct assignment, since the field is
     * public and not final.
     */
    public static String BASE_URL = "";

    /**
     * Public and not final, unlike the name constants above, so any code can reassign it at
     * runtime and every later reader sees the new value.
     */
    public static String SharedPreferencesFileName = StringResolver.decode(new byte[]{}, "");


    public static final int AB_AD_REQUEST_TIMEOUT = 5000;

    public static final int LOAD_AD_INTERVAL = 20000;


    /**
     * Overwrites the shared BASE_URL for all later readers and stores the argument as given, null
     * included; nothing here validates it.
     */
    public static void setBaseUrl(String baseUrl){
        BASE_URL = baseUrl;

    }

    /**
     * These messages pair by name with the codes in AB_AD_ERRORCODE: the device message goes with
     * 10010 and the manufacturer message with 10011.
     */
    public static class AB_AD_ERRORMESSAGE {
        public static final String INIT_ERROR_DEVICE_NOSUPPORT_MSG = StringResolver.decode(new byte[]{}, "");
        public static final String INIT_ERROR_MANUFACTURER_NOSUPPORT_MSG = StringResolver.decode(new byte[]{}, "");

    }

    public static class AB_AD_ERRORCODE {
        public static final int INIT_ERROR_DEVICE_NOSUPPORT = 10010;
        public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 10011;
    }

    /**
     * Each key string is resolved once, when this nested class is first initialized; that is
     * separate from the outer class's own static initialization.
     */
    public static class AB_SP_KEY {

        public static final String APP_S = StringResolver.decode(new byte[]{}, "");

        public static final String DL_ID_L = StringResolver.decode(new byte[]{}, "");

        public static final String DL_NAME_S = StringResolver.decode(new byte[]{}, "");

        public static final String DL_PK_NAME_S = StringResolver.decode(new byte[]{}, "");

        public static final String APP_ID_S = StringResolver.decode(new byte[]{}, "");

        public static final String UUID_S = StringResolver.decode(new byte[]{}, "");

        public static final String USER_AGENT = StringResolver.decode(new byte[]{}, "");

        public static final String IMEI = StringResolver.decode(new byte[]{}, "");

        public static final String IMSI = StringResolver.decode(new byte[]{}, "");

        public static final String APP_VERSION = StringResolver.decode(new byte[]{}, "");

        public static final String APP_INIT_JSON = StringResolver.decode(new byte[]{}, "");

        public static final String APP_IMG_CACHE_TIME = StringResolver.decode(new byte[]{}, "");

        public static final String AUTO_ECPM = StringResolver.decode(new byte[]{}, "");

        public static final String REPORT_DOMAIN = StringResolver.decode(new byte[]{}, "");

        public static final String DOWNLOAD_STATUS = StringResolver.decode(new byte[]{}, "");

        public static final String CACHE_AD_MAP = StringResolver.decode(new byte[]{}, "");

        public static final String LAST_CLEAR_VIDEO_TIME = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_LATITUDE = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_LONGITUDE = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_LOCATIONACCURATY = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_COODINATETIME = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_COUNTRY = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_STATE = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_CITY = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_SUBLOCALITY = StringResolver.decode(new byte[]{}, "");

        public static final String AB_LOCATION_STREET = StringResolver.decode(new byte[]{}, "");

        public static final String AB_FLOW_UNIQUE_ID = StringResolver.decode(new byte[]{}, "");

        public static final String AB_IMEI = StringResolver.decode(new byte[]{}, "");

        public static final String AB_HARD_DISK_SIZE = StringResolver.decode(new byte[]{}, "");

        public static final String AB_BOOT_TIME = StringResolver.decode(new byte[]{}, "");

        public static final String AB_USER_NAME = StringResolver.decode(new byte[]{}, "");

        public static final String AB_MEMORY_SIZE = StringResolver.decode(new byte[]{}, "");

        public static final String AB_DEVICE_USER_NAME = StringResolver.decode(new byte[]{}, "");


    }

    public static class AB_ID {
        // 图片集合Id
        public static final int IMAGE_GROUP_ID = 61620001;

        // 图片Id
        public static final int IMAGE_ID = 61620002;

    }

    public static final int readTimeout = 10000;
    public static final int connectTimeout = 10000;

    /**
     * Network values run from 0 for unknown and 1 for WiFi, then 2 through 5, where each cellular
     * constant's value equals its generation number (NETWORK_CLASS_4_G is 4).
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_CLASS_2_G = 2;

    public static final int NETWORK_CLASS_3_G = 3;

    public static final int NETWORK_CLASS_4_G = 4;

    public static final int NETWORK_CLASS_5_G = 5;

    /**
     * These codes sit between 403 and 408, with 404 unused. SERVICE is declared last even though
     * it has the lowest value.
     */
    public static class AB_NET_ERROR_CODE{

        public static final int JON = 405;
        public static final int NET = 406;
        public static final int CODE = 407;
        public static final int UNION_ERROR = 408;
        public static final int SERVICE = 403;


    }

    /**
     * Values are not in declaration order. BANNER_AD_CONTENT is 103 but is declared after SDK_INIT
     * at 104, and UNION_ERROR_REPORT is 121 but follows REPORT_AD_STATUS at 122. Compare against
     * the named constants, never against position or ordering.
     */
    public static class AB_REQUEST_CODE{
        // checking请求 接口
        public static final int INTEGRAL_CHECK = 100;

        //广告初始化请求
        public static final int SDK_INIT = 104;

        //新版本banner
        public static final int BANNER_AD_CONTENT = 103;

        //获取广告
        public static final int AD_GET = 105;

        //广告展示
        public static final int AD_IMPRESSION = 106;

        //广告点击
        public static final int AD_CLICK = 107;

        //上游获取广告
        public static final int UNION_REQUEST = 108;

        //上游展示
        public static final int UNION_SHOW = 109;

        //上游点击
        public static final int UNION_CLICK = 110;

        //express广告获取
        public static final int AD_EXPRESS_GET = 111;

        //上传上游数据
        public static final int UNION_DATA_REPORT = 112;

        public static final int REPORT_AD_STATUS = 122;

        //上游错误
        public static final int UNION_ERROR_REPORT = 121;
    }




}
