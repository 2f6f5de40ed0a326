/*
 * Holds the ad SDK's process-wide state in one lazily created instance and runs its start-up
 * sequence. init checks its arguments and caches device identifiers in shared preferences, a local
 * SQLite table and DeviceEntity. These are a UUID, the IMEI and an OAID fetched asynchronously. It
 * then passes the platform app IDs to AbAdConfigManager and replays the last cached init JSON, so
 * platform priorities exist before the server answers. As an AdCallback, the instance caches each
 * SDK_INIT reply and rebuilds the priority lists through getJsonData, or resets them to null on
 * failure. It also starts a timed device report, clears the video cache weekly and uploads a saved
 * crash log.
 */
package com.ab.ads.abadinterface;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.ab.ads.loader.ABAdManagerImpl;
import com.ab.ads.loader.FactoryQueueBuilder;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ads.sdk.ReportManager;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.device.DeviceInfo;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.DownloadTracker;
import com.ab.ads.device.TimedTask;
import com.ab.ads.crash.CrashHandler;
import com.ab.ads.db.DatabaseHelper;
import com.ab.ads.entity.DeviceEntity;
import com.ab.ads.format.AdFormat;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.commonlib.utils.UuidUtils;
import com.bellalor.commonlib.utils.cache.ABImageLoaderUtils;
import com.bellalor.devicesdk.ABDeviceSDK;
import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * response and fail are synchronized on this instance, as init is. A result that arrives on
 * another thread therefore waits until a running init has finished.
 */
public class ABAdSDKManager implements AdCallback {
    public static final String TAG = ABAdSDKManager.class.getSimpleName();

    private static final int kGDTRatio = 30;//gdt的默认分配比例
    private static final int kTTRatio = 60;//tt的默认分配比例
    /**
     * kAdMarkUrl is the fallback ad-mark URL that init uses when the kInitPreference file holds no
     * value under kLogoKey. Each successful SDK_INIT reply overwrites that key.
     */
    private static final String kAdMarkUrl = StringDecoder.decode(new byte[]{}, "");
    private static final String kInitPreference = StringDecoder.decode(new byte[]{}, "");
    private static final String kLogoKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set first thing in init and reset to null if init throws. clearVideoCache, response and the
     * database helpers read it, so they rely on init having run.
     */
    private Context mContext;

    private static final int kAdTypeCount = FactoryQueueBuilder.AdType.values().length;
    /**
     * SDK实例，方便后面的接口调用
     */
    private ABAdManagerImpl manager;
    /**
     * Written by the OAID callback, which may arrive after init has returned. queryAndUpdateDB can
     * therefore still see null here on a first launch.
     */
    private String deviceOAID;
    /**
     * Caller-supplied OAID. getOAID prefers it over deviceOAID.
     */
    private String OAID;
    private String IMEI;
    private String userId;
    private List<String> keywords = new ArrayList<>();
    private int gender;
    private int yob;
    /**
     * 设备信息上报
     */
    private ReportManager mPresenter;
    /**
     * Zero means "not set", and getTestID then returns null instead of "0".
     */
    private int testID;
    private String mobileMD5;
    ABSplashResoureListener mResoureListener;
    ABShareListener mShareListener;
    private String mSchemeUrl;
    private String mQRCodeId;
    /**
     * Rebuilt from scratch on every setSchemeUrl call. It is keyed by placement id, and each value
     * is mTmpMap: the QR id plus the remaining query parameters.
     */
    private Map<String, Map<String, String>> mQRCodeMap;
    private Map<String, String> mTmpMap;
    private String mQRCodePlacementId;

