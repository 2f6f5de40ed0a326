/*
 * Static helpers that read device properties through the ABDeviceSDK singleton and the context
 * from Utils, turning missing values into fallbacks. The class keeps no state, so each SDK-backed
 * getter queries the SDK again on every call.
 */
package com.ab.ads.device;

import android.content.res.Configuration;

import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;

/**
 * 设备信息辅助类
 */
public class DeviceInfo {

    public static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Blocks instantiation, since the class has only static members.
     */
    private DeviceInfo() {
        throw new UnsupportedOperationException(com.absdkg.a(new byte[]{}, ""));
    }

    public static String getImei() {
        // The IMEI is fetched twice, once for the null check and once for the value, so the SDK is
        // queried two times per call. A null result falls back to a fixed string.
        if (ABDeviceSDK.getInstance().getIMEI(Utils.getContext()) != null) {
            return ABDeviceSDK.getInstance().getIMEI(Utils.getContext());
        } else {
            return com.absdkg.a(new byte[]{}, "");
        }
    }

    public static String getModel() {
        return ABDeviceSDK.getInstance().getModel();
    }

    public static String getOsVersion() {
        return ABDeviceSDK.getInstance().getOsVersion();
    }

    public static String getBrand() {
        return ABDeviceSDK.getInstance().getBrand();
    }

    public static boolean isTablet() {
        // Masks out the screen-size bits. LARGE and XLARGE compare at or above
        // SCREENLAYOUT_SIZE_LARGE, so both count as tablets, while SMALL and NORMAL do not.
        return (Utils.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return the Android ID, or an empty string if it is unavailable
     */
    public static String getAndroidId() {
        if (ABDeviceSDK.getInstance().getAndroidId(Utils.getContext()) != null) {
            return ABDeviceSDK.getInstance().getAndroidId(Utils.getContext());
        } else {
            return "";
        }
    }

    /**
     * @return the user agent, or an empty string if it is unavailable
     */
    public static String getUserAgent() {
        // Unlike the other getters, the value is fetched once and kept, so the SDK is asked a
        // single time.
        String userAgent = ABDeviceSDK.getInstance().getUserAgent(Utils.getContext());
        if (userAgent != null) {
            return userAgent;
        } else {
            return "";
        }
    }
}
