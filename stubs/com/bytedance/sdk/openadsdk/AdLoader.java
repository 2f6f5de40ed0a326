/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's loader: each answer comes on the main looper with the count the slot asked for. */
class AdLoader implements TTAdNative {
    private final Context context;

    AdLoader(Context context) {
        this.context = context;
    }

    private static void answer(Runnable answer) {
        post(0, answer);
    }

    /** Tells each event on the main looper after {@code delayMillis}, one after the other. */
    static void post(long delayMillis, Runnable... events) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable event : events) handler.postDelayed(event, delayMillis);
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTNativeExpressAd(context));
        return ads;
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTFeedAd(context));
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(() -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    @Override
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(() -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    @Override
    public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(() -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    @Override
    public void loadExpressDrawFeedAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(() -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    @Override
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        answer(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    @Override
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        answer(() -> listener.onBannerAdLoad(new TTBannerAd(context)));
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            post(0, listener::onFullScreenVideoCached);
        });
    }

    @Override
    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        answer(() -> listener.onInteractionAdLoad(new TTInteractionAd()));
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            post(0, listener::onRewardVideoCached);
        });
    }
}
