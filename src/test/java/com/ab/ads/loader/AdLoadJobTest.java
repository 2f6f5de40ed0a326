/*
 * Loads every ad kind through a new ABAdManagerImpl and records each kind's outcome under its own
 * key: "ad" on success, or the failure code as a string. Each slot gets a 1000 ms timeout, and
 * after all ten loads are started the main looper is idled for two seconds so any pending timeout
 * fires. With a placement id every kind must end in errorCode8; with an empty placement and an
 * empty linkage list every kind must end in errorCode5.
 */
package com.ab.ads.loader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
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
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ads.sdk.AdConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * A host's load of each kind through the manager init hands it. The house factory asks the SDK's server first;
 * with the hidden strings "" that request cannot leave (the network status has no service to ask), so every kind
 * ends in the time-out code once the slot's time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadJobTest {

    /**
     * Keyed by kind, so a kind that reports more than once keeps only its last outcome, and the
     * size check counts kinds rather than callbacks.
     */
    private final TreeMap<String, String> outcomes = new TreeMap<>();
    private Activity activity;

    @Before
    public void start() {
        Sdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void loadEveryKind(String placementId, List<String> linkageIds) {
        // A new manager for each run, so the two tests share no manager state.
        ABAdManager manager = new ABAdManagerImpl();
        // Every listener stores failure codes as strings, so the values compare directly with the
        // list all() builds.
        manager.loadSplashAd(slot(placementId), new ABSplashAdListener() {
            public void onAdLoadSucceeded(ABSplashAd ad) { outcomes.put("splash", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("splash", "" + code); }
        });
        manager.loadBannerAd(slot(placementId), new ABBannerAdListener() {
            public void onAdLoadSucceeded(ABBannerAd ad) { outcomes.put("banner", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("banner", "" + code); }
        });
        manager.loadNativeAd(slot(placementId), new ABNativeAdListener() {
            public void onAdLoadSucceeded(List<ABNativeAd> ads) { outcomes.put("native", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("native", "" + code); }
        });
        manager.loadNativeExpressAd(slot(placementId), new ABNativeExpressAdListener() {
            public void onAdLoadSucceeded(List<ABNativeExpressAd> ads) { outcomes.put("native express", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("native express", "" + code); }
        });
        manager.loadDrawExpressVideoAd(slot(placementId), new ABDrawExpressVideoListener() {
            public void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads) { outcomes.put("draw", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("draw", "" + code); }
        });
        manager.loadInterstitialAd(slot(placementId), new ABInterstitialAdListener() {
            public void onAdLoadSucceeded(ABInterstitialAd ad) { outcomes.put("interstitial", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("interstitial", "" + code); }
        });
        manager.loadRewardVideoAd(slot(placementId), new ABRewardVideoAdListener() {
            public void onAdLoadSucceeded(ABRewardVideoAd ad) { outcomes.put("reward", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("reward", "" + code); }
        });
        manager.loadFullScreenVideoAd(slot(placementId), new ABFullScreenVideoListener() {
            public void onAdLoadSucceeded(ABFullScreenVideoAd ad) { outcomes.put("full-screen", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("full-screen", "" + code); }
        });
        manager.loadAudioAd(slot(placementId), new ABAudioAdListener() {
            public void onAdLoadSucceeded(ABNativeAd ad) { outcomes.put("audio", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("audio", "" + code); }
        });
        // Linkage is the one kind that also takes the list of linked ids; the empty-placement test
        // passes an empty list.
        manager.loadLinkageAd(linkageIds, slot(placementId), new ABNativeAdListener() {
            public void onAdLoadSucceeded(List<ABNativeAd> ads) { outcomes.put("linkage", "ad"); }
            public void onAdLoadFailed(int code, String msg) { outcomes.put("linkage", "" + code); }
        });
        // Two seconds of looper time is longer than the 1000 ms set in slot(), so every timeout
        // has fired before the assertions run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * A slot for one kind's load. Each load leaves strings under the preference key "" that the next loader
     * reads as a boolean first, so with the hidden strings every kind's load starts from fresh preferences.
     */
    private ABAdSlot slot(String placementId) {
        Sdk.clearPreferences();
        // Fakes.slot gets no platform and no placement here; the placement comes only from
        // setAbPlatformId below.
        ABAdSlot slot = Fakes.slot(activity, null, null);
        slot.setAbPlatformId(placementId);
        // 1000 ms; the idle at the end of loadEveryKind must run longer than this.
        slot.setTimeout(1000);
        return slot;
    }

    private static List<String> all(int code) {
        // Ten copies, one for each kind that loadEveryKind loads.
        return new ArrayList<>(Collections.nCopies(10, "" + code));
    }

    @Test
    public void everyKindAsksTheHouseFirstAndEndsInTheTimeOutCode() {
        loadEveryKind("placement-1", Collections.singletonList("linked-1"));
        // A size of ten means every kind's listener reported.
        assertEquals(10, outcomes.size());
        assertEquals(all(AdConstants.errorCode8), new ArrayList<>(outcomes.values()));
    }

    @Test
    public void loadsWithoutAPlacementFailAtOnce() {
        loadEveryKind("", Collections.<String>emptyList());
        assertEquals(all(AdConstants.errorCode5), new ArrayList<>(outcomes.values()));
    }
}
