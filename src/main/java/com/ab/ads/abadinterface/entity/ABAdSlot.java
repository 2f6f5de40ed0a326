/*
 * Every request setting is a plain field with a getter and a setter. Only uniqueId has no setter:
 * it is a random UUID drawn when the slot is built, so slots made separately carry different ids
 * even for the same placement, and HostActivity builds a fresh slot for each load.
 */
package com.ab.ads.abadinterface.entity;

import android.content.Context;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.bellalor.commonlib.utils.ABConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** What a host asks for in one load: the placement, how many ads, and how they are shown. */
public class ABAdSlot {
    /**
     * Fixed for the slot's whole life, so reusing one slot for two loads gives both loads the same
     * id.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    /**
     * Starts at 0 and is separate from adCount, which starts at 1; nothing here ties the two
     * together.
     */
    private int needCount;
    private Context context;
    private String abPlatformId;
    /**
     * Starts as an empty HashMap, but the setter stores whatever map it is given, null included,
     * and the getter hands out the live map, so a caller's puts change this slot.
     */
    private Map<AdPlatform, String> unionPlacementMap = new HashMap<>();
    private int adCount = 1;
    /**
     * The default comes from ABConstants.AB_AD_REQUEST_TIMEOUT; the unit is not set here.
     */
    private int timeout = ABConstants.AB_AD_REQUEST_TIMEOUT;
    private ViewGroup container;
    /**
     * Width and height stay 0 unless they are set.
     */
    private float width;
    private float height;
    /**
     * Defaults to 1, the same value HostActivity gives its ABFullScreenInfo.
     */
    private int orientation = 1;
    private ABRewardInfo rewardInfo;
    private int updateTime;
    /**
     * This flag and all the flags below it default to false and change only through their setters.
     */
    private boolean express;
    private boolean proAd;
    private boolean gdtIsExpress;
    private boolean newInterstitialAd;
    private boolean unity;
    private boolean fragmentShow;
    private boolean handleUrl;
    private boolean downLoadDialog;
    private boolean hiddenDislike;

    public String getUniqueId() {
        return uniqueId;
    }

    public int getNeedCount() {
        return needCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public void setAbPlatformId(String abPlatformId) {
        this.abPlatformId = abPlatformId;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<AdPlatform, String> getUnionPlacementMap() {
        return unionPlacementMap;
    }

    public void setUnionPlacementMap(Map<AdPlatform, String> unionPlacementMap) {
        this.unionPlacementMap = unionPlacementMap;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isExpress() {
        return express;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public boolean isProAd() {
        return proAd;
    }

    public void setProAd(boolean proAd) {
        this.proAd = proAd;
    }

    public boolean isGdtIsExpress() {
        return gdtIsExpress;
    }

    public void setGdtIsExpress(boolean gdtIsExpress) {
        this.gdtIsExpress = gdtIsExpress;
    }

    public boolean isNewInterstitialAd() {
        return newInterstitialAd;
    }

    public void setNewInterstitialAd(boolean newInterstitialAd) {
        this.newInterstitialAd = newInterstitialAd;
    }

    public boolean isUnity() {
        return unity;
    }

    public void setUnity(boolean unity) {
        this.unity = unity;
    }

    public boolean isFragmentShow() {
        return fragmentShow;
    }

    public void setFragmentShow(boolean fragmentShow) {
        this.fragmentShow = fragmentShow;
    }

    public boolean isHandleUrl() {
        return handleUrl;
    }

    public void setHandleUrl(boolean handleUrl) {
        this.handleUrl = handleUrl;
    }

    public boolean isDownLoadDialog() {
        return downLoadDialog;
    }

    public void setDownLoadDialog(boolean downLoadDialog) {
        this.downLoadDialog = downLoadDialog;
    }

    public boolean isHiddenDislike() {
        return hiddenDislike;
    }

    public void setHiddenDislike(boolean hiddenDislike) {
        this.hiddenDislike = hiddenDislike;
    }
}
