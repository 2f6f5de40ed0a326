/*
 * Stand-in for the KS ad SDK (com.kwad.sdk.api), which is not served: it answers each load on the main looper with
 * the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its end there, as
 * the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's load manager: each answer comes on the main looper with the count the scene asked for. */
class AdLoader implements KsLoadManager {
    private static void answer(Runnable answer) {
        post(0, answer);
    }

    /** Tells each event on the main looper after {@code delayMillis}, one after the other. */
    static void post(long delayMillis, Runnable... events) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable event : events) handler.postDelayed(event, delayMillis);
    }

    @Override
    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        answer(() -> {
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new KsNativeAd());
            listener.onNativeAdLoad(ads);
        });
    }

    @Override
    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        answer(() -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new KsFeedAd());
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        answer(() -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new KsDrawAd());
            listener.onDrawAdLoad(ads);
        });
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        answer(() -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        answer(() -> {
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new KsRewardVideoAd());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        answer(() -> {
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new KsFullScreenVideoAd());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }
}
