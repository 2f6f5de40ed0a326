/*
 * Holds the process-wide ad configuration in one lazily created instance. It keeps per-platform
 * app ids, the set of active platforms, platform orderings keyed by ad index or placement id, and
 * a cache of ready ads keyed by placement and then platform name. Callers set the context and ids
 * first. buildPlatform then fills platformSet and unionAppIdMap, and the two list getters filter
 * the stored orderings against that set, so before buildPlatform they return empty lists. Each add
 * or remove writes the cache to shared preferences as JSON, and initCacheAd reads it back.
 * initModule hands each loaded module the context and an app id, so it must run after setContext
 * and the id setters.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ads.sdk.AdModule;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.device.DeviceInfo;
import com.ab.ads.loader.ModuleHandlerImpl;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AbAdConfigManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private Context mContext ;
    //    广告位名称 -> (平台名称 -> 缓存广告)
    private Map<String, Map<String, CacheAdBean>> adCacheMap = new ConcurrentHashMap<>();

    private String mUserAgent ;
    private String abAppid;
    private String gdtId;
    private String ttAppId;
    private String ttAppName;
    private String bdAppId;
    private String ksAppId;
    private String inmobiAppId;
    private String adMarkUrl;
    private boolean isNeedTT;
    private boolean isNeedGDT;
    private boolean isNeedBD;
    private boolean isNeedKS;
    private boolean isNeedInMobi;

    /**
     * Set by getQbSdkClass from whether the probe and initQbSdk completed without an exception, or
     * overwritten through setHasQbSdk.
     */
    private boolean hasQbSdk;

    private AbAdConfigManager() {
    }

    private static volatile AbAdConfigManager mInstance;
    //    广告索引,平台list
    private Map<Integer, List<Integer>>   sortMap   = new ConcurrentHashMap<>();
    //    广告位,list
    private Map<String, List<Integer>> mFrequencySortMap = new ConcurrentHashMap<>();

    /**
     * Starts empty and is rebuilt by buildPlatform; removePlatform drops members afterwards. The
     * list getters keep only ordinals that match a member.
     */
    private Set<AdPlatform> platformSet = new HashSet<>();
    /**
     * Maps a platform ordinal to its app id. buildPlatform only adds entries and never clears the
     * map, so ids from an earlier build stay.
     */
    private Map<Integer, String> unionAppIdMap = new HashMap<>();

    /**
     * Both list getters return these live lists, so callers can add to them directly.
     */
    private List<ReportDataInterface>  moduleReportDataList  = new ArrayList<>();
    private List<AdapterMakerInterface> mAdapterMakerInterfaceList = new ArrayList<>();

    public Map<Integer, String> getUnionAppIdMap() {
        return unionAppIdMap;
    }


    public List<AdapterMakerInterface> getAdapterMakerInterfaceList() {
        return mAdapterMakerInterfaceList;
    }

    public List<ReportDataInterface> getModuleReportDataList() {
        return moduleReportDataList;
    }


    public String getTtAppName() {
        return ttAppName;
    }

    /**
     * 获取 AbAdConfigManager 实例 ,单例模式
     */
    public static AbAdConfigManager getInstance() {

        // The outer unsynchronized check avoids locking once the instance exists. Because the
        // field is volatile, that first read sees a fully constructed object.
        if (mInstance == null) {
            synchronized (AbAdConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new AbAdConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Copies the ordering stored for adIdx and drops ordinals with no matching platform in
     * platformSet; an unknown index gives a new empty list. Example: stored [0,2,5] with members
     * of ordinal 0 and 5 returns [0,5].
     */
    public List<Integer> getListByAdIdx(int adIdx) {
        List<Integer> orgList = sortMap.get(adIdx);
        if (orgList == null) {
            return new ArrayList<>();
        }

        // The removals below work on this copy, so the list stored in sortMap keeps every ordinal.
        List<Integer> tempList = new ArrayList<>(orgList);

        if (platformSet != null)
            for (int i = tempList.size(); i > 0; i--) {
                Integer platformId = tempList.get(i - 1);

                boolean ifContain = false;
                for (AdPlatform p : platformSet) {

                    if (p.ordinal() == platformId) {
                        ifContain = true;
                        break;
                    }
                }

                if (!ifContain) {
                    // platformId is a boxed Integer, so this calls remove(Object) and deletes the
                    // first equal value, not the element at that index. Duplicates such as [1,3,3]
                    // with 3 inactive lose one 3 on each of the next two iterations, leaving [1].
                    tempList.remove(platformId);
                }

            }

        return tempList;
    }

    /**
     * Applies the same platformSet filter to the ordering stored for a placement id. A null or
     * empty id, or an unknown placement, gives a new empty list; the id is logged before it is
     * checked.
     */
    public List<Integer> getListByAdPlacementId(String adPlacementId) {
        if(mFrequencySortMap == null)  return new ArrayList<>();
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adPlacementId, true);
        if (StringUtils.isEmpty(adPlacementId)) {
            return new ArrayList<>();
        }
        List<Integer> orgList = mFrequencySortMap.get(adPlacementId);
        if (orgList == null) {
            return new ArrayList<>();
        }

        List<Integer> tempList = new ArrayList<>(orgList);

        if (platformSet != null)
            for (int i = tempList.size(); i > 0; i--) {
                Integer platformId = tempList.get(i - 1);
                boolean ifContain = false;
                for (AdPlatform p : platformSet) {
                    if (p.ordinal() == platformId) {
                        ifContain = true;
                        break;
                    }
                }
                if (!ifContain) {
                    tempList.remove(platformId);
                }
            }
        return tempList;
    }
    /**
     * 存储广告call back对象
     */
    public void putCacheAd(String bazaarPvName, String platformName, CacheAdBean cacheAdBean, AdRequestInfo requestInfo) {
//        先取得本广告位缓存了的广告的缓存数据
        Map<String, CacheAdBean> bazaarCacheMap = adCacheMap.get(bazaarPvName);
        // A placement seen for the first time gets its own inner map before the platform lookup.
        if (bazaarCacheMap == null) {
            bazaarCacheMap = new HashMap<>();
            adCacheMap.put(bazaarPvName, bazaarCacheMap);
        }

        CacheAdBean organCacheAdBean = bazaarCacheMap.get(platformName);
        // The first ad cached for a platform under a placement wins; later ones are ignored and
        // preferences are not rewritten.
        if (organCacheAdBean != null) {
            return;
        }
//        如果本平台未缓存任何广告，则put进去
        cacheAdBean.setRequestInfo(requestInfo);
        // The request info is attached first, so it is stored and serialized together with the
        // bean.
        bazaarCacheMap.put(platformName, cacheAdBean);
        //广告缓存,存储到缓存中
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + platformName, true);
    }

    /**
     * 删除广告call back对象
     */
    public void deleteCacheAd(String bazaarPvName, String platformName) {
        // Calls with an empty placement or platform name do nothing.
        if (TextUtils.isEmpty(bazaarPvName) || TextUtils.isEmpty(platformName)) {
            return;
        }
        Map<String, CacheAdBean> bazaarCacheMap = adCacheMap.get(bazaarPvName);
        if (bazaarCacheMap != null) {
            CacheAdBean cacheAdBean = bazaarCacheMap.remove(platformName);
            if (cacheAdBean != null) {
                // Preferences are rewritten only when an entry was actually removed.
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
                LogUtils.e(StringDecoder.decode(new byte[]{}, "") + platformName, true);
            }
        }
    }

    /**
     * Returns the first cached ad for the placement that is unused and not expired, in HashMap
     * iteration order, and marks it used so it is not handed out again. Expired unused entries met
     * during the scan are dropped from memory only; preferences are not rewritten here. Used
     * entries stay in the map.
     */
    public CacheAdBean getCacheBean(String bazaarPvName) {
        if (TextUtils.isEmpty(bazaarPvName)) {
            return null;
        }
        Map<String, CacheAdBean> bazaarCacheMap = adCacheMap.get(bazaarPvName);
        if (bazaarCacheMap != null) {
            Iterator<Map.Entry<String, CacheAdBean>> iterator = bazaarCacheMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CacheAdBean> next = iterator.next();
                CacheAdBean cacheAdBean = next.getValue();
                String platformName = next.getKey();
                if (cacheAdBean.isUsed()) {
                    continue;
                }
                long expireTime = cacheAdBean.getExpireTime();
                long nowTimes = System.currentTimeMillis();
                // The comparison is inclusive: with expireTime 1000, an ad is returned at 1000 but
                // removed at 1001.
                if (nowTimes <= expireTime) {
                    cacheAdBean.setUsed(true);
                    return cacheAdBean;
                } else {
                    iterator.remove();
                }
            }
        }
        return null;
    }

    /**
     * Restores the cache saved in preferences and clears the used flag on every restored bean, so
     * ads used in an earlier run can be returned again if they have not expired. putAll replaces
     * any in-memory placement with the same name. Parse errors are logged and leave the cache
     * unchanged.
     */
    public void initCacheAd() {
        String cacheAdMap = SharePreferUtil.getString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, "");
        if (TextUtils.isEmpty(cacheAdMap)) {
            return;
        }
        try {
            Map<String, Map<String, CacheAdBean>> sharePreMapCache =
                    new Gson().fromJson(cacheAdMap, new TypeToken<Map<String, Map<String, CacheAdBean>>>() {
                    }.getType());
            if (sharePreMapCache != null) {
                Iterator<Map<String, CacheAdBean>> iterator = sharePreMapCache.values().iterator();
                while (iterator.hasNext()) {
                    Map<String, CacheAdBean> cacheAdBeanMap = iterator.next();
                    Collection<CacheAdBean> values = cacheAdBeanMap.values();
                    for (CacheAdBean cacheAdBean : values) {
                        cacheAdBean.setUsed(false);
                    }
                }
                adCacheMap.putAll(sharePreMapCache);
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e),true);
        }

    }

    public boolean isPlatformContain(AdPlatform platform) {

        return platformSet.contains(platform);
    }


    /**
     * Until this runs, getUserAgent returns null.
     */
    public void initUserAgent() {

        mUserAgent = DeviceInfo.getUserAgent();
    }

    /**
     * Reads mContext, so setContext must be called first.
     */
    public void initOtherSdk(){
        getQbSdkClass(mContext);
    }

    /**
     * Loads each module class by name, creates it with its no-argument constructor and, if it is
     * an AdModule, calls init with the context, a shared handler and an app id. The id comes from
     * the first substring test that matches the lowercased class name; with no match it is the
     * empty string. Only the three reflection exceptions are caught, so a missing class is
     * skipped, but anything thrown by a module's init leaves the loop.
     */
    public void initModule(){

        // All modules share this one handler instance.
        ModuleHandlerImpl adLoader = new ModuleHandlerImpl();

        String[] modules = new String[]{
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        for (int i = 0; i < modules.length; i++) {
            String moduleClass = modules[i];
            try {
                Class<?> aClass = Class.forName(moduleClass);
                Object obj = aClass.newInstance();
                if(obj instanceof AdModule){
                    String appId = "";
                    if(moduleClass.toLowerCase().contains(StringDecoder.decode(new byte[]{}, ""))){
                        appId = gdtId;
                    }else if(moduleClass.toLowerCase().contains(StringDecoder.decode(new byte[]{}, ""))){
                        appId = ttAppId;
                    }else if(moduleClass.toLowerCase().contains(StringDecoder.decode(new byte[]{}, ""))){
                        appId = bdAppId;
                    }else if(moduleClass.toLowerCase().contains(StringDecoder.decode(new byte[]{}, ""))){
                        appId = ksAppId;
                    }else if(moduleClass.toLowerCase().contains(StringDecoder.decode(new byte[]{}, ""))){
                        appId = inmobiAppId;
                    }else if(moduleClass.toLowerCase().contains(StringDecoder.decode(new byte[]{0x07, 0x02, 0x00, 0x47, 0x59, 0x51, 0x0E, 0x12}, ""))){
                        appId = abAppid;
                    }
                    ((AdModule)obj).init(mContext, adLoader,appId);

                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the settings map to QbSdk before starting the environment. The callback only logs
     * whether the core view finished loading.
     */
    private void initQbSdk(Context context) {

        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, ""), true);
        map.put(StringDecoder.decode(new byte[]{}, ""), true);
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean x5Core) {

                LogUtils.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + x5Core, true);
            }

            // Core-init completion triggers no action.
            @Override
            public void onCoreInitFinished() {

            }
        });
    }

    /**
     * Probes for a class by name. Any Exception, whether from the lookup or from initQbSdk, sets
     * hasQbSdk to false; it becomes true only after initQbSdk returns.
     */
    private void getQbSdkClass(Context context){

        try {
            Class<?> aClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            initQbSdk(context);
            hasQbSdk = true;
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""), false);
        } catch (Exception e) {
            hasQbSdk = false;
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""), false);
        }
    }


    /**
     * Rebuilds platformSet from scratch: the base platform is always present, and each other
     * platform is added, with its id recorded in unionAppIdMap, only when its id is non-null and
     * non-empty. The isNeed flags are not consulted. Example: gdtId "x" with all other ids null
     * gives the base and GDT platforms.
     */
    public void buildPlatform() {
        platformSet = new HashSet<>();
        platformSet.add(AdPlatform.kABPlatform);
        if (gdtId != null && !gdtId.isEmpty()) {
            platformSet.add(AdPlatform.kGDTPlatform);
            unionAppIdMap.put(AdPlatform.kGDTPlatform.ordinal(), gdtId);
        }
        if (ttAppId != null && !ttAppId.isEmpty()) {
            platformSet.add(AdPlatform.kTTPlatform);
            unionAppIdMap.put(AdPlatform.kTTPlatform.ordinal(),ttAppId);
        }
        if (bdAppId != null && !bdAppId.isEmpty()) {
            platformSet.add(AdPlatform.kBDPlatform);
            unionAppIdMap.put(AdPlatform.kBDPlatform.ordinal(), bdAppId);
        }
        if (inmobiAppId != null && !inmobiAppId.isEmpty()) {
            platformSet.add(AdPlatform.kInMobiPlatform);
            unionAppIdMap.put(AdPlatform.kInMobiPlatform.ordinal(), inmobiAppId);
        }
        if (ksAppId != null && !ksAppId.isEmpty()) {
            platformSet.add(AdPlatform.kKSPlatform);
            unionAppIdMap.put(AdPlatform.kKSPlatform.ordinal(), ksAppId);
        }
    }

    /**
     * Changes only platformSet, so later list lookups drop this platform while unionAppIdMap keeps
     * its id; a later buildPlatform adds it back.
     */
    public void removePlatform(AdPlatform platform) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + platform.name() + StringDecoder.decode(new byte[]{}, "") + platform.ordinal(), true);
        platformSet.remove(platform);
    }


    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }




    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * A non-null map replaces the field by reference, so later changes the caller makes to it show
     * through. A null map clears whichever map is current, which may be one passed in earlier.
     */
    public void updateSortList(Map<Integer, List<Integer>> newList) {
        if (newList != null) {
            sortMap = newList;
        } else {
            sortMap.clear();
        }
    }

    /**
     * Same replace-or-clear rule as updateSortList, applied to the placement orderings.
     */
    public void updateFrequencySortList(Map<String, List<Integer>> newList) {
        if (newList != null) {
            mFrequencySortMap = newList;
        } else {
            mFrequencySortMap.clear();
        }
    }

    public String getAbAppid() {
        return abAppid;
    }

    public void setAbAppid(String abAppid) {
        this.abAppid = abAppid;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getGdtId() {
        return gdtId;
    }

    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public void setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    /**
     * Also pushes the URL into AdapterConfig, so both copies change together.
     */
    public void setAdMarkUrl(String adMarkUrl) {
        this.adMarkUrl = adMarkUrl;
        com.ads.adapter.AdapterConfig.setMarkUrl(adMarkUrl);
    }


    /**
     * The isNeed flags are only stored and returned; no other code in this class reads them.
     */
    public  boolean isNeedTT() {
        return isNeedTT;
    }

    public  void setNeedTT(boolean isNeed) {
        isNeedTT = isNeed;
    }

    public  boolean isNeedGDT() {
        return isNeedGDT;
    }

    public  void setNeedGDT(boolean isNeed) {
        isNeedGDT = isNeed;
    }

    public  boolean isNeedBD() {
        return isNeedBD;
    }

    public  void setNeedBD(boolean isNeed) {
        isNeedBD = isNeed;
    }

    public  boolean isNeedKS() {
        return isNeedKS;
    }

    public  void setNeedKS(boolean isNeed) {
        isNeedKS = isNeed;
    }

    public  boolean isNeedInMobi() {
        return isNeedInMobi;
    }

    public  void setNeedInMobi(boolean isNeed) {
        isNeedInMobi = isNeed;
    }

    public boolean isHasQbSdk() {
        return hasQbSdk;
    }

    public void setHasQbSdk(boolean hasQbSdk) {
        this.hasQbSdk = hasQbSdk;
    }
}
