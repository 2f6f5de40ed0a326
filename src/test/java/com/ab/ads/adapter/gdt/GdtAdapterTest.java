/*
 * Tests the GDT module from registration through loading, showing, refreshing, expiry and
 * reporting. setUp initialises GDTApplication, which registers the adapter maker that factory()
 * then reads from AbAdConfigManager. Loads go through Fakes.load or Fakes.loadAndShow: load
 * results go into heard, the ad objects into ads and show callbacks into events. Some tests use
 * reflection to read SDK objects and listeners out of private fields and then call SDK callbacks
 * directly.
 */
package com.ab.ads.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.format.AdFormat;
import com.ab.ads.gdt.GDTApplication;
import com.ab.ads.loader.ModuleHandlerImpl;
import com.ab.ads.report.GdtReportHandler;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ads.sdk.AdConstants;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Every kind the GDT factory offers, loaded through it over the stand-in of the GDT SDK. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdapterTest {

    /**
     * Set in setUp as part of the init call.
     */
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    /**
     * Loaded objects in load order: a single ad for the one-ad kinds and a list for the multi-ad
     * kinds, so ads.get(0) may need a cast to List.
     */
    private final List<Object> ads = new ArrayList<>();
    /**
     * Written and read by the BannerDestroyInterface given to the factory; a closed banner sets it
     * to true.
     */
    private boolean destroyed;

    @Before
    public void start() {
        Sdk.start();
        // The activity is assigned inside the argument list, so it exists before init uses it.
        new GDTApplication().init(activity = Robolectric.buildActivity(Activity.class).setup().get(), new ModuleHandlerImpl(), "gdt-app");
    }

    private GdtAdapter factory() {
        // The maker at index 0 is cast to GdtAdapter, so this relies on GDT being the first maker
        // registered.
        return (GdtAdapter) AbAdConfigManager.getInstance().getAdapterMakerInterfaceList().get(0)
                .createAdapter(activity, "gdt-app", new BannerDestroyInterface() {
                    public boolean isDestroy() { return destroyed; }
                    public void setIsDestroy(boolean isDestroy) { destroyed = isDestroy; }
                }, null);
    }

    private ABAdSlot slot() {
        // GDT slot with placement id "gdt-p1".
        return Fakes.slot(activity, AdPlatform.kGDTPlatform, "gdt-p1");
    }

    private void load(ABAdInternalFactory factory, String kind, ABAdSlot slot) throws Exception {
        Fakes.load(factory, kind, slot, heard, ads);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the name must be declared on
        // that exact class and not on a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theModuleRegistersItsMakerAndReportHandlerAndLeavesWithoutItsSdkClass() {
        // The GDT app id is set before the module is checked for joining.
        AbAdConfigManager.getInstance().setGdtId("gdt-app");
        Fakes.assertModuleJoins(PlatformType.GDT, GdtReportHandler.class, AdPlatform.kGDTPlatform, GdtAdapter.class);
    }

    @Test
    public void everyKindLoadsWrappedAndIsShownToItsEnd() throws Exception {
        GdtAdapter factory = factory();
        List<String> events = new ArrayList<>();
        for (String kind : new String[]{"loadNativeAd", "loadNativeExpressAd", "loadSplashAd", "loadBannerAd", "loadInterstitialAd",
                "loadRewardVideoAd", "loadFullScreenVideoAd", "loadDrawExpressAd", "loadAudioAd", "loadLinkageAd"}) {
            Fakes.loadAndShow(factory, kind, slot(), activity, heard, events);
        }
        ABAdSlot pro = slot();
        // The pro flag sends native express loading down a different path; it must still produce
        // two ads.
        pro.setProAd(true);
        Fakes.loadAndShow(factory, "loadNativeExpressAd", pro, activity, heard, events);
        ABAdSlot express = slot();
        // The express flag does the same for the reward video, which must still be wrapped as
        // GdtRewardVideoAd.
        express.setGdtIsExpress(true);
        Fakes.loadAndShow(factory, "loadRewardVideoAd", express, activity, heard, events);
        // Audio and linkage loads end with errorCode9; native, native express and draw loads each
        // return two ads.
        assertEquals(java.util.Arrays.asList("loadNativeAd 2 ads", "loadNativeExpressAd 2 ads", "loadSplashAd GdtSplashAd",
                "loadBannerAd GdtBannerAd", "loadInterstitialAd GdtInterstitialAd", "loadRewardVideoAd GdtRewardVideoAd",
                "loadFullScreenVideoAd GdtFullScreenVideoAd", "loadDrawExpressAd 2 ads",
                "loadAudioAd error " + AdConstants.errorCode9, "loadLinkageAd error " + AdConstants.errorCode9,
                "loadNativeExpressAd 2 ads", "loadRewardVideoAd GdtRewardVideoAd"), heard);
        // a native or draw ad reports its click before it tells the host, and that report cannot leave
        assertEquals(java.util.Arrays.asList("GdtNativeAd onAdShow",
                "GdtNativeExpressAd onRenderSuccess", "GdtNativeExpressAd onADShow", "GdtNativeExpressAd onADClicked",
                "GdtSplashAd onAdShow", "GdtSplashAd onAdExposure", "GdtSplashAd onAdClicked", "GdtSplashAd onAdDismiss",
                "GdtBannerAd onAdShow", "GdtBannerAd onAdClicked", "GdtInterstitialAd onAdShow", "GdtInterstitialAd onAdClose",
                "GdtRewardVideoAd onAdShow", "GdtRewardVideoAd onVideoComplete", "GdtRewardVideoAd onRewardVerify", "GdtRewardVideoAd onAdClose",
                "GdtFullScreenVideoAd onAdShow", "GdtFullScreenVideoAd onVideoComplete", "GdtFullScreenVideoAd onAdClose",
                "GdtDrawVideoAd onRenderSuccess", "GdtDrawVideoAd onADShow",
                "GdtNativeExpressAd onRenderSuccess", "GdtNativeExpressAd onADShow", "GdtNativeExpressAd onADClicked",
                "GdtRewardVideoAd onAdShow", "GdtRewardVideoAd onVideoComplete", "GdtRewardVideoAd onRewardVerify", "GdtRewardVideoAd onAdClose"), events);
    }

    @Test
    public void noAdFromTheSdkEndsTheLoadWithTheSdksCode() throws Exception {
        GdtAdapter factory = factory();
        load(factory, "loadNativeAd", slot());
        heard.clear();
        // The SDK listener is read from nativeUnifiedAd's private listener field, so the test can
        // call SDK callbacks directly.
        Object sdkListener = field(field(factory, "nativeUnifiedAd"), "listener");
        ((com.qq.e.ads.nativ.NativeADUnifiedListener) sdkListener).onNoAD(new AdError(5004, "no ad"));
        // The SDK's own error code, 5004, reaches the listener unchanged.
        assertEquals(Collections.singletonList("loadNativeAd error 5004"), heard);

        heard.clear();
        ABAdSlot application = slot();
        // An application context in place of an activity.
        application.setContext(activity.getApplication());
        load(factory, "loadSplashAd", application);
        load(factory, "loadInterstitialAd", application);
        assertEquals("a splash or an interstitial needs an activity", java.util.Arrays.asList("loadSplashAd error " + AdConstants.errorCode9,
                "loadInterstitialAd error " + AdConstants.errorCode9), heard);
    }

    @Test
    public void bannerIsReplacedOnRefreshAndItsCloseEndsTheRefresh() throws Exception {
        GdtAdapter factory = factory();
        ABAdSlot slot = slot();
        load(factory, "loadBannerAd", slot);
        // The banner view from the first load, saved so the test can check that a refresh replaces
        // it.
        Object first = field(factory, "unifiedBannerView");
        load(factory, "loadBannerAd", slot);
        // After the second load of the same slot, the container holds exactly one view, and it is
        // not the first banner.
        assertEquals("the refreshed banner takes the place of the last", 1, slot.getContainer().getChildCount());
        assertFalse(first == slot.getContainer().getChildAt(0));

        ((com.qq.e.ads.banner2.UnifiedBannerADListener) field(slot.getContainer().getChildAt(0), "listener")).onADClosed();
        // Closing the banner reports destruction through the BannerDestroyInterface.
        assertTrue(destroyed);
        // Index 1 is the wrapper from the refresh.
        GdtBannerAd banner = (GdtBannerAd) ads.get(1);
        assertTrue(banner.isAdValid());
        banner.destroy();
        assertFalse(banner.isAdValid());
        // destroy makes the wrapper invalid and also removes its view from the container.
        assertEquals(0, slot.getContainer().getChildCount());
    }

    @Test
    public void rewardVideoIsValidUntilShownOrExpired() throws Exception {
        GdtAdapter factory = factory();
        load(factory, "loadRewardVideoAd", slot());
        GdtRewardVideoAd shown = (GdtRewardVideoAd) ads.get(0);
        assertTrue(shown.isAdValid());
        shown.showRewardVideoAd();
        // Plays the shown video to its end; after that the wrapper is no longer valid.
        Fakes.playOut();
        assertFalse(shown.isAdValid());

        load(factory, "loadRewardVideoAd", slot());
        GdtRewardVideoAd kept = (GdtRewardVideoAd) ads.get(1);
        RewardVideoAD cached = (RewardVideoAD) field(kept, "rewardVideoAd");
        // Moves the clock forward by exactly the time left until the cached ad's expiry timestamp.
        ShadowLooper.idleMainLooper(cached.getExpireTimestamp() - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
        assertFalse("an overdue video is invalid", kept.isAdValid());
        kept.showRewardVideoAd();
        // Calling show on an expired wrapper does not reach the SDK ad, so hasShown stays false.
        assertFalse("and is not shown", cached.hasShown());
    }

    @Test
    public void reportDataIsBuiltForGdtAdsOnly() {
        GdtReportHandler handler = new GdtReportHandler();
        // A native ad from the TT platform gives null report data even though a GDT handler is
        // asked.
        assertNull(handler.createReportData(Fakes.nativeAd(AdPlatform.kTTPlatform, "t"), "tt", "tt-p1", "app", "p1",
                AdFormat.NATIVE_AD.getAdType(), false, false));
    }

    @Test
    public void gdtFullScreenPlayerOpensWithTheAdItIsLaunchedWith() throws Exception {
        load(factory(), "loadNativeAd", slot());
        GdtNativeAd ad = (GdtNativeAd) ((List<?>) ads.get(0)).get(0);
        com.ab.ads.abadinterface.entity.ABFullScreenInfo info = new com.ab.ads.abadinterface.entity.ABFullScreenInfo();
        // The player is later built without an intent, so what it shows comes from this launch
        // call.
        com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.launch(null, ad.getNativeAd(), info, "gdt-p1", "app", "req", slot(), new AdRequestInfo());
        org.robolectric.android.controller.ActivityController<com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity> player =
                Robolectric.buildActivity(com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.class);
        try {
            player.setup();
        } catch (StringIndexOutOfBoundsException expected) {
            // it stops after its layout is shown, at Color.parseColor("") of a hidden colour
        }
        assertNotNull(player.get().findViewById(com.bellalor.module_gdt.R.id.gdt_media_view));

        // Orientation 0 must give the same portrait layout, with the media view present.
        info.setOrientation(0);
        player = Robolectric.buildActivity(com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.class);
        try {
            player.setup();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        assertNotNull("an unset orientation lays out as portrait", player.get().findViewById(com.bellalor.module_gdt.R.id.gdt_media_view));

        // Launching with a null native ad makes the player finish as soon as it is set up.
        com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.launch(null, null, info, "gdt-p1", "app", "req", slot(), new AdRequestInfo());
        assertTrue("a player without its ad closes", Robolectric.buildActivity(com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.class).setup().get().isFinishing());
    }
}
