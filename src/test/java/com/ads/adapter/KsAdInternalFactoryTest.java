/*
 * Starts the SDK, then initialises the KS module with app id "ks-app" on a set-up
 * FragmentActivity, which registers the KS maker in the config manager. Each factory() call makes
 * a new factory from that maker. Loads go through Fakes, which records listener outcomes in heard
 * and ads, and show events in a separate list. Beyond the full sweep of kinds, the tests cover
 * empty or application-context requests, a splash shown as a fragment, and a report handler that
 * ignores ads from other platforms.
 */
package com.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.format.AdFormat;
import com.ab.ads.ks.KSApplication;
import com.ab.ads.loader.ModuleHandlerImpl;
import com.ab.ads.report.KsReportHandler;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ads.sdk.AdConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every kind the KS factory offers, loaded through it over the stand-in of the KS SDK. */
@RunWith(RobolectricTestRunner.class)
public class KsAdInternalFactoryTest {

    /**
     * Set inside the init call in start, so the module and every slot share this one activity.
     */
    private FragmentActivity activity;
    private final List<String> heard = new ArrayList<>();
    private final List<Object> ads = new ArrayList<>();

    @Before
    public void start() {
        Sdk.start();
        new KSApplication().init(activity = Robolectric.buildActivity(FragmentActivity.class).setup().get(), new ModuleHandlerImpl(), "ks-app");
    }

    private ABAdInternalFactory factory() {
        // Index 0 works because Sdk.start resets the config manager before KSApplication.init
        // registers its maker. The banner-destroy hook always reports "not destroyed".
        return AbAdConfigManager.getInstance().getAdapterMakerInterfaceList().get(0).createAdapter(activity, "ks-app", new BannerDestroyInterface() {
            public boolean isDestroy() { return false; }
            public void setIsDestroy(boolean isDestroy) { }
        }, null);
    }

    private ABAdSlot slot() {
        // Maps the KS platform to placement "4000" on a slot that asks for 2 ads at 320 x 480.
        return Fakes.slot(activity, AdPlatform.kKSPlatform, "4000");
    }

    private void load(ABAdInternalFactory factory, String kind, ABAdSlot slot) throws Exception {
        Fakes.load(factory, kind, slot, heard, ads);
    }

    @Test
    public void theModuleRegistersItsMakerAndReportHandlerAndLeavesWithoutItsSdkClass() {
        // The KS app id is set before the join check, just as the host would provide it.
        AbAdConfigManager.getInstance().setKsAppId("ks-app");
        Fakes.assertModuleJoins(PlatformType.KS, KsReportHandler.class, AdPlatform.kKSPlatform, KsAdInternalFactory.class);
    }

    @Test
    public void everyKindLoadsWrappedAndIsShownToItsEndAndTheOthersEndWithCode9() throws Exception {
        ABAdInternalFactory factory = factory();
        List<String> events = new ArrayList<>();
        // Kinds are loaded and shown in this order, and both heard and events are compared in the
        // same order.
        for (String kind : new String[]{"loadNativeAd", "loadNativeExpressAd", "loadDrawExpressAd", "loadSplashAd",
                "loadRewardVideoAd", "loadFullScreenVideoAd", "loadBannerAd", "loadInterstitialAd", "loadAudioAd", "loadLinkageAd"}) {
            ABAdSlot slot = slot();
            // With no container, Fakes.show adds nothing of its own before showing the ad.
            slot.setContainer(null);
            Fakes.loadAndShow(factory, kind, slot, activity, heard, events);
        }
        // The three native kinds report a list of 2 ads, matching the slot's count of two. Splash,
        // reward and full-screen each report a single adapter. Banner, interstitial, audio and
        // linkage fail with errorCode9, so they produce no events.
        assertEquals(Arrays.asList("loadNativeAd 2 ads", "loadNativeExpressAd 2 ads", "loadDrawExpressAd 2 ads",
                "loadSplashAd KsSplashAdAdapter", "loadRewardVideoAd KsRewardVideoAdAdapter",
                "loadFullScreenVideoAd KsFullScreenVideoAdAdapter", "loadBannerAd error " + AdConstants.errorCode9,
                "loadInterstitialAd error " + AdConstants.errorCode9, "loadAudioAd error " + AdConstants.errorCode9,
                "loadLinkageAd error " + AdConstants.errorCode9), heard);
        // Only the six kinds that loaded produce events. The native express wrapper reports
        // onRenderSuccess before it is shown, and the reward adapter reports onRewardVerify after
        // onVideoComplete and before onAdClose.
        assertEquals(Arrays.asList("KsNativeAdAdapter onAdShow", "KsNativeAdAdapter onAdClicked",
                "KsNativeExpressAdWrapper onRenderSuccess", "KsNativeExpressAdWrapper onADShow", "KsNativeExpressAdWrapper onADClicked",
                "KsDrawVideoAdAdapter onADShow", "KsDrawVideoAdAdapter onADClicked",
                "KsSplashAdAdapter onAdExposure", "KsSplashAdAdapter onAdShow", "KsSplashAdAdapter onAdClicked", "KsSplashAdAdapter onAdDismiss",
                "KsRewardVideoAdAdapter onAdShow", "KsRewardVideoAdAdapter onVideoComplete", "KsRewardVideoAdAdapter onRewardVerify", "KsRewardVideoAdAdapter onAdClose",
                "KsFullScreenVideoAdAdapter onAdShow", "KsFullScreenVideoAdAdapter onVideoComplete", "KsFullScreenVideoAdAdapter onAdClose"), events);
    }

