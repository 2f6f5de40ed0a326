/*
 * Exercises the TT ad factory end to end under Robolectric. start() starts the shared test SDK,
 * initialises a TTApplication with a fresh ModuleHandlerImpl, and then calls its non-public
 * initTTSdk by reflection. factory() then takes the first adapter maker in AbAdConfigManager. Each
 * test loads ads through Fakes helpers, which write one outcome string per load into heard and
 * each delivered ad into ads. The tests then check the adapter types, shown events, error codes
 * and banner lifecycle. The destroyed flag is shared with the factory through the destroy
 * callback, so the assertions can see a banner marking itself destroyed.
 */
package com.ab.ads.adapter.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.abadinterface.listener.load.SplashAdLoadListener;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.format.AdFormat;
import com.ab.ads.loader.ModuleHandlerImpl;
import com.ab.ads.report.TtReportHandler;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ab.ads.tt.TTApplication;
import com.ads.sdk.AdConstants;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every kind the TT factory offers, loaded through it over the stand-in of the TT SDK. */
@RunWith(RobolectricTestRunner.class)
public class TtAdFactoryTest {

    /**
     * Built in start() and used as the context for the module, the factory and every slot.
     */
    private Activity activity;
    /**
     * One "kind result" entry per load, in call order, for example "loadNativeAd 2 ads" or
     * "loadAudioAd error " plus the code; JUnit makes a new test instance per test, so each test
     * starts with this list empty.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Ads delivered by loads, in load order; tests cast entries by index, so ads.get(0) is always
     * the first load's ad.
     */
    private final List<Object> ads = new ArrayList<>();
    /**
     * Starts false for each test and changes only through destroy.setIsDestroy.
     */
    private boolean destroyed;
    /**
     * Handed to both createAdapter and the TtAdFactory constructor, so the banner code reads and
     * writes the same destroyed field the dislike test asserts on.
     */
    private final BannerDestroyInterface destroy = new BannerDestroyInterface() {
        public boolean isDestroy() { return destroyed; }
        public void setIsDestroy(boolean isDestroy) { destroyed = isDestroy; }
    };

    @Before
    public void start() throws Exception {
        Sdk.start();
        AbAdConfigManager.getInstance().setTtAppName("Example");
        TTApplication module = new TTApplication();
        ModuleHandlerImpl handler = new ModuleHandlerImpl();
        // The app id "tt-app" given here is the same id that initTTSdk, factory() and the direct
        // TtAdFactory construction use.
        module.init(activity = Robolectric.buildActivity(Activity.class).setup().get(), handler, "tt-app");
        // the module starts the TT SDK once it finds the SDK's class, a hidden name: here it starts it as it would then
        Method startSdk = TTApplication.class.getDeclaredMethod("initTTSdk", String.class, String.class, Context.class, ModuleHandler.class);
        // Without this, invoking a non-public method through reflection throws
        // IllegalAccessException.
        startSdk.setAccessible(true);
        // The arguments mirror init above: the same app id, the app name set on the config
        // manager, the activity and the handler.
        startSdk.invoke(module, "tt-app", "Example", activity, handler);
    }

    private ABAdInternalFactory factory() {
        // Only the TT module is initialised in start(), so the test takes the first registered
        // maker as the TT one; the trailing argument is passed as null.
        return AbAdConfigManager.getInstance().getAdapterMakerInterfaceList().get(0).createAdapter(activity, "tt-app", destroy, null);
    }

    private ABAdSlot slot() {
        // The default slot carries placement "tt-p1", which the overlapping-loads test expects to
        // read back from the splash adapter.
        return Fakes.slot(activity, AdPlatform.kTTPlatform, "tt-p1");
    }

    private void load(ABAdInternalFactory factory, String kind, ABAdSlot slot) throws Exception {
        // The outcome goes to heard and any delivered ad to ads, so later assertions can index
        // into both lists.
        Fakes.load(factory, kind, slot, heard, ads);
    }

    /**
     * The two flags pick the adapter. For banners, both express=true and express=false give
     * BannerAdapter. For interstitials, (false,true) gives InterstitialAdAdapter, while
     * (true,false) and (false,false) both give TtInterstitialAd, as the expected list below shows.
     */
    private ABAdSlot slot(boolean express, boolean newInterstitial) {
        ABAdSlot slot = slot();
        slot.setExpress(express);
        slot.setNewInterstitialAd(newInterstitial);
        return slot;
    }

