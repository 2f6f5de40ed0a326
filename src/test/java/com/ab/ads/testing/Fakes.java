package com.ab.ads.testing;

import android.content.Context;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.loader.FactoryQueueBuilder;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

/** Test doubles of the platform contracts the loaders work with. */
public final class Fakes {

    private Fakes() {
    }

    /** What a fake factory answers to a load: its listener and the request it was handed. */
    public interface Answer {
        void answer(String method, Object listener, AdRequestInfo requestInfo, Object[] args) throws Exception;
    }

    /** A factory of {@code platform}; every load call goes to {@code answer}, and is counted in {@code calls}. */
    public static ABAdInternalFactory factory(final PlatformType platform, final List<String> calls, final Answer answer) {
        return (ABAdInternalFactory) Proxy.newProxyInstance(Fakes.class.getClassLoader(),
                new Class<?>[]{ABAdInternalFactory.class, ABFactoryPlatformInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPlatform":
                            return platform;
                        case "toString":
                            return "factory " + platform;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            calls.add(platform + " " + method.getName());
                            if (method.getName().startsWith("load")) {
                                answer.answer(method.getName(), args[args.length - 1], (AdRequestInfo) args[args.length - 2], args);
                            }
                            return null;
                    }
                });
    }

    /**
     * Loads {@code kind} through a network's {@code factory} and lets its SDK answer; the listener's calls go to
     * {@code heard}, the ads to {@code ads}.
     */
    public static void load(ABAdInternalFactory factory, String kind, ABAdSlot slot, List<String> heard, List<Object> ads) throws Exception {
        for (Method method : factory.getClass().getMethods()) {
            if (!method.getName().equals(kind)) continue;
            Class<?> type = method.getParameterTypes()[method.getParameterCount() - 1];
            Object listener = Proxy.newProxyInstance(Fakes.class.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                if (m.getName().equals("onAdLoaded")) {
                    ads.add(a[0]);
                    heard.add(kind + " " + (a[0] instanceof List ? ((List<?>) a[0]).size() + " ads" : a[0].getClass().getSimpleName()));
                } else if (m.getName().equals("onError")) {
                    heard.add(kind + " error " + a[0]);
                }
                return null;
            });
            if (kind.equals("loadLinkageAd")) method.invoke(factory, Collections.singletonList("p2"), slot, new AdRequestInfo(), listener);
            else method.invoke(factory, slot, new AdRequestInfo(), listener);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Calls {@code name} on a load listener with {@code args}. */
    public static void call(Object listener, String name, Object... args) throws Exception {
        for (Method m : listener.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(listener, args);
                return;
            }
        }
        throw new AssertionError("no " + name + " on " + listener);
    }

    /**
     * The slot a host fills for two ads of its placement "p1", 320 x 480, with a reward and a container;
     * {@code network}'s placement id, when a network is given.
     */
    public static ABAdSlot slot(Context context, AdPlatform network, String networkPlacementId) {
        ABAdSlot slot = new ABAdSlot();
        slot.setContext(context);
        slot.setAbPlatformId("p1");
        if (network != null) slot.setUnionPlacementMap(Collections.singletonMap(network, networkPlacementId));
        slot.setNeedCount(2);
        slot.setWidth(320);
        slot.setHeight(480);
        slot.setRewardInfo(new ABRewardInfo());
        slot.setContainer(new FrameLayout(context));
        return slot;
    }

    /**
     * A network module as its init leaves it, the host having given the network's app id: its maker and report
     * handler are registered, and its platform is removed, for the SDK class it looks for is a hidden string
     * (Class.forName("") fails). Were that class found, its factory would lead the queue of a placement whose
     * order names the network.
     */
    public static void assertModuleJoins(PlatformType type, Class<?> handler, AdPlatform network, Class<?> factory) {
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        assertEquals(type, config.getAdapterMakerInterfaceList().get(0).getPlatform());
        assertTrue(handler.isInstance(config.getModuleReportDataList().get(0)));
        assertFalse(config.isPlatformContain(network));

        config.buildPlatform();
        config.updateFrequencySortList(Collections.singletonMap("p1", Collections.singletonList(network.ordinal())));
        assertTrue(factory.isInstance(FactoryQueueBuilder.buildQueue("p1", Collections.singletonMap(network, "id")).getFirst()));
    }

    /** A native ad from {@code platform}. */
    public static ABNativeAd nativeAd(final AdPlatform platform, final String name) {
        return (ABNativeAd) Proxy.newProxyInstance(Fakes.class.getClassLoader(), new Class<?>[]{ABNativeAd.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAdSourcePlatform":
                            return platform;
                        case "unionPlacementId":
                            return "union-" + name;
                        case "toString":
                            return name;
                        case "hashCode":
                            return name.hashCode();
                        case "equals":
                            return proxy == args[0];
                        default:
                            return null;
                    }
                });
    }

    public static List<ABNativeAd> nativeAds(AdPlatform platform, String... names) {
        List<ABNativeAd> ads = new ArrayList<>();
        for (String name : names) {
            ads.add(nativeAd(platform, name));
        }
        return ads;
    }

    /** A maker of {@code platform} that makes a fake factory and records the app id it was given. */
    public static AdapterMakerInterface maker(final PlatformType platform, final List<String> made) {
        return new AdapterMakerInterface() {
            @Override
            public ABAdInternalFactory createAdapter(android.content.Context context, String appId,
                                                     com.ab.ads.abadinterface.BannerDestroyInterface destroy, Object ad) {
                made.add(platform + " " + appId);
                return factory(platform, new ArrayList<String>(), (m, l, i, a) -> { });
            }

            @Override
            public PlatformType getPlatform() {
                return platform;
            }
        };
    }
}
