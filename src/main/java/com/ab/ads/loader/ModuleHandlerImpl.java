/*
 * Connects the ModuleHandler interface used by ad modules to two shared singletons, and keeps no
 * state of its own. Handler registration, platform switches, the ad cache, the TT app name, the QB
 * flag and the user agent go through AbAdConfigManager. Device and user data (OAID, test id, birth
 * year, gender, keywords, mobile MD5, user id), the splash and share listeners and the QR code map
 * are read from ABAdSDKManager. Each result comes from the singleton's current value at the time
 * of the call. getReportHelper is the only method that touches neither singleton; it builds a new
 * AdReportAdapter.
 */
package com.ab.ads.loader;

import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ads.adapter.AdReportAdapter;
import com.ads.adapter.AdReportApi;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.CacheAdBean;

import java.util.List;
import java.util.Map;

public class ModuleHandlerImpl implements ModuleHandler {


    @Override
    public void registerReportHandler(ReportDataInterface reportDataInterface){
        // The handler is added straight to the list that AbAdConfigManager returns. The contains
        // check compares with equals, so registering the same handler twice leaves one entry.
        List<ReportDataInterface> moduleReportDataList = AbAdConfigManager.getInstance().getModuleReportDataList();
        if(!moduleReportDataList.contains(reportDataInterface)){
            moduleReportDataList.add(reportDataInterface);
        }
    }

    @Override
    public void registerAdapterMaker(AdapterMakerInterface adapterMakerInterface) {
        // The same duplicate guard applies here: an adapter maker already found by equals in the
        // shared list is not added again.
        List<AdapterMakerInterface> adapterMakerInterfaceList = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
        if(!adapterMakerInterfaceList.contains(adapterMakerInterface)){
            adapterMakerInterfaceList.add(adapterMakerInterface);
        }
    }


    @Override
    public AdReportApi getReportHelper() {

        // A new adapter is created on every call, so two callers never share one instance.
        return new AdReportAdapter();
    }
    @Override
    public void setIsNeedGDT(boolean isNeedGDT) {
        AbAdConfigManager.getInstance().setNeedGDT(isNeedGDT);
    }

    @Override
    public void setIsNeedTT(boolean isNeedTT) {
        AbAdConfigManager.getInstance().setNeedTT(isNeedTT);
    }

    @Override
    public void setIsNeedBD(boolean isNeedBD) {
        AbAdConfigManager.getInstance().setNeedBD(isNeedBD);
    }

    @Override
    public void setIsNeedInMobi(boolean isNeedInMobi) {
        AbAdConfigManager.getInstance().setNeedInMobi(isNeedInMobi);
    }

    @Override
    public void setIsNeedKS(boolean isNeedKS) {
        AbAdConfigManager.getInstance().setNeedKS(isNeedKS);
    }

    @Override
    public void removePlatform(AdPlatform adPlatform) {
        // Removal is delegated in full; the platform switches above only set flags and do not call
        // this.
        AbAdConfigManager.getInstance().removePlatform(adPlatform);
    }

    @Override
    public String getTTName() {
        return AbAdConfigManager.getInstance().getTtAppName();
    }

    @Override
    public String getOAID() {

        return ABAdSDKManager.getInstance().getOAID();
    }

    @Override
    public String getTestID() {
        return ABAdSDKManager.getInstance().getTestID();
    }

    @Override
    public int getYob() {
        return ABAdSDKManager.getInstance().getYob();
    }

    @Override
    public int getGender() {
        return ABAdSDKManager.getInstance().getGender();
    }

    @Override
    public List<String> getKeywords() {
        return ABAdSDKManager.getInstance().getKeywords();
    }

    @Override
    public String getMobileMD5() {
        return ABAdSDKManager.getInstance().getMobileMD5();
    }

    @Override
    public String getUserId() {
        return ABAdSDKManager.getInstance().getUserId();
    }

    @Override
    public boolean isHasQbSdk() {
        return AbAdConfigManager.getInstance().isHasQbSdk();
    }

    @Override
    public ABSplashResoureListener getListener() {
        return ABAdSDKManager.getInstance().getListener();
    }

    @Override
    public ABShareListener getShareListener() {
        return ABAdSDKManager.getInstance().getShareListener();
    }

    @Override
    public String getUserAgent() {
        String userAgent = AbAdConfigManager.getInstance().getUserAgent();
        // A missing user agent is returned as an empty string, so callers of this method never
        // receive null.
        if(userAgent==null) return "";
        return userAgent;
    }

    @Override
    public void putCacheAd(String bidId, String impId, CacheAdBean bean, AdRequestInfo adRequestBean) {
        // Entries are stored under both bidId and impId, and deleteCacheAd needs the same pair.
        // getCacheBean below looks an entry up by bidId alone.
        AbAdConfigManager.getInstance().putCacheAd(bidId,impId,bean,adRequestBean);
    }

    @Override
    public void deleteCacheAd(String bidId, String impId) {
        AbAdConfigManager.getInstance().deleteCacheAd(bidId,impId);
    }

    @Override
    public CacheAdBean getCacheBean(String bidId) {
        return AbAdConfigManager.getInstance().getCacheBean(bidId);
    }

    @Override
    public Map<String, Map<String, String>> getQRCodeMap() {
        return ABAdSDKManager.getInstance().getQRCodeMap();
    }


}