    @Test
    public void theModuleRegistersItsMakerAndReportHandlerAndLeavesWithoutItsSdkClass() {
        AbAdConfigManager.getInstance().setTtAppId("tt-app");
        Fakes.assertModuleJoins(PlatformType.TT, TtReportHandler.class, AdPlatform.kTTPlatform, TtAdFactory.class);
    }

    @Test
    public void everyKindLoadsWrappedAndIsShownToItsEnd() throws Exception {
        ABAdInternalFactory factory = factory();
        List<String> events = new ArrayList<>();
        // Loaded in this order with the default slot; each load adds one entry to heard and its
        // shown events to events, so both expected lists follow this order.
        for (String kind : new String[]{"loadNativeAd", "loadNativeExpressAd", "loadSplashAd", "loadRewardVideoAd",
                "loadFullScreenVideoAd", "loadDrawExpressAd", "loadAudioAd", "loadLinkageAd"}) {
            Fakes.loadAndShow(factory, kind, slot(), activity, heard, events);
        }
        // Banner and interstitial loads come last, each with explicit flags, because those flags
        // choose the adapter class.
        Fakes.loadAndShow(factory, "loadBannerAd", slot(true, false), activity, heard, events);
        Fakes.loadAndShow(factory, "loadBannerAd", slot(false, false), activity, heard, events);
        Fakes.loadAndShow(factory, "loadInterstitialAd", slot(false, true), activity, heard, events);
        Fakes.loadAndShow(factory, "loadInterstitialAd", slot(true, false), activity, heard, events);
        Fakes.loadAndShow(factory, "loadInterstitialAd", slot(false, false), activity, heard, events);
        // Native, native express and draw loads report two ads each. Audio and linkage both end
        // with errorCode9. The three interstitial slots give one InterstitialAdAdapter and then
        // two TtInterstitialAd.
        assertEquals(Arrays.asList("loadNativeAd 2 ads", "loadNativeExpressAd 2 ads", "loadSplashAd SplashAdAdapter",
                "loadRewardVideoAd RewardVideoAdAdapter", "loadFullScreenVideoAd TtFullScreenVideoAd", "loadDrawExpressAd 2 ads",
                "loadAudioAd error " + AdConstants.errorCode9, "loadLinkageAd error " + AdConstants.errorCode9,
                "loadBannerAd BannerAdapter", "loadBannerAd BannerAdapter", "loadInterstitialAd InterstitialAdAdapter",
                "loadInterstitialAd TtInterstitialAd", "loadInterstitialAd TtInterstitialAd"), heard);
        // Audio and linkage add no events because they never load. Each banner shows and is then
        // clicked, and each interstitial shows and then closes, so the five banner and
        // interstitial loads add ten entries.
        assertEquals(Arrays.asList("TtNativeAd onAdShow", "TtNativeAd onAdClicked",
                "NativeExpressAdAdapter onRenderSuccess", "NativeExpressAdAdapter onADShow", "NativeExpressAdAdapter onADClicked",
                "SplashAdAdapter onAdShow", "SplashAdAdapter onAdExposure", "SplashAdAdapter onAdClicked", "SplashAdAdapter onAdDismiss",
                "RewardVideoAdAdapter onAdShow", "RewardVideoAdAdapter onVideoComplete", "RewardVideoAdAdapter onRewardVerify", "RewardVideoAdAdapter onAdClose",
                "TtFullScreenVideoAd onAdShow", "TtFullScreenVideoAd onVideoComplete", "TtFullScreenVideoAd onAdClose",
                "DrawExpressAdapter onRenderSuccess", "DrawExpressAdapter onADShow", "DrawExpressAdapter onADClicked",
                "BannerAdapter onAdShow", "BannerAdapter onAdClicked", "BannerAdapter onAdShow", "BannerAdapter onAdClicked",
                "InterstitialAdAdapter onAdShow", "InterstitialAdAdapter onAdClose", "TtInterstitialAd onAdShow", "TtInterstitialAd onAdClose",
                "TtInterstitialAd onAdShow", "TtInterstitialAd onAdClose"), events);
    }

