package com.ab.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.load.NativeAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ads.sdk.AdConstants;
import com.ads.sdk.ReportManager;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The rounds of a load: the house factory first, then the networks one by one (waterfall) or all at once
 * (bidding), the server's accept list (112) deciding which network ads count. The 112 report itself is answered
 * here by the test, as the server would.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderTest {

    /** A loader of native ads whose 112 reports are kept for the test to answer. */
    static class Loader extends BaseAdLoader {
        final List<List<ABReportData>> reports = new ArrayList<>();
        AdRequestInfo reported;

        @Override
        public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot adSlot, AdRequestInfo info) {
            adSlot.setNeedCount(adCount);
            factory.loadNativeAd(adSlot, info, new NativeAdLoadListener() {
                public void onAdLoaded(List<ABNativeAd> ads, AdRequestInfo info) { getFetchCallback().onLoadSuccess(ads, info); }
                public void onError(int code, String msg, AdRequestInfo info) { getFetchCallback().onLoadFail(code, msg, info); }
                public void onAdLoadSucceeded(List<ABNativeAd> ads) { }
                public void onAdLoadFailed(int code, String msg) { }
            });
        }

        /** Network ads have report data; house ads have none, as with the real handlers. */
        @Override
        public ABReportData createReportData(Object ad, Map<AdPlatform, String> map, String platformId) {
            AdPlatform platform = ((BaseAttributeInterface) ad).getAdSourcePlatform();
            if (platform == AdPlatform.kABPlatform) return null;
            ABReportData data = new ABReportData();
            data.setPlatform_type("" + platform.ordinal());
            return data;
        }

        @Override
        public void requestReport(ReportManager requester, List<ABReportData> data, AdRequestInfo info) {
            reports.add(data);
            reported = info;
        }

        @Override
        public Context getContext() { return null; }

        @Override
        public String getAdName() { return "test"; }

        @Override
        public String getLogTag() { return "test"; }

        void accept(String booleans) {
            response(112, booleans, "", reported);
        }
    }

    private final List<String> calls = new ArrayList<>();
    private final List<String> outcome = new ArrayList<>();
    private ABAdSlot slot;

    @Before
    public void start() {
        slot = new ABAdSlot();
        slot.setContext(Sdk.start());
        slot.setAbPlatformId("p1");
        slot.setTimeout(5000);
    }

    private ABAdInternalFactory answering(PlatformType platform, final List<ABNativeAd> ads) {
        return Fakes.factory(platform, calls, (method, listener, info, args) -> {
            if (ads == null) Fakes.call(listener, "onError", 1, "none", info);
            else Fakes.call(listener, "onAdLoaded", ads, info);
        });
    }

    private ABAdInternalFactory silent(PlatformType platform) {
        return Fakes.factory(platform, calls, (method, listener, info, args) -> { });
    }

    private void load(Loader loader, int count, List<Integer> sort, ABAdInternalFactory... factories) {
        Deque<ABAdInternalFactory> deque = new ArrayDeque<>(Arrays.asList(factories));
        loader.startLoad(new ABLogicConfig.Builder().adCount(count).adSlot(slot).mABAdFactoryDeque(deque)
                .adType(4).mSortLists(sort).mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    public void onLoadSuccess(List<ABNativeAd> ads) { outcome.add("ads " + ads); }
                    public void onLoadFail(int code, String msg) { outcome.add("fail " + code); }
                }).build());
    }

    /** After a network's batch the SDK reports its stats; that report cannot leave with the hidden strings. */
    private static void reportingStats(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            // ParamUtils.addCommonParams -> NetUtils.getNetWorkStatus: getSystemService("") is null
            if (!(cause instanceof NullPointerException)) throw e;
        }
    }

    @Test
    public void theHouseFactoryMustLead() {
        try {
            load(new Loader(), 1, new ArrayList<Integer>(), answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g")));
            fail("a load that does not start with the house factory is refused");
        } catch (RuntimeException expected) {
        }
        assertTrue(calls.isEmpty());
    }

    @Test
    public void houseAdsAloneEndTheLoadWhenTheyAreEnough() {
        Loader loader = new Loader();
        load(loader, 2, new ArrayList<Integer>(), answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kABPlatform, "h1", "h2", "h3")),
                answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g")));
        assertEquals(Arrays.asList("ads [h1, h2]"), outcome);
        assertEquals(Arrays.asList("BELLALOR loadNativeAd"), calls);
    }

    @Test
    public void waterfallKeepsOnlyTheAdsTheServerAcceptsAndAsksTheNextNetworkForTheRest() {
        Loader loader = new Loader();
        load(loader, 2, new ArrayList<Integer>(), answering(PlatformType.BELLALOR, null),
                answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1", "g2")),
                answering(PlatformType.TT, Fakes.nativeAds(AdPlatform.kTTPlatform, "t1")));
        assertEquals(2, slot.getNeedCount());
        assertEquals(1, loader.reports.size());
        assertEquals(2, loader.reports.get(0).size());
        reportingStats(() -> loader.accept("[true,false]"));
        assertEquals("the next network is asked for what is missing", 1, slot.getNeedCount());
        reportingStats(() -> loader.accept("[true]"));
        assertEquals(Arrays.asList("ads [g1, t1]"), outcome);
        assertEquals(Arrays.asList("BELLALOR loadNativeAd", "GDT loadNativeAd", "TT loadNativeAd"), calls);
    }

    @Test
    public void waterfallEndsInRefusedWhenTheServerRefusesAndInNoAdWhenThereIsNone() {
        Loader refused = new Loader();
        load(refused, 1, new ArrayList<Integer>(), answering(PlatformType.BELLALOR, null),
                answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1")));
        reportingStats(() -> refused.accept("[false]"));
        assertEquals(Arrays.asList("fail " + AdConstants.errorCode16), outcome);

        outcome.clear();
        reportingStats(() -> load(new Loader(), 1, new ArrayList<Integer>(), answering(PlatformType.BELLALOR, null),
                answering(PlatformType.GDT, null)));
        assertEquals(Arrays.asList("fail " + AdConstants.errorCode1), outcome);
    }

    @Test
    public void timeOutDeliversWhatTheWaterfallHasOrTheTimeOutCode() {
        load(new Loader(), 1, new ArrayList<Integer>(), silent(PlatformType.BELLALOR));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("fail " + AdConstants.errorCode8), outcome);
    }

    @Test
    public void biddingAsksEveryNetworkAtOnceAndOrdersTheAcceptedAdsByTheServersSortList() {
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.AUTO_ECPM, true);
        AbAdConfigManager.getInstance().setGdtId("gdt");
        AbAdConfigManager.getInstance().setTtAppId("tt");
        AbAdConfigManager.getInstance().buildPlatform();
        Loader loader = new Loader();
        final List<ABNativeAd> house = Fakes.nativeAds(AdPlatform.kABPlatform, "h");
        ABAdInternalFactory houseFactory = Fakes.factory(PlatformType.BELLALOR, calls, (method, listener, info, args) -> {
            // the house answer names the platform order for its placement
            info.setPlacementId("p1");
            info.setPlatformSortMap(Collections.singletonMap("p1",
                    Arrays.asList(AdPlatform.kTTPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal())));
            Fakes.call(listener, "onAdLoaded", house, info);
        });
        // the network factories claim the house platform here, so that no stats report (which cannot leave) is due
        load(loader, 3, new ArrayList<Integer>(), houseFactory,
                answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1", "g2")),
                answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kTTPlatform, "t1")));
        assertEquals(3, calls.size());
        assertEquals(1, loader.reports.size());
        assertEquals(3, loader.reports.get(0).size());
        loader.accept("[false,true,true]");
        assertEquals(Arrays.asList("ads [h, t1, g2]"), outcome);
    }
}
