package com.ab.ads.loader;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.bellalor.commonlib.utils.Utils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Builds the queue of network factories a load goes through after the house factory: one factory per platform of
 * the sort list, in its order, made by the maker that platform's module registered.
 */
public class FactoryQueueBuilder {

    /** The kinds of load a queue is built for. */
    public enum AdType {
        SPLASH, BANNER, NATIVE, NATIVE_EXPRESS, DRAW_EXPRESS, INTERSTITIAL, REWARD_VIDEO, FULLSCREEN_VIDEO, AUDIO, LINKAGE
    }

    /** The queue of the platform order the server gave for a placement (its first answer of a load). */
    public static Deque<ABAdInternalFactory> buildQueue(String adPlacementId, Map<AdPlatform, String> unionPlacementMap) {
        return buildQueue(AbAdConfigManager.getInstance().getListByAdPlacementId(adPlacementId), unionPlacementMap, Utils.getContext(), null);
    }

    /** Platforms the slot names no placement for are left out. */
    public static Deque<ABAdInternalFactory> buildQueue(List<Integer> sortList, Map<AdPlatform, String> unionPlacementMap,
                                                        Context context, BannerDestroyInterface destroyInterface) {
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        Deque<ABAdInternalFactory> queue = new ArrayDeque<>();
        for (int platform : sortList) {
            if (platform == AdPlatform.kABPlatform.ordinal() || !unionPlacementMap.containsKey(AdPlatform.values()[platform])) {
                continue;
            }
            for (AdapterMakerInterface maker : config.getAdapterMakerInterfaceList()) {
                if (maker.getPlatform().getPlatformType() == platform) {
                    queue.add(maker.createAdapter(context, config.getUnionAppIdMap().get(platform), destroyInterface, null));
                }
            }
        }
        return queue;
    }
}