    private ABAdSDKManager() {
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The instance is created the first time SingletonHolder is touched. JVM class initialisation
     * makes that creation happen once, even under concurrent calls.
     */
    public static ABAdSDKManager getInstance() {
        return SingletonHolder.instance;
    }


    protected synchronized ABAdManager getManager() {
        return manager;
    }


    /**
     * Precedence is the caller-set OAID, then the one reported by the device SDK, then a fixed
     * decoded fallback. An empty string counts as unset at each step.
     */
    public String getOAID() {
        if (StringUtils.isEmpty(OAID)) {
            if (!StringUtils.isEmpty(deviceOAID)) {
                return deviceOAID;
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        }
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getTestID() {
        if (testID == 0) {
            return null;
        } else {
            return String.valueOf(testID);
        }
    }

    /**
     * 获取设备的uuid，没有权限时从sp中读取或生成并存到sp中
     *
     * @param mContext context
     * @return 返回获取到的uuid
     */
    public String getDeviceUid(Context mContext) {
        String uuid;
        if (CheckPermissionUtils.check(mContext, StringDecoder.decode(new byte[]{}, ""))) {
            uuid = UuidUtils.init();
        } else {
            uuid = SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.UUID_S, uuid);
            }
        }
        return uuid;
    }

    public String getMobileMD5() {
        return mobileMD5;
    }

    public void setMobileMD5(String mobileMD5) {
        this.mobileMD5 = mobileMD5;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public void setYearOfBirth(int yob) {
        this.yob = yob;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getYob() {
        return yob;
    }

    public int getGender() {
        return gender;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 异步获取设备的oaid
     *
     * @param context
     */
    private void initDeviceOaid(Context context) {
        ABDeviceSDK.getInstance().init(context);
        ABDeviceSDK.getInstance().getOAIDAsync(new GetOAIDListener() {
            @Override
            public void onOAIDCallback(String deviceOAID) {
                ABAdSDKManager.this.deviceOAID = deviceOAID;
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ABAdSDKManager.this.deviceOAID, true);

            }
        });
    }

    public String getDeviceOAID() {
        return deviceOAID;
    }


    /**
     * Steps run in a fixed order. Everything up to the manager check runs on every call, repeats
     * included. A validation failure reports onInitFailed and returns before manager is created,
     * so init can be called again. Any exception in the main block clears mContext and reports a
     * failure.
     */
    public synchronized void init(Context context, String appId, String apiURL, String ttAppId, String ttAppName, String gdtAppId, String bdAppId, String inmobiAppId, String ksAppId, ABInitListener initListener) {
        LogUtils.DEBUG_MODE = false;
        this.mContext = context;
        CrashHandler.getInstance().init(context);
        Utils.init(context);
        DownloadTracker.restoreDownloadStatus();
        AbAdConfigManager.getInstance().initCacheAd();
        clearVideoCache();
        createDB(context);
        // The early return needs both an existing manager and a listener. With a null listener,
        // the full sequence runs again.
        if (manager != null && initListener != null) {
            initListener.onInitSuccess(manager);
            return;
        }
        try {
            //清除图片缓存
            ABImageLoaderUtils.getInstance().clearCache();
            initDeviceOaid(mContext);
            // Check if the SDK version greater than 14
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                String err = StringDecoder.decode(new byte[]{}, "");
                LogUtils.e(TAG, err, false);
                if (initListener != null) {
                    initListener.onInitFailed(err);
                }
                return;
            }

            // Check the context is empty
            if (mContext == null) {
                String err = StringDecoder.decode(new byte[]{}, "");
                LogUtils.e(TAG, err, false);
                if (initListener != null) {
                    initListener.onInitFailed(err);
                }
                return;
            }

            // Check the service URL is empty
            if (StringUtils.isEmpty(apiURL)) {
                String err = StringDecoder.decode(new byte[]{}, "");
                LogUtils.e(TAG, err, false);
                if (initListener != null) {
                    initListener.onInitFailed(err);
                }
                return;
            }

            /*
             * Set the service URL.
             */
            ABConstants.setBaseUrl(apiURL);

            // Check the APP ID is empty
            if (StringUtils.isEmpty(appId)) {
                String err = StringDecoder.decode(new byte[]{}, "");
                LogUtils.e(TAG, err, false);
                if (initListener != null) {
                    initListener.onInitFailed(err);
                }
                return;
            }

            // Check the required permission
            if (!CheckPermissionUtils.check(mContext, StringDecoder.decode(new byte[]{}, ""))) {
                String err = StringDecoder.decode(new byte[]{}, "");
                LogUtils.e(TAG, err, false);
                if (initListener != null) {
                    initListener.onInitFailed(err);
                }
                return;
            }

            if (!CheckPermissionUtils.check(mContext, StringDecoder.decode(new byte[]{}, ""))) {
                LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, ""), false);
            }
            //获取设备的uid
            getDeviceUid(mContext);
            SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_ID_S, appId);
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_VERSION, info.versionName);
            } catch (Exception e) {
                LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, "") + e.toString(), false);
            }

            //有imei号存储到sp中
            IMEI = SharePreferUtil.getString(ABConstants.AB_SP_KEY.IMEI, "");
            if (TextUtils.isEmpty(IMEI) && CheckPermissionUtils.check(mContext, StringDecoder.decode(new byte[]{}, ""))) {
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.IMEI, DeviceInfo.getImei());
                IMEI = DeviceInfo.getImei();
            }

            // Must follow the IMEI lookup, because it compares the stored row with this.IMEI.
            queryAndUpdateDB();
            // 设置useragent 唯一化数据
            if (TextUtils.isEmpty(SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT)) || !SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT).contains(StringDecoder.decode(new byte[]{}, "") + DeviceInfo.getOsVersion())) {
                String userAgent = DeviceInfo.getUserAgent();
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.USER_AGENT, userAgent);
                LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            }
            //初始化位置信息
            LocationInfoUtils.getInstance().init(mContext);

            //获取广告标识url
            SharedPreferences prefs = mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE);
            String adMarkUrl = prefs.getString(kLogoKey, kAdMarkUrl);
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, "") + adMarkUrl, true);
            AbAdConfigManager configManager = AbAdConfigManager.getInstance();
            //设置平台tagid
            configManager.setContext(context);
            configManager.setBdAppId(bdAppId);
            configManager.setGdtId(gdtAppId);
            configManager.setKsAppId(ksAppId);
            configManager.setInmobiAppId(inmobiAppId);
            configManager.setTtAppId(ttAppId);
            configManager.setTtAppName(ttAppName);
            configManager.setAdMarkUrl(adMarkUrl);
            configManager.setAbAppid(appId);
            // Called only after every platform id and the ad-mark URL have been set on the config
            // manager.
            configManager.buildPlatform();
            manager = new ABAdManagerImpl();
            //判断使用上次接口缓存的数据，并且更新新的数据
            checkHasInitJson();

            configManager.initModule();
            configManager.initUserAgent();

            //上传设备的信息
            mPresenter = new ReportManager(this);
            startHandler();
            configManager.initOtherSdk();
            uploadCrashLog(context);
            if (initListener != null) {
                initListener.onInitSuccess(manager);
            }


        } catch (Exception e) {
            e.printStackTrace();
            mContext = null;
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), false);
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage(), false);
            if (initListener != null) {
                initListener.onInitFailed(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Device info is saved before the timer starts. Because the Handler is bound to the main
     * looper, mPresenter.initListener runs on the main thread. TimedTask receives a one-hour
     * interval.
     */
    private void startHandler() {
        //保存设备信息
        AdRequestBuilder.saveDeviceInfo();
        TimedTask task = new TimedTask(new Handler(Looper.getMainLooper()));
        //开始上报设备信息，每小时一次
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mPresenter.initListener();
            }
        };
        task.schedule(runnable, DateUtils.HOUR_IN_MILLIS, true);
    }

    /**
     * On the first run lastClearTime is 0, so the interval exceeds a week: only the timestamp is
     * recorded and nothing is deleted. Later, a last clear 8 days ago gives 8 days > 7, so the
     * download folder is deleted and the time reset. A last clear 3 days ago does nothing.
     */
    private void clearVideoCache() {
        long currTime = System.currentTimeMillis();
        long lastClearTime = SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0);
        long timeInterval = currTime - lastClearTime;
        // 每7天清理一次
        if (timeInterval > DateUtils.WEEK_IN_MILLIS) {
            // clear video cache
            if (lastClearTime != 0 && mContext.getExternalCacheDir() != null) {
                String cachedDownloadPath = mContext.getExternalCacheDir().getAbsolutePath() + DownloadTracker.downloadSubDir;
                File file = new File(cachedDownloadPath);
                if (file.exists() && file.isDirectory()) {
                    try {
                        deleteFolder(file);
                    } catch (Exception exp) {
                        LogUtils.e(Log.getStackTraceString(exp), true);
                    }
                }
            }
            SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, currTime);
        }

    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. File.delete results
     * are not checked, so anything that fails to delete stays in place.
     */
    public void deleteFolder(File folder) {
        if (!folder.exists()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        folder.delete();
    }

    /**
     * The saved report is parsed into a HashMap with Gson and sent. The file is deleted only if
     * parsing and sendMapReport both finish without throwing, so a failed attempt leaves it for
     * the next launch. An empty file is kept.
     */
    private void uploadCrashLog(Context context) {
        File f = new File(context.getCacheDir() + StringDecoder.decode(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);
        if (f.exists()) {
            String reportStr = readFileContent(f.getAbsolutePath());
            if (!TextUtils.isEmpty(reportStr)) {
                try {
                    Gson gson = new Gson();
                    HashMap map = gson.fromJson(reportStr, HashMap.class);
                    mPresenter.sendMapReport(map);
                    f.delete();
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), true);
                }
            }
        }

    }

    /**
     * 从文件中读出string来
     *
     * @param filePath
     * @return
     */
    public static String readFileContent(String filePath) {
        //文件路径
        File file = new File(filePath);
        //换行去掉
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replays the raw JSON that response cached on an earlier launch through the same getJsonData
     * path. Parse errors and null fields are only logged, which leaves the sort lists as they
     * were.
     */
    private void checkHasInitJson() {
        //使用上次获取到的接口数据，之前存到sp中,进行数据的解析
        String json = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_INIT_JSON);
        LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, "") + json, true);
        if (!StringUtils.isEmpty(json)) {
            //本地有缓存
            JSONObject object;
            try {
                object = new JSONObject(json);
                LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, "") + object, true);
                getJsonData(object);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            }
        }
    }


    @Override
    public synchronized void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == ABConstants.AB_REQUEST_CODE.SDK_INIT) {//初始化
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + (JSONObject) data, true);
            JSONObject jsonObject;
            try {
                jsonObject = (JSONObject) data;
                if (jsonObject == null) {
                    return;
                }
                //添加广告标识url
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_INIT_JSON, jsonObject.toString());
                // The ad-mark URL is saved with a synchronous commit and pushed straight to the
                // config manager. A missing field stores "".
                String adMarkUrl = jsonObject.optString(StringDecoder.decode(new byte[]{}, ""));
                SharedPreferences.Editor edit = mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE).edit();
                edit.putString(kLogoKey, adMarkUrl);
                edit.commit();
                AbAdConfigManager.getInstance().setAdMarkUrl(adMarkUrl);
                getJsonData(jsonObject);
            } catch (Exception e) {
                AbAdConfigManager.getInstance().updateSortList(null);
            }
        } else if (requestType == ABConstants.AB_REQUEST_CODE.UNION_ERROR_REPORT) {
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, ""), true);
        }
    }

    /**
     * optString and optBoolean give "" and false for missing fields. If the platforms key is
     * absent, the sort lists are reset to null. Otherwise one default list is assigned to every ad
     * type from 1 to the AdFormat count. For example, 5 formats give adTypeCount 6 and keys 1 to
     * 5, all sharing the same list object.
     */
    private void getJsonData(JSONObject jsonObject) {
        String reportDomain = jsonObject.optString(StringDecoder.decode(new byte[]{}, ""));
        boolean autoEcpm = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, ""));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, reportDomain);
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.AUTO_ECPM, autoEcpm);
        if (!jsonObject.has(StringDecoder.decode(new byte[]{}, ""))) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        JSONObject platformsObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray platformSortArray = platformsObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
        List<Integer> platformSorts = new ArrayList<>();
        for (int i = 0; i < platformSortArray.length(); i++) {
            platformSorts.add(platformSortArray.optInt(i));
        }

        Map<Integer, List<Integer>> sortMappings = new ConcurrentHashMap<>();
        int adTypeCount = AdFormat.values().length + 1;
        for (int i = 1; i < adTypeCount; i++) {
            sortMappings.put(i, platformSorts);
        }
        // Each override entry replaces its type's list, and an empty sub-array gives that type an
        // empty list. The loop stops at the first id at or above adTypeCount, so later entries are
        // ignored. An empty override array clears the whole map, including the defaults.
        if (platformsObject.has(StringDecoder.decode(new byte[]{}, ""))) {
            JSONArray sortArray = platformsObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (sortArray.length() != 0) {
                for (int i = 0; i < sortArray.length(); i++) {
                    JSONObject sortObj = sortArray.optJSONObject(i);
                    int sortId = sortObj.optInt(StringDecoder.decode(new byte[]{}, ""));
                    if (sortId >= adTypeCount) {
                        break;
                    }
                    JSONArray subArray = sortObj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    List<Integer> subSorts = new ArrayList<>();
                    if (subArray.length() == 0) {
                        sortMappings.put(sortId, new ArrayList<Integer>());
                    } else {
                        for (int n = 0; n < subArray.length(); n++) {
                            subSorts.add(subArray.optInt(n));
                        }
                        sortMappings.put(sortId, subSorts);

                    }
                }
            } else {
                sortMappings.clear();
            }


        }
        //更新优先级
        AbAdConfigManager.getInstance().updateSortList(sortMappings);
    }

    @Override
    public synchronized void fail(int code, String msg, int requestType, Object tag, Exception e) {
        if (requestType == ABConstants.AB_REQUEST_CODE.SDK_INIT) {
            LogUtils.e(TAG, msg + StringDecoder.decode(new byte[]{}, "") + e.getMessage(), false);
            AbAdConfigManager.getInstance().updateSortList(null);
        } else if (requestType == ABConstants.AB_REQUEST_CODE.UNION_ERROR_REPORT) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, "") + Log.getStackTraceString(e), true);
        }
    }

    /**
     * 创建SQLite
     */
    private void createDB(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context, StringDecoder.decode(new byte[]{}, ""));
        helper.getWritableDatabase();
        helper.close();
    }

    /**
     * 初始化deviceId
     */
    private void insertDB(String OAID, String IMEI) {
        DatabaseHelper helper = new DatabaseHelper(getContext(), StringDecoder.decode(new byte[]{}, ""), 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, ""), OAID);
        values.put(StringDecoder.decode(new byte[]{}, ""), IMEI);
        db.insert(StringDecoder.decode(new byte[]{}, ""), null, values);
        setDeviceOAID(OAID);
        setDeviceImei(IMEI);
        db.close();
    }

    /**
     * 数据库更新
     *
     * @param num
     */
    private void updateDB(String num, String OAID, String IMEI) {
        DatabaseHelper helper = new DatabaseHelper(getContext(), StringDecoder.decode(new byte[]{}, ""), 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, ""), OAID);
        values.put(StringDecoder.decode(new byte[]{}, ""), IMEI);
        db.update(StringDecoder.decode(new byte[]{}, ""), values, StringDecoder.decode(new byte[]{}, ""), new String[]{num});
        db.close();
    }

    /**
     * 数据库查询
     */
    private void queryAndUpdateDB() {
        DatabaseHelper helper = new DatabaseHelper(getContext(), StringDecoder.decode(new byte[]{}, ""), 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        String id = null;
        String OAID = null;
        String IMEI = null;
        Cursor cursor = db.query(StringDecoder.decode(new byte[]{}, ""), new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
            OAID = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
            IMEI = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
        }
        cursor.close();
        if (id == null) {
            db.close();
            insertDB(getDeviceOAID(), this.IMEI);
            return;
        }
        if (!StringUtils.isEmpty(OAID)) {
            if (OAID.equals(getDeviceOAID())) {
                setDeviceOAID(OAID);
            } else {
                if (getDeviceOAID() != null) {
                    updateDB(id, getDeviceOAID(), IMEI);
                    setDeviceOAID(getDeviceOAID());
                } else {
                    setDeviceOAID(OAID);
                }
            }
        } else {
            updateDB(id, getDeviceOAID(), IMEI);
            setDeviceOAID(getDeviceOAID());
        }
        // IMEI is reconciled the same way against this.IMEI. The row is rewritten with
        // getDeviceOAID() as well, so that value also replaces the stored OAID whenever the IMEI
        // is updated.
        if (!StringUtils.isEmpty(IMEI)) {
            if (IMEI.equals(this.IMEI)) {
                setDeviceImei(IMEI);
            } else {
                if (this.IMEI != null) {
                    updateDB(id, getDeviceOAID(), this.IMEI);
                    setDeviceImei(this.IMEI);
                } else {
                    setDeviceImei(IMEI);
                }
            }
        } else {
            updateDB(id, getDeviceOAID(), this.IMEI);
            setDeviceImei(this.IMEI);
        }
        db.close();
    }

    /**
     * 设置IMEI设备号
     */

    private void setDeviceImei(String IMEI) {
        DeviceEntity.getInstance().setImei(IMEI);
    }

    private void setDeviceOAID(String OAID) {
        DeviceEntity.getInstance().setOaid(OAID);
    }

    public void setListener(ABSplashResoureListener iSplashResoureListener) {
        this.mResoureListener = iSplashResoureListener;
    }

    public ABSplashResoureListener getListener() {
        return mResoureListener;
    }

    public void setShareListener(ABShareListener abShareListener) {
        this.mShareListener = abShareListener;
    }

    public ABShareListener getShareListener() {
        return mShareListener;
    }

    /**
     * Only a URL that splits into exactly two parts is used, with the QR id taken from the second
     * part. When the host matches, parameter names come from the first part (mUri) but their
     * values are read from the whole scheme URL (uri). Without the placement parameter, the map
     * key is null.
     */
    public void setSchemeUrl(String schemeUrl) {
        mQRCodeMap = new HashMap<>();
        mTmpMap = new HashMap<>();
        mSchemeUrl = schemeUrl;
        Uri uri = Uri.parse(mSchemeUrl);
        if (uri != null) {
            String path = uri.getHost();
            String[] s = mSchemeUrl.split(StringDecoder.decode(new byte[]{}, ""));
            if (s.length == 2) {
                ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
                String url = s[0];
                mQRCodeId = s[1];
                mTmpMap.put(StringDecoder.decode(new byte[]{}, ""), mQRCodeId);
                if (StringDecoder.decode(new byte[]{}, "").equals(path)) {
                    Uri mUri = Uri.parse(url);
                    Set<String> set = mUri.getQueryParameterNames();
                    for (String str : set) {
                        if (StringDecoder.decode(new byte[]{}, "").equals(str)) {
                            mQRCodePlacementId = uri.getQueryParameter(str);
                        } else {
                            mTmpMap.put(str, uri.getQueryParameter(str));
                        }
                    }
                    mQRCodeMap.put(mQRCodePlacementId, mTmpMap);
                }
            }
        }
    }

    public Map<String, Map<String, String>> getQRCodeMap() {
        return mQRCodeMap;
    }

    /**
     * The holder exists only to delay creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {
        static ABAdSDKManager instance = new ABAdSDKManager();
    }
}
