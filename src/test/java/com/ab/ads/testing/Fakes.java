package com.ab.ads.testing;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
