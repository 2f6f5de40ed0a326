/*
 * Reads network facts from Android system services through the shared context from Utils: the SIM
 * operator name, whether a network is connected, and the network class. getNetWorkStatus reports
 * WiFi directly; for mobile data it calls getNetWorkClass, which maps the radio network type to an
 * ABConstants class. The unknown class is returned when a service is missing, no network is
 * active, or on Android R and above without the checked permission.
 */
package com.bellalor.commonlib.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.StringResolver;

public class NetUtils {

    /**
     * 获取当前网络运营商类型
     * 移动、电信、联通
     */
    public static String getOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(StringResolver.resolve(new byte[]{}, ""));
        if (telephonyManager == null) {
            // Returns an empty string instead of null when the telephony service is unavailable.
            return "";
        }
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 是否上网
     */
    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(StringResolver.resolve(new byte[]{}, ""));
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();//获取当前网络部件信息
            // Both isConnected and an explicit CONNECTED state are required; a missing service or
            // no active network gives false.
            if (info != null && info.isConnected()) {//判断网络部件信息如果不为空并且已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {//如果部件状态是连接状态
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前网络状态
     * 0: 未准备
     * 1: wifi状态
     * 2: mobile2G状态
     * 3：mobile3G状态
     * 4：mobile4G状态
     * 5：mobile5G状态
     *
     * @return int 网络状态字段，1 WIFI网络，0未连接网络
     */
    public static int getNetWorkStatus() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) Utils.getContext()
                .getSystemService(StringResolver.resolve(new byte[]{}, ""));

        NetworkInfo mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mActiveNetInfo != null && mActiveNetInfo.isConnected()) {
            // Only WiFi and mobile types are classified; other connection types, such as Ethernet,
            // fall through to the unknown class.
            int type = mActiveNetInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return ABConstants.NETWORK_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // On Android R and above, reading the network type needs the checked permission,
                // so without it mobile data is reported as unknown instead of calling
                // getNetWorkClass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !CheckPermissionUtils.check(Utils.getContext(), StringResolver.resolve(new byte[]{}, ""))) return ABConstants.NETWORK_CLASS_UNKNOWN;
                return getNetWorkClass();
            }
        }
        return ABConstants.NETWORK_CLASS_UNKNOWN;
    }

    /**
     * 获取当前网络的代
     */
    public static int getNetWorkClass() {
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(StringResolver.resolve(new byte[]{}, ""));
        if (telephonyManager == null) return ABConstants.NETWORK_CLASS_UNKNOWN;

        // Types not listed below, including NETWORK_TYPE_UNKNOWN, return the unknown class after
        // the switch.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_NR://5G的基準網絡狀態
                return ABConstants.NETWORK_CLASS_5_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return ABConstants.NETWORK_CLASS_4_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return ABConstants.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return ABConstants.NETWORK_CLASS_2_G;
            // EHRPD, the EVDO revisions and HSPA are mapped to 3G in separate groups, with the
            // same result as the UMTS group above.
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return ABConstants.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return ABConstants.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return ABConstants.NETWORK_CLASS_3_G;
        }

        return ABConstants.NETWORK_CLASS_UNKNOWN;
    }

}
