/*
 * Attaches an interaction listener to each kind of ad that turns every event into one debug log
 * line, tagged with the slot's platform id, the ad's unique id and the request id. The overloads
 * differ only in the listener type and the event names. All of them go through log, so the log
 * format lives in one place. Native ads are the exception: nothing is attached to them, and only
 * the load itself is logged.
 */
package com.ab.ads.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.entity.AdRequestInfo;
import com.bellalor.commonlib.utils.LogUtils;

/**
 * Gives every loaded ad an interaction listener before the host sets its own, so that an ad's events always
 * have a listener; this one logs them with the slot and the request they belong to.
 */
public class AdListenerBinder {

    /**
     * Builds the line as event, unique id and request id, and logs it under the platform id as
     * tag; for example, "banner click u1 r9". A null info logs "null" for the request id instead
     * of throwing.
     */
    private static void log(String abPlatformId, String uniqueId, AdRequestInfo info, String event) {
        LogUtils.d(abPlatformId, event + " " + uniqueId + " " + (info == null ? null : info.getRequestId()), false);
    }

    /**
     * The captured ids stay fixed for the listener's whole life, so each event is tagged with the
     * slot and request of the load that produced this ad.
     */
    public static void bind(ABSplashAd ad, final String uniqueId, final String abPlatformId, final AdRequestInfo info) {
        ad.setInteractionListener(new ABSplashInteractionListener() {
            @Override
            public void onAdShow() {
                log(abPlatformId, uniqueId, info, "splash show");
            }

            @Override
            public void onAdExposure() {
                log(abPlatformId, uniqueId, info, "splash exposure");
            }

            @Override
            public void onAdClicked(View view, ABAdNativeData data) {
                log(abPlatformId, uniqueId, info, "splash click");
            }

            @Override
            public void onAdDismiss() {
                log(abPlatformId, uniqueId, info, "splash dismiss");
            }
        });
    }

    /**
     * Banner events carry the view and the interact type, but only the event name reaches the log.
     */
    public static void bind(ABBannerAd ad, final String uniqueId, final String abPlatformId, final AdRequestInfo info) {
        ad.setInteractionListener(new ABBannerInteractionListener() {
            @Override
            public void onAdShow(View view, AdInteractType type) {
                log(abPlatformId, uniqueId, info, "banner show");
            }

            @Override
            public void onAdClicked(View view, AdInteractType type, ABAdNativeData data) {
                log(abPlatformId, uniqueId, info, "banner click");
            }

            @Override
            public void onClose() {
                log(abPlatformId, uniqueId, info, "banner close");
            }
        });
    }

    /**
     * Same pattern for interstitials; here the close event is onAdClose, not the banner's onClose.
     */
    public static void bind(ABInterstitialAd ad, final String uniqueId, final String abPlatformId, final AdRequestInfo info) {
        ad.setInteractionListener(new ABInterstitialInteractionListener() {
            @Override
            public void onAdShow(View view, AdInteractType type) {
                log(abPlatformId, uniqueId, info, "interstitial show");
            }

            @Override
            public void onAdClicked(View view, AdInteractType type, ABAdNativeData data) {
                log(abPlatformId, uniqueId, info, "interstitial click");
            }

            @Override
            public void onAdClose() {
                log(abPlatformId, uniqueId, info, "interstitial close");
            }
        });
    }

    /**
     * Reward videos also report playback and reward events. The error code and the verified flag
     * are appended to the event name, so failures and reward outcomes can be told apart in the
     * log, for example "reward verify true".
     */
    public static void bind(ABRewardVideoAd ad, final String uniqueId, final String abPlatformId, final AdRequestInfo info) {
        ad.setInteractionListener(new ABRewardVideoInteractionListener() {
            @Override
            public void onAdShow() {
                log(abPlatformId, uniqueId, info, "reward video show");
            }

            @Override
            public void onAdClick(ABAdNativeData data) {
                log(abPlatformId, uniqueId, info, "reward video click");
            }

            @Override
            public void onAdClose() {
                log(abPlatformId, uniqueId, info, "reward video close");
            }

            @Override
            public void onVideoComplete() {
                log(abPlatformId, uniqueId, info, "reward video complete");
            }

            @Override
            public void onVideoError(int code, String message) {
                // The message is dropped; only the numeric code reaches the log.
                log(abPlatformId, uniqueId, info, "reward video error " + code);
            }

            @Override
            public void onRewardVerify(boolean verified, ABRewardInfo rewardInfo) {
                log(abPlatformId, uniqueId, info, "reward verify " + verified);
            }
        });
    }

    /**
     * Full-screen videos report a skip event where reward videos report the reward check.
     */
    public static void bind(ABFullScreenVideoAd ad, final String uniqueId, final String abPlatformId, final AdRequestInfo info) {
        ad.setInteractionListener(new ABFullScreenVideoInteractionListener() {
            @Override
            public void onAdShow() {
                log(abPlatformId, uniqueId, info, "full-screen video show");
            }

            @Override
            public void onAdClick(ABAdNativeData data) {
                log(abPlatformId, uniqueId, info, "full-screen video click");
            }

            @Override
            public void onAdClose() {
                log(abPlatformId, uniqueId, info, "full-screen video close");
            }

            @Override
            public void onVideoComplete() {
                log(abPlatformId, uniqueId, info, "full-screen video complete");
            }

            @Override
            public void onVideoError(int code, String message) {
                log(abPlatformId, uniqueId, info, "full-screen video error " + code);
            }

            @Override
            public void onSkippedVideo() {
                log(abPlatformId, uniqueId, info, "full-screen video skipped");
            }
        });
    }

    /**
     * Express ads also report rendering. Each callback receives the ad itself, which goes unused
     * because the captured ids already identify it.
     */
    public static void bind(ABNativeExpressAd ad, final String uniqueId, final String abPlatformId, final AdRequestInfo info) {
        ad.setInteractionListener(new ABNativeExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(ABNativeExpressAd ad) {
                log(abPlatformId, uniqueId, info, "native express rendered");
            }

            @Override
            public void onADShow(ABNativeExpressAd ad) {
                log(abPlatformId, uniqueId, info, "native express show");
            }

            @Override
            public void onADClicked(ABNativeExpressAd ad, ABAdNativeData data) {
                log(abPlatformId, uniqueId, info, "native express click");
            }

            @Override
            public void onADClosed(ABNativeExpressAd ad) {
                log(abPlatformId, uniqueId, info, "native express close");
            }
        });
    }

    /** A native ad gets its listener when the host registers its views; there is nothing to bind before. */
    public static void bind(ABNativeAd ad, String uniqueId, String abPlatformId, AdRequestInfo info) {
        // Logging at load still leaves a trace of a native ad tied to its request.
        log(abPlatformId, uniqueId, info, "native loaded");
    }
}
