/*
 * One network's loader for every kind of ad. Each load gets the host's slot, an AdRequestInfo and
 * a listener typed by kind, and a network module's AdapterMakerInterface makes instances of it.
 * ABLogicConfig carries a Deque of these factories to the base loader.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.abadinterface.listener.load.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.load.BannerAdCallback;
import com.ab.ads.abadinterface.listener.load.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.FullScreenVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.SplashAdLoadListener;
import java.util.List;

/** A platform's factory: loads each kind of ad for a slot and answers the loader's listener. */
public interface ABAdInternalFactory {
    void loadNativeAd(ABAdSlot adSlot, AdRequestInfo requestInfo, NativeAdLoadListener listener);
    void loadNativeExpressAd(ABAdSlot adSlot, AdRequestInfo requestInfo, NativeExpressAdLoadListener listener);
    /**
     * Takes a list of linked ids beside the slot and reports through the same listener type as
     * loadNativeAd.
     */
    void loadLinkageAd(List<String> linkageIds, ABAdSlot adSlot, AdRequestInfo requestInfo, NativeAdLoadListener listener);
    void loadSplashAd(ABAdSlot adSlot, AdRequestInfo requestInfo, SplashAdLoadListener listener);
    void loadBannerAd(ABAdSlot adSlot, AdRequestInfo requestInfo, BannerAdCallback listener);
    /**
     * Takes no ad, so any banner it destroys has to be held by the factory itself; the same holds
     * for destroyInterstitialAd.
     */
    void destroyBannerAd();
    void loadInterstitialAd(ABAdSlot adSlot, AdRequestInfo requestInfo, InterstitialAdLoadListener listener);
    void destroyInterstitialAd();
    void loadRewardVideoAd(ABAdSlot adSlot, AdRequestInfo requestInfo, RewardVideoAdLoadListener listener);
    /**
     * Named loadDrawExpressAd here, while ABAdManager calls the same kind loadDrawExpressVideoAd.
     */
    void loadDrawExpressAd(ABAdSlot adSlot, AdRequestInfo requestInfo, DrawExpressAdLoadListener listener);
    void loadAudioAd(ABAdSlot adSlot, AdRequestInfo requestInfo, AudioAdLoadListener listener);
    void loadFullScreenVideoAd(ABAdSlot adSlot, AdRequestInfo requestInfo, FullScreenVideoAdLoadListener listener);
}
