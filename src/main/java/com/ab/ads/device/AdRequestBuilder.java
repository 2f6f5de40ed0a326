/*
 * Builds the JSON strings for the app, device, network, location and user sections of an ad
 * request, plus helpers for screen size, Wi-Fi checks, opening URLs and request IDs. Most device
 * values come from SharePreferUtil; saveDeviceInfo writes the IMEI, disk, boot-time, memory and
 * device-user-name entries that buildRequestJson later reads back, so it has to run first for
 * those fields to hold current data. The ModuleHandler from AdModule supplies OAID, user agent,
 * test ID and the user-profile values. Every build method catches JSONException, logs it and
 * returns "" rather than partial JSON.
 */
package com.ab.ads.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.ABAdGender;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.NetUtils;
import com.bellalor.commonlib.utils.RootUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;
import com.ab.ads.bellalor.modulebase.AdModule;
import com.ab.ads.entity.DeviceEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields, so every value is read at call time from
 * AdModule, Utils.getContext(), SharePreferUtil, DeviceInfo or ABDeviceSDK.
 */
public class AdRequestBuilder {

    /**
     * 检查是否连接WiFi网络
     *
     * @param context 上下文对象
     * @return 如果当前连接的是WiFi网络则返回true，否则返回false
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(com.absdkg.a(new byte[]{}, ""));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // on Wi-Fi, as does any active mobile or other network type.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 构建应用信息的JSON字符串
     *
     * @return 包含应用信息的JSON字符串，如果出现异常则返回空字符串
     */
    public static String buildAppInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The app ID is read without a default while the app version passes one, so only the
            // version has a fallback when its entry is missing; the package name comes from
            // Utils.getContext() rather than storage.
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), Utils.getContext().getPackageName());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_VERSION, com.absdkg.a(new byte[]{}, "")));
        } catch (JSONException e) {
            LogUtils.w(com.absdkg.a(new byte[]{}, ""), e.getMessage(), true);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 保存设备信息到SharedPreferences中
     * 包括IMEI、硬盘大小、启动时间、设备用户名和内存大小等信息
     */
    public static void saveDeviceInfo() {
        String imeiStr;
        Context context = AdModule.getInstance().getContext();

        // The IMEI is chosen in priority order: the one already held by DeviceEntity, then
        // DeviceInfo.getImei() only if CheckPermissionUtils.check passes, and otherwise the value
        // returned by com.absdkg.a is stored in its place.
        if (!StringUtils.isEmpty(DeviceEntity.getInstance().getImei())) {
            imeiStr = DeviceEntity.getInstance().getImei();
        } else if (CheckPermissionUtils.check(context, com.absdkg.a(new byte[]{}, ""))) {
            imeiStr = DeviceInfo.getImei();
        } else {
            imeiStr = com.absdkg.a(new byte[]{}, "");
        }
        // Every entry is stored as a string, and numeric sizes and times go through
        // String.valueOf, so buildRequestJson sends them as strings, not numbers.
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_IMEI, imeiStr);
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE, String.valueOf(ABDeviceSDK.getInstance().getHardDiskSize()));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_BOOT_TIME, String.valueOf(ABDeviceSDK.getInstance().getBootTime()));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME, ABDeviceSDK.getInstance().getDeviceUserName());
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE, String.valueOf(ABDeviceSDK.getInstance().getMemorySize(Utils.getContext())));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME, ABDeviceSDK.getInstance().getDeviceUserName());
    }

    /**
     * 构建设备信息的JSON请求字符串
     *
     * @return 设备信息的JSON字符串
     */
    public static String buildRequestJson() {
        // abHandler is used below for the OAID, user agent and test ID; each getter is called
        // again at each use rather than cached.
        ModuleHandler abHandler = AdModule.getInstance().getModuleHandler();
        AdModule.getInstance().getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, ""));
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), getScreenWidth());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), getScreenHeight());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), DeviceInfo.getOsVersion());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
            // The tablet flag is sent as the string "2" for tablets and "1" for everything else,
            // not as a boolean.
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), DeviceInfo.isTablet() ? "2" : "1");
            // String.replace removes every occurrence of the given substring from the stored UUID
            // before it is sent, and the log line after it repeats the same read and replacement.
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(com.absdkg.a(new byte[]{}, ""), ""));
            LogUtils.e(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, "") + SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(com.absdkg.a(new byte[]{}, ""), ""), true);
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_IMEI));
            // The OAID is sent only when non-empty; otherwise the else branch puts an entry whose
            // key and value both come from com.absdkg.a instead of the handler's OAID.
            if (!StringUtils.isEmpty(abHandler.getOAID())) {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), abHandler.getOAID());
                LogUtils.e(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, "") + abHandler.getOAID(), true);
            } else {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, ""));
                LogUtils.e(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, ""), true);
            }
            LogUtils.e(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, "") + DeviceInfo.getAndroidId(), true);
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), DeviceInfo.getAndroidId());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), abHandler.getUserAgent());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), RootUtils.isRoot());
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), RootUtils.isRoot());
            // Disk size, boot time and memory are read from the entries saveDeviceInfo stored, not
            // queried live, so they reflect the last saveDeviceInfo call.
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE));
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_BOOT_TIME));
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_USER_NAME));
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE));
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), "");
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME));
            // The test ID key is left out entirely when the handler has none, rather than sent
            // empty.
            if (!StringUtils.isEmpty(abHandler.getTestID())) {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), abHandler.getTestID());
            }
        } catch (JSONException e) {
            LogUtils.w(com.absdkg.a(new byte[]{}, ""), e.getMessage(), true);
            // Any JSONException throws away every field already added, and the caller gets "" for
            // the whole device section.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 构建网络信息的JSON字符串，包含当前网络状态、运营商代码和国家代码等信息
     *
     * @return 包含网络信息的JSON字符串
     */

    public static String buildNetworkJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Appending "" turns the network status from NetUtils into a string before it is
            // stored.
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), NetUtils.getNetWorkStatus() + "");
            // The operator code is fetched twice, once to test it and once to store it; when it is
            // empty the value returned by com.absdkg.a is sent instead. The country code below has
            // no such emptiness check.
            if (!StringUtils.isEmpty(ABDeviceSDK.getInstance().getNetOperatorCode(Utils.getContext()))) {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), ABDeviceSDK.getInstance().getNetOperatorCode(Utils.getContext()));
            } else {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, ""));
            }
            //国家代码
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), ABDeviceSDK.getInstance().getCountryCode(Utils.getContext()));
        } catch (JSONException e) {
            LogUtils.w(com.absdkg.a(new byte[]{}, ""), e.getMessage(), true);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 构建位置信息的JSON字符串
     *
     * @return 构建的JSON字符串，包含位置信息，如果构造过程中出现异常则返回空字符串
     */
    public static String buildLocationJson() {
        // All nine location fields are plain stored strings; none is parsed or range-checked
        // before it goes into the JSON.
        String country = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COUNTRY);
        String street = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STREET);
        String cityName = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_CITY);
        String district = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_SUBLOCALITY);
        String province = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STATE);
        String latitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LATITUDE);
        String longitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LONGITUDE);
        String coordinateTime = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COODINATETIME);
        String radius = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LOCATIONACCURATY);

        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the mapping when the value is null, so if
            // SharePreferUtil returns null for a missing entry, that location field is simply
            // absent from the output.
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), latitude);//纬度
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), longitude);//经度
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), radius);//精度
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), coordinateTime);//时间
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), country);//国家
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), province);//省
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), cityName);//市
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), district);//区
            jsonObject.put(com.absdkg.a(new byte[]{}, ""), street);//街道
        } catch (JSONException e) {
            LogUtils.w(com.absdkg.a(new byte[]{}, ""), e.getMessage(), true);
            return "";
        }
        //更新位置
        requestLocationUpdate();
        // The JSON was already built from the earlier reads, so nothing requestLocationUpdate does
        // can change this return value.
        return jsonObject.toString();
    }

    /**
     * 请求位置更新
     * 该方法通过固定线程池执行任务来初始化位置信息工具类
     */
    private static void requestLocationUpdate() {
        // The context is fetched when the task runs, not when it is created, and init is skipped
        // if it is null at that moment.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Context context = Utils.getContext();
                if (context != null) {
                    LocationInfoUtils.getInstance().init(context);
                }
            }
        };

        // A new pool is created on every call but only one task is submitted, so only one thread
        // is ever started; execute returns at once, so buildLocationJson never waits for init.
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        executorService.execute(runnable);
        // 任务执行完后释放线程
        executorService.shutdown();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        Context context = Utils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(com.absdkg.a(new byte[]{}, ""));
        // Returns 0 when no WindowManager is available, so callers must treat 0 as unknown width.
        if (wm == null) {
            return 0;
        }
        int screenWidth;
        Display display = wm.getDefaultDisplay();

        // From API 17 getRealMetrics reports the full panel including system bars; older versions
        // fall back to getSize, which excludes areas such as a navigation bar, so the same device
        // can report a smaller value there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        } else {
            Point screenResolution = new Point();
            display.getSize(screenResolution);
            screenWidth = screenResolution.x;
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     * 该方法通过WindowManager获取屏幕的高度信息，并考虑到不同Android版本的兼容性
     *
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        Context context = Utils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(com.absdkg.a(new byte[]{}, ""));
        // As with the width, a missing WindowManager yields 0 rather than an exception.
        if (wm == null) {
            return 0;
        }
        int screenHeight;
        Display display = wm.getDefaultDisplay();
        // For example, on a 1080×2340 panel getRealMetrics reports 2340, while getSize reports
        // 2340 minus the height of any bars it leaves out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } else {
            Point screenResolution = new Point();
            display.getSize(screenResolution);
            screenHeight = screenResolution.y;
        }
        return screenHeight;
    }

    /**
     * 构建用户信息的JSON字符串
     * 该方法通过获取用户配置的信息（出生年份、性别、关键词、用户ID和手机号MD5值），
     * 并将它们封装到一个JSON对象中，然后返回该对象的字符串形式。
     *
     * @return 用户信息的JSON字符串，如果构造过程中发生异常，则返回一个空字符串
     */
    public static String buildUserInfoJson() {
        ModuleHandler abHandler = AdModule.getInstance().getModuleHandler();
        JSONObject jsonObject = new JSONObject();
        JSONArray interestJsonArray = new JSONArray();
        try {
            // Birth year is added only when positive, so 0 or a negative value means not set and
            // the key is omitted.
            if (abHandler.getYob() > 0) {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), abHandler.getYob());
            }

            // Only the male and female codes of ABAdGender produce a field; any other positive
            // gender value adds nothing.
            if (abHandler.getGender() > 0) {
                if (ABAdGender.ABAdGenderMale.getGender() == abHandler.getGender()) {
                    jsonObject.put(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, ""));
                } else if (ABAdGender.ABAdGenderFemale.getGender() == abHandler.getGender()) {
                    jsonObject.put(com.absdkg.a(new byte[]{}, ""), com.absdkg.a(new byte[]{}, ""));
                }
            }
            // Keywords are copied in list order into a JSON array, and the key is added only when
            // the list is non-null and non-empty.
            if (abHandler.getKeywords() != null && abHandler.getKeywords().size() > 0) {
                for (int i = 0; i < abHandler.getKeywords().size(); i++) {
                    interestJsonArray.put(abHandler.getKeywords().get(i));
                }
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), interestJsonArray);
            }

            if (!StringUtils.isEmpty(abHandler.getUserId())) {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), abHandler.getUserId());
            }
            if (!StringUtils.isEmpty(abHandler.getMobileMD5())) {
                jsonObject.put(com.absdkg.a(new byte[]{}, ""), abHandler.getMobileMD5());
            }

        } catch (JSONException e) {
            LogUtils.w(com.absdkg.a(new byte[]{}, ""), e.getMessage(), true);
            return "";
        }

        // When the serialized object equals the string returned by com.absdkg.a, "" is returned
        // instead; otherwise the full JSON string is.
        if (jsonObject.toString().equals(com.absdkg.a(new byte[]{}, ""))) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 打开URL
     * 使用Intent启动Activity来打开指定的URL。
     *
     * @param context 上下文对象
     * @param url     要打开的URL
     */
    public static void openUrl(Context context, String url) {
        try {
            // Any exception is logged and swallowed: a null url makes Uri.parse throw, and
            // startActivity throws when no activity handles the intent.
            Intent intent = new Intent(com.absdkg.a(new byte[]{}, ""), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w(com.absdkg.a(new byte[]{}, ""), e.getMessage(), true);
        }

    }

    /**
     * 生成请求ID
     * 请求ID由前缀、当前时间的毫秒数和六位随机数拼接而成
     *
     * @return 生成的请求ID
     */
    public static String generateRequestId() {
        String prefix = com.absdkg.a(new byte[]{}, "");
        long time = System.currentTimeMillis();//当前时间的毫秒数
        int randomNum = generateRandomNumber();//六位随机数
        // The parts are joined as prefix, separator, milliseconds, separator, random number; with
        // time 1234 and random 482913 the result ends in "1234", a separator and "482913". Two
        // calls in the same millisecond share the time part and differ only if their random
        // numbers differ.
        return prefix + com.absdkg.a(new byte[]{}, "") + time + com.absdkg.a(new byte[]{}, "") + randomNum;
    }

    /**
     * 生成随机数
     * 生成一个在100000到999999之间的随机整数
     *
     * @return 生成的六位随机数
     */
    public static int generateRandomNumber() {
        // Math.random is in [0, 1), so the expression lies in [100000, 1000000) and the cast
        // truncates it to 100000–999999; for example 0.5 gives 5.5 × 100000 = 550000.
        return (int) ((Math.random() * 9 + 1) * 100000);
    }
}
