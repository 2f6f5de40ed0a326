package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;

import java.util.List;

/**
 * What a host is handed by {@code ABInitListener.onInitSuccess} once the SDK has started: one load per kind of
 * ad. Each load asks the SDK's own server first, then the networks in the order the server set.
 */
public interface ABAdManager {
    void loadSplashAd(ABAdSlot slot, ABSplashAdListener listener);

    /** The banner shows itself in the slot's container and refreshes every {@code slot.getUpdateTime()} seconds. */
    void loadBannerAd(ABAdSlot slot, ABBannerAdListener listener);

    void loadNativeAd(ABAdSlot slot, ABNativeAdListener listener);

    void loadNativeExpressAd(ABAdSlot slot, ABNativeExpressAdListener listener);

    void loadDrawExpressVideoAd(ABAdSlot slot, ABDrawExpressVideoListener listener);

    void loadInterstitialAd(ABAdSlot slot, ABInterstitialAdListener listener);

    void loadRewardVideoAd(ABAdSlot slot, ABRewardVideoAdListener listener);

    void loadFullScreenVideoAd(ABAdSlot slot, ABFullScreenVideoListener listener);

    void loadAudioAd(ABAdSlot slot, ABAudioAdListener listener);

    void loadLinkageAd(List<String> linkageIds, ABAdSlot slot, ABNativeAdListener listener);
}
