/*
 * Robolectric tests of AbAdConfigManager. They check how the ids the host sets decide which
 * networks stay in the sort lists, and how a cached ad is stored, served once and kept across a
 * restart. Each test starts the SDK again through Sdk.start and then takes the manager singleton.
 */
package com.ab.ads.abadinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.testing.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AbAdConfigManagerTest {

    private AbAdConfigManager manager;

    @Before
    public void freshManager() {
        Sdk.start();
        manager = AbAdConfigManager.getInstance();
    }

    /**
     * The ordinals of all four platforms, used as the server's list in the tests below.
     */
    private static List<Integer> all() {
        return Arrays.asList(AdPlatform.kABPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal(),
                AdPlatform.kTTPlatform.ordinal(), AdPlatform.kKSPlatform.ordinal());
    }

    /**
     * GDT has an id, TT an empty one and KS none, so only AB and GDT stay. An index with no list
     * gives an empty list, removing GDT drops it, and a null map clears every list.
     */
    @Test
    public void sortListsKeepOnlyTheNetworksTheHostGaveIdsFor() {
        manager.setGdtId("gdt-1");
        manager.setTtAppId("");
        manager.setKsAppId(null);
        manager.buildPlatform();
        Map<Integer, List<Integer>> sorts = new HashMap<>();
        sorts.put(1, all());
        manager.updateSortList(sorts);

        assertEquals(Arrays.asList(AdPlatform.kABPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal()), manager.getListByAdIdx(1));
        assertEquals(Collections.emptyList(), manager.getListByAdIdx(2));
        assertEquals("gdt-1", manager.getUnionAppIdMap().get(AdPlatform.kGDTPlatform.ordinal()));

        manager.removePlatform(AdPlatform.kGDTPlatform);
        assertEquals(Collections.singletonList(AdPlatform.kABPlatform.ordinal()), manager.getListByAdIdx(1));

        manager.updateSortList(null);
        assertEquals(Collections.emptyList(), manager.getListByAdIdx(1));
    }

    /**
     * The per-placement lists are filtered the same way: with only a KS id, AB and KS remain, and
     * unknown or empty placement ids give empty lists.
     */
    @Test
    public void frequencySortListsAreKeptPerPlacementAndFilteredTheSameWay() {
        manager.setKsAppId("ks-1");
        manager.buildPlatform();
        Map<String, List<Integer>> sorts = new HashMap<>();
        sorts.put("p1", all());
        manager.updateFrequencySortList(sorts);

        assertEquals(Arrays.asList(AdPlatform.kABPlatform.ordinal(), AdPlatform.kKSPlatform.ordinal()),
                manager.getListByAdPlacementId("p1"));
        assertEquals(Collections.emptyList(), manager.getListByAdPlacementId("p2"));
        assertEquals(Collections.emptyList(), manager.getListByAdPlacementId(""));
    }

    @Test
    public void cachedAdIsServedOnceUntilItExpiresAndSurvivesARestart() {
        long later = System.currentTimeMillis() + 60_000;
        manager.putCacheAd("p1", "ab", new CacheAdBean(105, "{\"ad\":1}", "api", null, true, later), new AdRequestInfo());
        // A second ad for the same placement does not replace the first: after the restart the
        // stored ad is still ad 1.
        manager.putCacheAd("p1", "ab", new CacheAdBean(105, "{\"ad\":2}", "api", null, true, later), new AdRequestInfo());
        // This ad's expiry is a millisecond before it was put, so it is never served.
        manager.putCacheAd("p2", "ab", new CacheAdBean(105, "{}", "api", null, true, System.currentTimeMillis() - 1), new AdRequestInfo());

        // The manager is taken again after the restart, and initCacheAd reloads the stored ads
        // before any read.
        Sdk.restart();
        manager = AbAdConfigManager.getInstance();
        manager.initCacheAd();
        CacheAdBean restored = manager.getCacheBean("p1");
        assertNotNull(restored);
        assertEquals("{\"ad\":1}", restored.getJson());
        assertEquals(105, restored.getStatusCode());
        assertEquals(later, restored.getExpireTime());
        // The first read marks the ad used, so the next read for p1 gives null.
        assertTrue(restored.isUsed());
        assertNull("a used ad is not served again", manager.getCacheBean("p1"));
        assertNull("an expired ad is dropped", manager.getCacheBean("p2"));
        assertNull(manager.getCacheBean(""));

        // Deleting also removes the stored copy: after another restart nothing comes back for p1.
        manager.deleteCacheAd("p1", "ab");
        Sdk.restart();
        manager = AbAdConfigManager.getInstance();
        manager.initCacheAd();
        assertNull(manager.getCacheBean("p1"));
    }
}
