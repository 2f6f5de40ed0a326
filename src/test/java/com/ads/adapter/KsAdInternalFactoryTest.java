package com.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.format.AdFormat;
import com.ab.ads.ks.KSApplication;
import com.ab.ads.loader.FactoryQueueBuilder;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every kind the KS factory offers, loaded through it over the stand-in of the KS SDK. */
@RunWith(RobolectricTestRunner.class)
public class KsAdInternalFactoryTest {

    private FragmentActivity activity;
    private final List<String> heard = new ArrayList<>();
    private final List<Object> ads = new ArrayList<>();

    @Before
    public void start() {
        Sdk.start();
        new KSApplication().init(activity = Robolectric.buildActivity(FragmentActivity.class).setup().get(), new ModuleHandlerImpl(), "ks-app");
    }

    private ABAdInternalFactory factory() {
        return AbAdConfigManager.getInstance().getAdapterMakerInterfaceList().get(0).createAdapter(activity, "ks-app", new BannerDestroyInterface() {
            public boolean isDestroy() { return false; }
            public void setIsDestroy(boolean isDestroy) { }
        }, null);
    }

    private ABAdSlot slot() {
        ABAdSlot slot = new ABAdSlot();
        slot.setContext(activity);
        slot.setAbPlatformId("p1");
        slot.setUnionPlacementMap(Collections.singletonMap(AdPlatform.kKSPlatform, "4000"));
        slot.setNeedCount(2);
        slot.setWidth(320);
        slot.setRewardInfo(new ABRewardInfo());
        return slot;
    }

    private void load(ABAdInternalFactory factory, String kind, ABAdSlot slot) throws Exception {
        Fakes.load(factory, kind, slot, heard, ads);
    }

    @Test
    public void theModuleRegistersItsMakerAndReportHandlerAndItsFactoryEntersTheQueue() {
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        assertEquals(PlatformType.KS, config.getAdapterMakerInterfaceList().get(0).getPlatform());
        assertTrue(config.getModuleReportDataList().get(0) instanceof KsReportHandler);
        // the SDK class to look for is a hidden string: Class.forName("") fails, so the platform is removed
        config.setKsAppId("ks-app");
        assertFalse(config.isPlatformContain(AdPlatform.kKSPlatform));

        // were its SDK class found, KS would stay in the platforms the host gave an id for
        config.buildPlatform();
        config.updateFrequencySortList(Collections.singletonMap("p1", Collections.singletonList(AdPlatform.kKSPlatform.ordinal())));
        assertTrue(FactoryQueueBuilder.buildQueue("p1", slot().getUnionPlacementMap()).getFirst() instanceof KsAdInternalFactory);
    }

    @Test
    public void everyKindLoadsWithTheAdsAskedForWrappedAndTheOthersEndWithCode9() throws Exception {
        ABAdInternalFactory factory = factory();
        for (String kind : new String[]{"loadNativeAd", "loadNativeExpressAd", "loadDrawExpressAd", "loadSplashAd",
                "loadRewardVideoAd", "loadFullScreenVideoAd", "loadBannerAd", "loadInterstitialAd", "loadAudioAd", "loadLinkageAd"}) {
            load(factory, kind, slot());
        }
        assertEquals(Arrays.asList("loadNativeAd 2 ads", "loadNativeExpressAd 2 ads", "loadDrawExpressAd 2 ads",
                "loadSplashAd KsSplashAdAdapter", "loadRewardVideoAd KsRewardVideoAdAdapter",
                "loadFullScreenVideoAd KsFullScreenVideoAdAdapter", "loadBannerAd error " + AdConstants.errorCode9,
                "loadInterstitialAd error " + AdConstants.errorCode9, "loadAudioAd error " + AdConstants.errorCode9,
                "loadLinkageAd error " + AdConstants.errorCode9), heard);
    }

    @Test
    public void noAdOrNoActivityEndsTheLoad() throws Exception {
        ABAdSlot none = slot();
        none.setNeedCount(0);
        load(factory(), "loadNativeAd", none);
        ABAdSlot application = slot();
        application.setContext(activity.getApplication());
        load(factory(), "loadRewardVideoAd", application);
        assertEquals(Arrays.asList("loadNativeAd error " + AdConstants.errorCode1, "loadRewardVideoAd error " + AdConstants.errorCode9), heard);
    }

    @Test
    public void splashShowsAsAViewOrAsAFragmentInTheHostsContainer() throws Exception {
        for (boolean fragment : new boolean[]{false, true}) {
            ABAdSlot slot = slot();
            slot.setFragmentShow(fragment);
            load(factory(), "loadSplashAd", slot);
            KsSplashAdAdapter splash = (KsSplashAdAdapter) ads.get(ads.size() - 1);
            List<String> events = new ArrayList<>();
            splash.setInteractionListener((ABSplashInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ABSplashInteractionListener.class}, (p, m, a) -> events.add(m.getName())));
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            try {
                splash.showAd(container);
                ShadowLooper.idleMainLooper();
            } catch (NullPointerException expected) {
                // its exposure report cannot leave: getSystemService("") is null in NetUtils
            }
            assertEquals(Arrays.asList("onAdExposure", "onAdShow"), events);
            android.view.ViewGroup shown = (android.view.ViewGroup) container.getChildAt(0);
            assertEquals(1, shown.getChildCount());
            assertEquals(fragment, shown.getId() != View.NO_ID);
        }
    }

    @Test
    public void reportDataIsBuiltForKsAdsOnly() throws Exception {
        load(factory(), "loadNativeExpressAd", slot());
        load(factory(), "loadSplashAd", slot());
        KsReportHandler handler = new KsReportHandler();
        for (Object ksAd : new Object[]{((List<?>) ads.get(0)).get(0), ads.get(1)}) {
            assertNotNull(handler.createReportData(ksAd, "ks-app", "4000", "app", "p1", AdFormat.NATIVE_AD.getAdType(), true, false));
        }
        assertNull(handler.createReportData(Fakes.nativeAd(AdPlatform.kGDTPlatform, "g"), "gdt", "gdt-p1", "app", "p1",
                AdFormat.NATIVE_AD.getAdType(), false, false));
    }
}
