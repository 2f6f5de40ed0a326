/*
 * Declares the callbacks an ad module gets at init: registering adapter makers and report
 * providers, reading device and user values, listeners and the report helper, and changing
 * platform flags and the ad cache. Several methods share their names and signatures with
 * AbAdConfigManager's, and initModule passes a ModuleHandlerImpl as this handler.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ads.adapter.AdReportApi;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.entity.AdRequestInfo;

import java.util.List;
import java.util.Map;

public interface ModuleHandler {

    /**
     * 注册平台适配器生成者
     */
    void registerAdapterMaker(AdapterMakerInterface moduleAdapter);

    /**
     * 注册打点数据提供者
     */
    void registerReportHandler(ReportDataInterface moduleReportHandler);

    String getMobileMD5();

    String getUserAgent();

    String getUserId();

    int getGender();

    int getYob();

    List<String> getKeywords();

    String getTestID();

    String getOAID();

    Map<String, Map<String, String>> getQRCodeMap();

//    静态资源回调
    ABSplashResoureListener getListener();

    /**
     * Per AbAdConfigManager's matching method, the returned bean is marked used and null means
     * nothing usable is cached.
     */
    CacheAdBean getCacheBean(String bazaarPvName);

    void removePlatform(AdPlatform platform);

    void setIsNeedTT(boolean isNeedTT);

    void setIsNeedGDT(boolean isNeedGDT);

    void setIsNeedBD(boolean isNeedBD);

    void setIsNeedKS(boolean isNeedKS);

    void setIsNeedInMobi(boolean isNeedInMobi);

    void putCacheAd(String bazaarPvName, String platformName, CacheAdBean cacheAdBean, AdRequestInfo adRequestInfo);

    void deleteCacheAd(String bazaarPvName, String platformName);

    AdReportApi getReportHelper();

    String getTTName();

    ABShareListener getShareListener();

    boolean isHasQbSdk();

}
