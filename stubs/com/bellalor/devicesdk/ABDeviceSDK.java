/*
 * Stand-in for the device identity SDK (com.bellalor.devicesdk), which is not served. It answers from the
 * platform what the platform holds (Build, Settings.Secure, Locale, StatFs, SystemClock, ActivityManager,
 * TelephonyManager) and has no OAID or IMEI to give.
 */
package com.bellalor.devicesdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;

import java.util.Locale;

public class ABDeviceSDK {

    private static final ABDeviceSDK INSTANCE = new ABDeviceSDK();

    private ABDeviceSDK() {
    }

    public static ABDeviceSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void getOAIDAsync(GetOAIDListener listener) {
        listener.onOAIDCallback(null);
    }

    public String getIMEI(Context context) {
        return null;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }

    public long getHardDiskSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public String getDeviceUserName() {
        return Build.USER;
    }

    public long getMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public String getNetOperatorCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperator();
    }

    public String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }
}
