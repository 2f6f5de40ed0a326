/*
 * Starts the SDK from onCreate with a listener. On success it issues one load per kind of ad, each
 * with a fresh slot and a listener that only reports success or failure. On failure or a thrown
 * exception it just reports. Whatever init did, onCreate then asks for a landing page and starts
 * the full-screen player. Every outcome goes through show, which needs the status view that
 * onCreate creates first.
 */
package com.ab.ads.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.AdRequestInfo;

import java.util.Collections;
import java.util.List;

/**
 * The example host: starts the SDK as an app would, with its app id, the ad server on this machine and its ids
 * on the other networks, then asks for one ad of each kind and opens an ad's landing page and the full-screen
 * video player; it shows and prints what came back.
 */
public class HostActivity extends Activity {

    static final String SERVER_URL = "http://localhost:8080/";

    /**
     * Null until onCreate assigns it, and show appends to it, so show must not run before that.
     */
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init so that listener calls arriving during init already have a view to
        // write to.
        status = new TextView(this);
        setContentView(status);
        try {
            // The listener is the only caller of loadEveryKind, so no ad is asked for unless the
            // SDK calls onInitSuccess.
            ABAdSDKManager.getInstance().init(this, "example-app", SERVER_URL, "5001001", "Example", "1101001001",
                    "", "", "90010001", new ABInitListener() {
                        @Override
                        public void onInitSuccess(ABAdManager manager) {
                            show("init succeeded: " + manager);
                            loadEveryKind(manager);
                        }

                        @Override
                        public void onInitFailed(String message) {
                            show("init failed: [" + message + "]");
                        }
                    });
        } catch (RuntimeException e) {
            show("init stopped: " + e);
            show("no ad asked for: init handed no manager");
        }
        // Neither step needs the manager, so both run after init whatever its outcome.
        openLandingPage();
        openVideoPlayer();
    }

    /**
     * Each call makes a new slot with its own random unique id and the slot defaults, ad count 1
     * and orientation 1, and sets only the context and the placement id.
     */
    private ABAdSlot slot(String placementId) {
        ABAdSlot slot = new ABAdSlot();
        slot.setContext(this);
        slot.setAbPlatformId(placementId);
        return slot;
    }

    /**
     * For example, failed("banner", 3, "no fill") shows "banner failed: 3 [no fill]".
     */
    private void failed(String kind, int code, String message) {
        show(kind + " failed: " + code + " [" + message + "]");
    }

    /**
     * Issues ten loads in a row without waiting for any of them. Results are shown in the order
     * the listeners are called, not the order they were asked for, and list results show only
     * their size.
     */
    void loadEveryKind(ABAdManager manager) {
        manager.loadSplashAd(slot("splash-1"), new ABSplashAdListener() {
            public void onAdLoadSucceeded(ABSplashAd ad) { show("splash loaded: " + ad); }
            public void onAdLoadFailed(int code, String message) { failed("splash", code, message); }
        });
        manager.loadBannerAd(slot("banner-1"), new ABBannerAdListener() {
            public void onAdLoadSucceeded(ABBannerAd ad) { show("banner loaded: " + ad); }
            public void onAdLoadFailed(int code, String message) { failed("banner", code, message); }
        });
        manager.loadNativeAd(slot("native-1"), new ABNativeAdListener() {
            public void onAdLoadSucceeded(List<ABNativeAd> ads) { show("native loaded: " + ads.size()); }
            public void onAdLoadFailed(int code, String message) { failed("native", code, message); }
        });
        manager.loadNativeExpressAd(slot("express-1"), new ABNativeExpressAdListener() {
            public void onAdLoadSucceeded(List<ABNativeExpressAd> ads) { show("native express loaded: " + ads.size()); }
            public void onAdLoadFailed(int code, String message) { failed("native express", code, message); }
        });
        manager.loadDrawExpressVideoAd(slot("draw-1"), new ABDrawExpressVideoListener() {
            public void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads) { show("draw video loaded: " + ads.size()); }
            public void onAdLoadFailed(int code, String message) { failed("draw video", code, message); }
        });
        manager.loadInterstitialAd(slot("interstitial-1"), new ABInterstitialAdListener() {
            public void onAdLoadSucceeded(ABInterstitialAd ad) { show("interstitial loaded: " + ad); }
            public void onAdLoadFailed(int code, String message) { failed("interstitial", code, message); }
        });
        manager.loadRewardVideoAd(slot("reward-1"), new ABRewardVideoAdListener() {
            public void onAdLoadSucceeded(ABRewardVideoAd ad) { show("reward video loaded: " + ad); }
            public void onAdLoadFailed(int code, String message) { failed("reward video", code, message); }
        });
        manager.loadFullScreenVideoAd(slot("fullscreen-1"), new ABFullScreenVideoListener() {
            public void onAdLoadSucceeded(ABFullScreenVideoAd ad) { show("full-screen video loaded: " + ad); }
            public void onAdLoadFailed(int code, String message) { failed("full-screen video", code, message); }
        });
        manager.loadAudioAd(slot("audio-1"), new ABAudioAdListener() {
            public void onAdLoadSucceeded(ABNativeAd ad) { show("audio loaded: " + ad); }
            public void onAdLoadFailed(int code, String message) { failed("audio", code, message); }
        });
        // The linkage load takes a one-element id list beside its own slot and answers through the
        // same listener type as the native load.
        manager.loadLinkageAd(Collections.singletonList("linked-1"), slot("linkage-1"), new ABNativeAdListener() {
            public void onAdLoadSucceeded(List<ABNativeAd> ads) { show("linkage loaded: " + ads.size()); }
            public void onAdLoadFailed(int code, String message) { failed("linkage", code, message); }
        });
    }

    /**
     * Builds an ad entity with only a landing URL, hands it to the launcher, and shows the URL
     * read back from the entity.
     */
    private void openLandingPage() {
        AdEntity entity = new AdEntity();
        entity.SetLandingUrl(SERVER_URL + "landing");
        LandingPageLauncher.openWebActivity(this, entity);
        show("landing page asked for: " + entity.GetLandingUrl());
    }

    private void openVideoPlayer() {
        ABAdData data = new ABAdData();
        data.setVideoUrl(SERVER_URL + "video.mp4");
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);
        ABFullScreenInfo info = new ABFullScreenInfo();
        info.setOrientation(1);
        // The player's ad, screen info, slot and request info go through this static setup before
        // startActivity, because the intent built below carries none of them.
        ABFullscreenVideoAdActivity.setup(ad, info, slot("fullscreen-1"), null, new AdRequestInfo());
        // Under Robolectric the started intent is only recorded; HostRun reads it back and builds
        // the player.
        startActivity(new Intent(this, ABFullscreenVideoAdActivity.class));
        show("full-screen player asked for: " + data.getVideoUrl());
    }

    /**
     * Every line goes both to the on-screen view and to standard output, with the same [host]
     * prefix that HostRun uses for its own lines.
     */
    void show(String line) {
        status.append(line + "\n");
        System.out.println("[host] " + line);
    }
}
