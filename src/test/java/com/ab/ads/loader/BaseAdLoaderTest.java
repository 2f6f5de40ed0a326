/*
 * Drives NativeAdLoader directly with factories built by Fakes. The first factory passed is the
 * house factory, and the rest form the network queue in the order given. Every factory records its
 * load in calls: answering ones deliver a fixed ad list or an error, and silent ones never answer.
 * Each network ad goes through the report handler registered in start(), which records it in
 * reported, and accept() answers the 112 report with a list of booleans saying which reported ads
 * count. Each listener callback adds "ads [...]" or "fail code" to outcome.
 */
package com.ab.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.nativead.NativeAdLoader;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ads.sdk.AdConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The rounds of a load, through the SDK's native loader: the house factory first, then the networks one by one
 * (waterfall) or all at once (bidding), the server's accept list (112) deciding which network ads count. The
 * networks' ads get their report data from the handler a module registers; the 112 report cannot leave (the
 * network status asks a system service named ""), so the test answers it as the server would.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderTest {

    /**
     * One "PLATFORM method" entry per factory load, in call order, so a network that is never
     * asked is missing here.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * One entry per listener callback, so a second success or failure would show up as an extra
     * element.
     */
    private final List<String> outcome = new ArrayList<>();
    /**
     * The toString of every network ad given to the report handler, in the order received;
     * house-platform ads never get here.
     */
    private final List<String> reported = new ArrayList<>();
    /**
     * Set by the most recent answering factory; accept() passes it back with each 112 answer.
     */
    private AdRequestInfo loadRecord;
    private Activity activity;
    private ABAdSlot slot;
    /**
     * Kept so that accept() answers the loader of the latest load.
     */
    private NativeAdLoader loader;
    /**
     * The server's config asks for bidding: the loader reads that from the preferences, where with the hidden
     * keys "" it would share its key with the app id that the loader reads as a string.
     */
    private boolean bidding;

    @Before
    public void start() {
        Sdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = Fakes.slot(activity, null, null);
        // 5000 ms; the time-out test idles six seconds to get past it.
        slot.setTimeout(5000);
        // The handler returns null for house-platform ads, so they get no report data; any other
        // ad is recorded and gets an empty ABReportData.
        new ModuleHandlerImpl().registerReportHandler((ad, unionAppId, unionPlaceId, appId, placementId, adType, express, newInterstitial) -> {
            if (((BaseAttributeInterface) ad).getAdSourcePlatform() == AdPlatform.kABPlatform) return null;
            reported.add(ad.toString());
            return new ABReportData();
        });
    }

    private ABAdInternalFactory answering(PlatformType platform, final List<ABNativeAd> ads) {
        // Answers synchronously inside the load call, so the loader's callbacks have all run by
        // the time load() returns.
        return Fakes.factory(platform, calls, (method, listener, info, args) -> {
            loadRecord = info;
            // A null list means the factory answers with an error of code 1 instead of ads.
            if (ads == null) Fakes.call(listener, "onError", 1, "none", info);
            else Fakes.call(listener, "onAdLoaded", ads, info);
        });
    }

    private ABAdInternalFactory silent(PlatformType platform) {
        // Never calls the listener, so only the slot's time-out can end a load that waits on it.
        return Fakes.factory(platform, calls, (method, listener, info, args) -> { });
    }

    private void load(int count, ABAdInternalFactory house, ABAdInternalFactory... networks) {
        loader = new NativeAdLoader(house, null, activity);
        // Setting autoEcpm switches the loader from the waterfall to bidding.
        if (bidding) loader.autoEcpm = true;
        // The count becomes the slot's wanted number of ads; the need count that the tests read
        // starts from it.
        slot.setAdCount(count);
        // The networks go into a fresh deque in argument order, which is the order a waterfall
        // asks them in.
        Fakes.reporting(() -> loader.loadNativeAds(slot, new ArrayDeque<>(Arrays.asList(networks)), new ABNativeAdListener() {
            public void onAdLoadSucceeded(List<ABNativeAd> ads) { outcome.add("ads " + ads); }
            public void onAdLoadFailed(int code, String msg) { outcome.add("fail " + code); }
        }));
    }

    /** The server's answer to the last 112 report: which of the reported ads it accepts. */
    private void accept(String booleans) {
        // 112 is the report type; the booleans line up in order with the ads reported from the
        // last answer.
        Fakes.reporting(() -> loader.response(112, booleans, "", loadRecord));
    }

    @Test
    public void theHouseFactoryMustLead() {
        try {
            // A GDT factory passed in the house position must make the loader throw before any
            // factory is asked.
            load(1, answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g")));
            fail("a load that does not start with the house factory is refused");
        } catch (RuntimeException expected) {
        }
        assertTrue(calls.isEmpty());
    }

    @Test
    public void houseAdsAloneEndTheLoadWhenTheyAreEnough() {
        // Three house ads for a count of two: only the first two are delivered, and the GDT
        // factory is never asked.
        load(2, answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kABPlatform, "h1", "h2", "h3")),
                answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g")));
        assertEquals(Arrays.asList("ads [h1, h2]"), outcome);
        assertEquals(Arrays.asList("BELLALOR loadNativeAd"), calls);
    }

    @Test
    public void waterfallKeepsOnlyTheAdsTheServerAcceptsAndAsksTheNextNetworkForTheRest() {
        // The house answers with an error, so GDT is asked for the full count of two.
        load(2, answering(PlatformType.BELLALOR, null),
                answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1", "g2")),
                answering(PlatformType.TT, Fakes.nativeAds(AdPlatform.kTTPlatform, "t1")));
        // The need count stays at two until the server answers, because reported ads do not count
        // yet.
        assertEquals(2, slot.getNeedCount());
        assertEquals(Arrays.asList("g1", "g2"), reported);
        // g1 is accepted and g2 refused, so the need drops from two to one and TT is asked for one
        // ad.
        accept("[true,false]");
        assertEquals("the next network is asked for what is missing", 1, slot.getNeedCount());
        // t1 fills the need, and the ads are delivered in acceptance order: g1, then t1.
        accept("[true]");
        assertEquals(Arrays.asList("ads [g1, t1]"), outcome);
        assertEquals(Arrays.asList("BELLALOR loadNativeAd", "GDT loadNativeAd", "TT loadNativeAd"), calls);
    }

    @Test
    public void waterfallAsksEachNextNetworkForWhatTheAcceptedAdsLeaveMissing() {
        load(3, answering(PlatformType.BELLALOR, null),
                answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1", "g2")),
                answering(PlatformType.TT, Fakes.nativeAds(AdPlatform.kTTPlatform, "t1")),
                answering(PlatformType.KS, Fakes.nativeAds(AdPlatform.kKSPlatform, "k1", "k2")));
        // Need three: accepting g1 leaves two, and TT is asked next.
        accept("[true,false]");
        assertEquals(2, slot.getNeedCount());
        // Refusing t1 leaves the need at two and moves on to KS; g1 is not counted a second time.
        accept("[false]");
        assertEquals("an accepted ad is counted once", 2, slot.getNeedCount());
        // Accepting both KS ads fills the need, and the result is g1, k1, k2.
        accept("[true,true]");
        assertEquals(Arrays.asList("ads [g1, k1, k2]"), outcome);
    }

    @Test
    public void waterfallEndsInRefusedWhenTheServerRefusesAndInNoAdWhenThereIsNone() {
        load(1, answering(PlatformType.BELLALOR, null), answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1")));
        // The only ad is refused and no network is left, so the load fails with errorCode16.
        accept("[false]");
        assertEquals(Arrays.asList("fail " + AdConstants.errorCode16), outcome);

        outcome.clear();
        // The house and GDT both answer with errors and no ad was ever reported, so the load fails
        // with errorCode1.
        load(1, answering(PlatformType.BELLALOR, null), answering(PlatformType.GDT, null));
        assertEquals(Arrays.asList("fail " + AdConstants.errorCode1), outcome);
    }

    @Test
    public void timeOutDeliversTheAdsInHand() {
        // The house gives one of the two wanted ads and GDT never answers, so after 5000 ms the
        // time-out delivers h1 alone.
        load(2, answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kABPlatform, "h1")), silent(PlatformType.GDT));
        Fakes.reporting(() -> ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("ads [h1]"), outcome);
        assertEquals(Arrays.asList("BELLALOR loadNativeAd", "GDT loadNativeAd"), calls);

        outcome.clear();
        // GDT's ad is still waiting for the server when the time-out fires, so no ad is in hand
        // and the load fails with errorCode8; the later accept must not add a success.
        load(1, answering(PlatformType.BELLALOR, null), answering(PlatformType.GDT, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1")));
        Fakes.reporting(() -> ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS));
        accept("[true]");
        assertEquals("the server's answer after the time-out changes nothing", Arrays.asList("fail " + AdConstants.errorCode8), outcome);
    }

    @Test
    public void biddingAsksEveryNetworkAtOnceAndOrdersTheAcceptedAdsByTheServersSortList() {
        bidding = true;
        AbAdConfigManager.getInstance().setGdtId("gdt");
        AbAdConfigManager.getInstance().setTtAppId("tt");
        AbAdConfigManager.getInstance().buildPlatform();
        final List<ABNativeAd> house = Fakes.nativeAds(AdPlatform.kABPlatform, "h");
        // The house answer puts placement "p1" and its sort list, TT before GDT, into the request
        // info the loader reads.
        ABAdInternalFactory houseFactory = Fakes.factory(PlatformType.BELLALOR, calls, (method, listener, info, args) -> {
            // the house answer names the platform order for its placement
            info.setPlacementId("p1");
            info.setPlatformSortMap(Collections.singletonMap("p1",
                    Arrays.asList(AdPlatform.kTTPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal())));
            Fakes.call(listener, "onAdLoaded", house, info);
        });
        // the network factories claim the house platform here, so that no stats report (which cannot leave) is due
        load(3, houseFactory, answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kGDTPlatform, "g1", "g2")),
                answering(PlatformType.BELLALOR, Fakes.nativeAds(AdPlatform.kTTPlatform, "t1")));
        // The house and both networks are called during one load, which shows that bidding asks
        // every network at once.
        assertEquals(3, calls.size());
        // All network ads are reported together, in queue order.
        assertEquals(Arrays.asList("g1", "g2", "t1"), reported);
        // g1 is refused and g2 and t1 are accepted. The sort list puts TT before GDT, so the three
        // wanted ads come out as the house ad h, then t1, then g2.
        accept("[false,true,true]");
        assertEquals(Arrays.asList("ads [h, t1, g2]"), outcome);
    }
}
