/*
 * Checks three loader rules. First, FactoryQueueBuilder.buildQueue turns a placement's server sort
 * list into a queue of factories made by the registered makers, using only network platforms that
 * have both a host app id and a slot placement. Second, NativeAdLoader clamps the requested count
 * to between one and three. Third, BannerAdLoader schedules a refresh on the main looper only when
 * the update time is in range and the banner is not destroyed. nextTaskIn reads the scheduled
 * delay.
 */
package com.ab.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.loader.banner.BannerAdLoader;
import com.ab.ads.nativead.NativeAdLoader;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {

    /**
     * House load calls from every bannerRefresh in the test, so the count grows by one for each
     * house load.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() {
        Sdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void queueHasTheRegisteredNetworksOfTheServersOrderThatTheHostAndTheSlotHaveIdsFor() {
        List<String> made = new ArrayList<>();
        ModuleHandlerImpl handler = new ModuleHandlerImpl();
        // Makers for three networks; each adds "PLATFORM appId" to made whenever it builds a
        // factory.
        for (PlatformType platform : Arrays.asList(PlatformType.GDT, PlatformType.TT, PlatformType.KS)) {
            handler.registerAdapterMaker(Fakes.maker(platform, made));
        }
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        // TT is given no app id, so it drops out of the queue even though the slot has a TT
        // placement.
        config.setGdtId("gdt-app");
        config.setKsAppId("ks-app");
        config.buildPlatform();
        // The server order for "p1" is KS, house, TT, GDT.
        config.updateFrequencySortList(Collections.singletonMap("p1", Arrays.asList(AdPlatform.kKSPlatform.ordinal(),
                AdPlatform.kABPlatform.ordinal(), AdPlatform.kTTPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal())));
        Map<AdPlatform, String> placements = new EnumMap<>(AdPlatform.class);
        placements.put(AdPlatform.kGDTPlatform, "gdt-1");
        placements.put(AdPlatform.kTTPlatform, "tt-1");
        placements.put(AdPlatform.kKSPlatform, "ks-1");

        // Only KS and GDT are built, in server order; the house entry is skipped and TT lacks an
        // app id.
        assertEquals(2, FactoryQueueBuilder.buildQueue("p1", placements).size());
        assertEquals("TT has no app id, the house leads by itself", Arrays.asList("KS ks-app", "GDT gdt-app"), made);

        made.clear();
        // Without a KS placement, only GDT remains.
        placements.remove(AdPlatform.kKSPlatform);
        assertEquals(1, FactoryQueueBuilder.buildQueue("p1", placements).size());
        assertEquals(Arrays.asList("GDT gdt-app"), made);
        // A placement with no sort list gives an empty queue.
        assertTrue(FactoryQueueBuilder.buildQueue("unknown", placements).isEmpty());
    }

    @Test
    public void nativeLoadsAskForOneToThreeAds() {
        ABAdInternalFactory house = Fakes.factory(PlatformType.BELLALOR, calls, (m, listener, info, args) -> { });
        List<Integer> asked = new ArrayList<>();
        // Counts of 0, 2 and 5 must give need counts of 1, 2 and 3.
        for (int count : new int[]{0, 2, 5}) {
            ABAdSlot slot = Fakes.slot(activity, null, null);
            slot.setAdCount(count);
            // An empty queue and a house factory that never answers; the need count is read right
            // after the call returns.
            new NativeAdLoader(house, null, activity).loadNativeAds(slot, new ArrayDeque<ABAdInternalFactory>(), new ABNativeAdListener() {
                public void onAdLoadSucceeded(List<com.ab.ads.abadinterface.ABNativeAd> ads) { }
                public void onAdLoadFailed(int code, String msg) { }
            });
            asked.add(slot.getNeedCount());
        }
        assertEquals(Arrays.asList(1, 2, 3), asked);
    }

    /** The milliseconds until the next task of the main looper, or -1 when none is due. */
    private static long nextTaskIn() {
        // Robolectric reports a next task time of 0 when nothing is scheduled; otherwise the time
        // is converted to a delay from the current uptime.
        long at = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return at == 0 ? -1 : at - SystemClock.uptimeMillis();
    }

    private long bannerRefresh(int updateTime, boolean destroyed) {
        // A banner proxy that answers only the source-platform question, with the house platform;
        // every other method returns null.
        final ABBannerAd banner = (ABBannerAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABBannerAd.class}, (p, m, a) -> m.getName().equals("getAdSourcePlatform") ? AdPlatform.kABPlatform : null);
        // The house answers synchronously with that banner, so the listener has run by the time
        // loadBanner returns.
        ABAdInternalFactory house = Fakes.factory(PlatformType.BELLALOR, calls,
                (m, listener, info, args) -> Fakes.call(listener, "onAdLoaded", banner, info));
        // setIsDestroy is ignored, so the destroyed state stays as the caller passed it.
        BannerDestroyInterface destroy = new BannerDestroyInterface() {
            public boolean isDestroy() { return destroyed; }
            public void setIsDestroy(boolean isDestroy) { }
        };
        ABAdSlot slot = Fakes.slot(activity, null, null);
        slot.setUpdateTime(updateTime);
        final List<ABBannerAd> shown = new ArrayList<>();
        new BannerAdLoader(house, null, activity, destroy).loadBanner(slot, new ArrayDeque<ABAdInternalFactory>(), new ABBannerAdListener() {
            public void onAdLoadSucceeded(ABBannerAd ad) { shown.add(ad); }
            public void onAdLoadFailed(int code, String msg) { }
        });
        // A destroyed loader delivers nothing; otherwise exactly one banner.
        assertEquals(destroyed ? 0 : 1, shown.size());
        return nextTaskIn();
    }

    @Test
    public void bannerRefreshesEvery30To120SecondsAndNotOnceDestroyed() {
        // Update times of 20 and 200 fall outside 30 to 120 and schedule nothing, a destroyed
        // loader schedules nothing, and 60 schedules a refresh 60000 ms out.
        assertEquals(-1, bannerRefresh(20, false));
        assertEquals(-1, bannerRefresh(200, false));
        assertEquals(-1, bannerRefresh(60, true));
        assertEquals(60_000, bannerRefresh(60, false));
        // Only three loads came from four calls, because the destroyed case never asks the house
        // factory.
        assertEquals(Collections.nCopies(3, "BELLALOR loadBannerAd"), calls);
        // Sixty seconds of looper time runs the one scheduled refresh, which is a fourth house
        // load.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("the refresh loads again", Collections.nCopies(4, "BELLALOR loadBannerAd"), calls);
    }
}