    @Test
    public void noAdOrNoActivityEndsTheLoad() throws Exception {
        ABAdSlot none = slot();
        // A count of 0 makes both native and draw loads fail with errorCode1.
        none.setNeedCount(0);
        load(factory(), "loadNativeAd", none);
        load(factory(), "loadDrawExpressAd", none);
        ABAdSlot application = slot();
        // An application context in place of the activity makes the reward video load fail with
        // errorCode9.
        application.setContext(activity.getApplication());
        load(factory(), "loadRewardVideoAd", application);
        assertEquals(Arrays.asList("loadNativeAd error " + AdConstants.errorCode1, "loadDrawExpressAd error " + AdConstants.errorCode1,
                "loadRewardVideoAd error " + AdConstants.errorCode9), heard);
    }

    @Test
    public void splashShowsAsAFragmentInTheHostsContainer() throws Exception {
        ABAdSlot slot = slot();
        slot.setContainer(null);
        // Requests the fragment form of the splash with no host container, so Fakes.show supplies
        // the screen.
        slot.setFragmentShow(true);
        load(factory(), "loadSplashAd", slot);
        // The first entry in ads is the adapter that onAdLoaded delivered.
        KsSplashAdAdapter splash = (KsSplashAdAdapter) ads.get(0);
        // A listener that does nothing is attached before the validity check.
        splash.setInteractionListener((ABSplashInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABSplashInteractionListener.class}, (p, m, a) -> null));
        // The splash counts as valid before it has been shown.
        assertTrue("valid until shown", splash.isAdValid());
        List<String> events = new ArrayList<>();
        Fakes.show(splash, activity, null, events);
        assertEquals(Arrays.asList("KsSplashAdAdapter onAdExposure", "KsSplashAdAdapter onAdShow", "KsSplashAdAdapter onAdClicked",
                "KsSplashAdAdapter onAdDismiss"), events);
        // The first child of the content view is the screen FrameLayout that Fakes.show set, and
        // its first child is the view holding the splash.
        ViewGroup shown = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup fragmentHolder = (ViewGroup) shown.getChildAt(0);
        // The holder must have an id, as a fragment container needs one, and it holds exactly one
        // child view.
        assertTrue(fragmentHolder.getId() != View.NO_ID);
        assertEquals(1, fragmentHolder.getChildCount());
    }

    @Test
    public void reportDataIsBuiltForKsAdsOnly() {
        // Given an ad from the GDT platform, the KS handler returns null instead of building
        // report data.
        KsReportHandler handler = new KsReportHandler();
        assertNull(handler.createReportData(Fakes.nativeAd(AdPlatform.kGDTPlatform, "g"), "gdt", "gdt-p1", "app", "p1",
                AdFormat.NATIVE_AD.getAdType(), false, false));
    }
}