    @Test
    public void noAdAndTimeOutFromTheSdkEndTheLoadWithTheirCodes() throws Exception {
        // For the load methods, the second argument is the SDK listener, so each TTAdNative call
        // stores it; the test then fires its callbacks by hand in call order.
        final List<Object> sdkListeners = new ArrayList<>();
        TTAdNative adNative = (TTAdNative) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TTAdNative.class},
                (p, m, a) -> sdkListeners.add(a[1]));
        // Built directly over the proxy rather than through the module, so nothing answers a load
        // unless the test calls the captured listener.
        TtAdFactory factory = new TtAdFactory(activity, adNative, "tt-app", destroy);
        load(factory, "loadNativeAd", slot());
        ((TTAdNative.FeedAdListener) sdkListeners.get(0)).onError(20001, "no ad");
        load(factory, "loadSplashAd", slot());
        ((TTAdNative.SplashAdListener) sdkListeners.get(1)).onTimeout();
        assertEquals(Arrays.asList("loadNativeAd error 20001", "loadSplashAd error " + AdConstants.errorCode8), heard);
    }

    @Test
    public void dislikedBannerClosesAndEndsItsRefreshAndADestroyedOneLeavesItsContainer() throws Exception {
        ABAdSlot slot = slot(true, false);
        load(factory(), "loadBannerAd", slot);
        BannerAdapter banner = (BannerAdapter) ads.get(0);
        final List<String> events = new ArrayList<>();
        banner.setInteractionListener((ABBannerInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABBannerInteractionListener.class}, (p, m, a) -> events.add(m.getName())));
        // showView adds the express ad view to the slot's container, giving it exactly one child.
        banner.showView();
        assertEquals(1, slot.getContainer().getChildCount());
        // The long click is how this test dislikes the banner; that must set the shared destroyed
        // flag and send onClose to the interaction listener.
        banner.getExpressAd().getExpressAdView().performLongClick();
        assertTrue(destroyed);
        assertTrue(events.contains("onClose"));
        // Closing alone leaves the view attached; only destroy() below takes it out of its parent.
        assertNotNull(banner.getExpressAd().getExpressAdView().getParent());
        banner.destroy();
        assertNull("the destroyed banner's view leaves the slot", banner.getExpressAd().getExpressAdView().getParent());
    }

    @Test
    public void aBannerIsExposedOnceAndOverlappingLoadsKeepTheirOwnPlacements() throws Exception {
        ABAdSlot slot = slot(false, false);
        load(factory(), "loadBannerAd", slot);
        BannerAdapter banner = (BannerAdapter) ads.get(0);
        final List<String> events = new ArrayList<>();
        // Showing exposes the banner, after which isAdValid must report it spent.
        Fakes.show(banner, activity, slot.getContainer(), events);
        assertFalse("an exposed banner is spent", banner.isAdValid());
        // Detaching and re-attaching the container after the banner was shown checks that a second
        // attach sends no second onAdShow.
        ViewGroup screen = (ViewGroup) slot.getContainer().getParent();
        screen.removeView(slot.getContainer());
        Fakes.reporting(() -> screen.addView(slot.getContainer()));
        assertEquals("shown again, it is exposed once", 1, java.util.Collections.frequency(events, "BannerAdapter onAdShow"));

        // Second part: two loads from one new factory, each with its own slot, to check that
        // neither adapter takes the other's placement.
        ads.clear();
        ABAdInternalFactory factory = factory();
        for (Method method : factory.getClass().getMethods()) {
            // loadSplashAd is found by name and called with its own listener proxy, which adds the
            // splash ad to ads on onAdLoaded and only returns false for every other callback.
            if (method.getName().equals("loadSplashAd")) method.invoke(factory, slot(), new AdRequestInfo(),
                    (SplashAdLoadListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SplashAdLoadListener.class},
                            (p, m, a) -> m.getName().equals("onAdLoaded") && ads.add(a[0])));
        }
        // This load uses placement "tt-p2", so the splash ad loaded just before must still report
        // "tt-p1".
        load(factory, "loadRewardVideoAd", Fakes.slot(activity, AdPlatform.kTTPlatform, "tt-p2"));
        assertEquals("tt-p1", ((SplashAdAdapter) ads.get(0)).unionPlacementId());
        assertEquals("tt-p2", ((RewardVideoAdAdapter) ads.get(1)).unionPlacementId());
    }

    @Test
    public void reportDataIsBuiltForTtAdsOnly() {
        TtReportHandler handler = new TtReportHandler();
        // Given a GDT native ad, the TT report handler returns null instead of report data.
        assertNull(handler.createReportData(Fakes.nativeAd(AdPlatform.kGDTPlatform, "g"), "gdt", "gdt-p1", "app", "p1",
                AdFormat.NATIVE_AD.getAdType(), false, false));
    }
}
