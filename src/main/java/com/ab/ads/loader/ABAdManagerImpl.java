/*
 * Routes each public load call to a fresh loader of the matching kind. The loader gets the house
 * factory, the server's platform order for that kind, and a queue of network factories built from
 * the same order. The sort list is fetched once per call and used for both, so the loader's order
 * and the queue agree. Only banners share state between factories: one destroy flag is passed to
 * the house factory, to every queued factory and to the loader.
 */
package com.ab.ads.loader;

import com.ab.ads.fullscreenvideo.FullScreenVideoAdAdapter;
import com.ab.ads.interstitial.InterstitialAdAdapter;
import com.ab.ads.nativelinkage.NativeLinkageAdAdapter;
import com.ab.ads.rewardvideo.RewardVideoAdAdapter;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BannerDestroyInterface;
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
import com.ab.ads.adapter.adbrightadapter.BellaLorAdFactoryAdapter;
import com.ab.ads.drawexpress.DrawExpressVideoLoader;
import com.ab.ads.format.AdFormat;
import com.ab.ads.loader.audio.AudioAdLoader;
import com.ab.ads.loader.banner.BannerAdLoader;
import com.ab.ads.loader.splash.SplashAdLoader;
import com.ab.ads.nativead.NativeAdLoader;
import com.ab.ads.nativeexpress.NativeExpressAdLoader;

import java.util.Deque;
import java.util.List;

/**
 * The {@link ABAdManager} the SDK hands the host at init. Each load gets the kind's loader with the house factory,
 * the sort list the server set for the kind, and the queue of network factories built from that list.
 */
public class ABAdManagerImpl implements ABAdManager {

    /** Set when a banner is destroyed, which ends its refresh. */
    private static class BannerDestroyFlag implements BannerDestroyInterface {
        /**
         * Starts false, so a banner reads as not destroyed until setIsDestroy(true) is called.
         */
        private boolean destroyed;

        @Override
        public boolean isDestroy() {
            return destroyed;
        }

        @Override
        public void setIsDestroy(boolean isDestroy) {
            destroyed = isDestroy;
        }
    }

    /**
     * The server's platform order for a kind, looked up by the kind's id: 1 for splash, 2 for
     * banner and so on.
     */
    private static List<Integer> sortList(AdFormat format) {
        return AbAdConfigManager.getInstance().getListByAdIdx(format.getAdType());
    }

    /**
     * A new house factory per load; the destroy flag is null for every kind except banner.
     */
    private static ABAdInternalFactory house(ABAdSlot slot, BannerDestroyInterface destroy) {
        return new BellaLorAdFactoryAdapter(slot.getContext(), destroy);
    }

    /**
     * Network factories, in sort-list order, for only those platforms the slot has a placement
     * for.
     */
    private static Deque<ABAdInternalFactory> queue(List<Integer> sortList, ABAdSlot slot, BannerDestroyInterface destroy) {
        return FactoryQueueBuilder.buildQueue(sortList, slot.getUnionPlacementMap(), slot.getContext(), destroy);
    }

    /**
     * Each load builds its own loader, so two loads of the same kind hold no common state in this
     * class.
     */
    @Override
    public void loadSplashAd(ABAdSlot slot, ABSplashAdListener listener) {
        List<Integer> sort = sortList(AdFormat.SPLASH_AD);
        new SplashAdLoader(house(slot, null), sort, slot.getContext()).loadSplashAd(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadBannerAd(ABAdSlot slot, ABBannerAdListener listener) {
        List<Integer> sort = sortList(AdFormat.BANNER_AD);
        // One flag instance is shared by the house factory, every queued factory and the loader,
        // so a destroy set through any of them is seen by all of them.
        BannerDestroyInterface destroy = new BannerDestroyFlag();
        new BannerAdLoader(house(slot, destroy), sort, slot.getContext(), destroy).loadBanner(slot, queue(sort, slot, destroy), listener);
    }

    @Override
    public void loadNativeAd(ABAdSlot slot, ABNativeAdListener listener) {
        List<Integer> sort = sortList(AdFormat.NATIVE_AD);
        new NativeAdLoader(house(slot, null), sort, slot.getContext()).loadNativeAds(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadNativeExpressAd(ABAdSlot slot, ABNativeExpressAdListener listener) {
        // Express native loads use the native kind's sort list (id 4), since AdFormat has no
        // express kind of its own.
        List<Integer> sort = sortList(AdFormat.NATIVE_AD);
        new NativeExpressAdLoader(house(slot, null), sort, slot.getContext()).loadNativeExpressAds(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadDrawExpressVideoAd(ABAdSlot slot, ABDrawExpressVideoListener listener) {
        List<Integer> sort = sortList(AdFormat.DRAW_VIDEO_AD);
        new DrawExpressVideoLoader(house(slot, null), sort, slot.getContext()).loadDrawExpressAds(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadInterstitialAd(ABAdSlot slot, ABInterstitialAdListener listener) {
        List<Integer> sort = sortList(AdFormat.INTERSTITIAL);
        new InterstitialAdAdapter(house(slot, null), sort, slot.getContext()).loadInterstitialAd(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadRewardVideoAd(ABAdSlot slot, ABRewardVideoAdListener listener) {
        List<Integer> sort = sortList(AdFormat.REWARD_VIDEO_AD);
        new RewardVideoAdAdapter(house(slot, null), sort, slot.getContext()).loadRewardVideoAd(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadFullScreenVideoAd(ABAdSlot slot, ABFullScreenVideoListener listener) {
        List<Integer> sort = sortList(AdFormat.FULLSCREEN_VIDEO_AD);
        new FullScreenVideoAdAdapter(house(slot, null), sort, slot.getContext()).loadFullScreenVideoAd(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadAudioAd(ABAdSlot slot, ABAudioAdListener listener) {
        List<Integer> sort = sortList(AdFormat.AUDIO_AD);
        new AudioAdLoader(house(slot, null), sort, slot.getContext()).requestAudioAd(slot, queue(sort, slot, null), listener);
    }

    @Override
    public void loadLinkageAd(List<String> linkageIds, ABAdSlot slot, ABNativeAdListener listener) {
        // Linkage loads also run on the native order; the linkage ids are passed to the loader
        // together with the slot.
        List<Integer> sort = sortList(AdFormat.NATIVE_AD);
        new NativeLinkageAdAdapter(house(slot, null), sort, slot.getContext()).loadLinkageAd(linkageIds, slot, queue(sort, slot, null), listener);
    }
}
