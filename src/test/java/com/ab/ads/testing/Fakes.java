package com.ab.ads.testing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.loader.FactoryQueueBuilder;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /**
     * Shows {@code ad} as a host does in {@code activity} (a banner in its slot's {@code container}, if any, a native ad
     * with its title as the click view, an express or draw ad rendered and added), clicks the view its network
     * made, and lets the network play it to its end. Each event the host's listener hears goes to {@code events}
     * as the kind's name and the event's.
     */
    public static void show(Object ad, Activity activity, ViewGroup container, List<String> events) throws Exception {
        String kind = ad.getClass().getSimpleName();
        for (Method method : ad.getClass().getMethods()) {
            if (method.getName().equals("setInteractionListener") && method.getParameterTypes()[0].isInterface()) {
                Class<?> type = method.getParameterTypes()[0];
                method.invoke(ad, Proxy.newProxyInstance(Fakes.class.getClassLoader(), new Class<?>[]{type},
                        (p, m, a) -> events.add(kind + " " + m.getName())));
            }
        }
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        reporting(() -> {
            if (container != null) {
                if (container.getParent() != null) ((ViewGroup) container.getParent()).removeView(container);
                screen.addView(container);
            }
            if (ad instanceof ShowViewInterface) ((ShowViewInterface) ad).showView();
            if (ad instanceof ABSplashAd) ((ABSplashAd) ad).showAd(screen);
            else if (ad instanceof ABInterstitialAd) ((ABInterstitialAd) ad).showView();
            else if (ad instanceof ABRewardVideoAd) ((ABRewardVideoAd) ad).showRewardVideoAd();
            else if (ad instanceof ABFullScreenVideoAd) ((ABFullScreenVideoAd) ad).showFullScreenVideoAd();
            else if (ad instanceof ABNativeExpressAd) {
                ((ABNativeExpressAd) ad).render();
                screen.addView(((ABNativeExpressAd) ad).getABNativeExpressView());
            } else if (ad instanceof ABDrawExpressVideoAd) {
                ((ABDrawExpressVideoAd) ad).render();
                screen.addView(((ABDrawExpressVideoAd) ad).getView());
            } else if (ad instanceof ABNativeAd) {
                ABAdNativeContainer nativeContainer = new ABAdNativeContainer(activity);
                TextView title = new TextView(activity);
                nativeContainer.addView(title);
                if (((ABNativeAd) ad).getCreativeType() == AdCreativeType.kVideo) {
                    nativeContainer.addView(((ABNativeAd) ad).getVideoView(activity, new ABAdNativeVideoPolicy()));
                }
                screen.addView(nativeContainer);
                ((ABNativeAd) ad).registerViewForInteraction(nativeContainer, Collections.singletonMap(ClickType.TITLE, (View) title),
                        (ABAdNativeListener) Proxy.newProxyInstance(Fakes.class.getClassLoader(), new Class<?>[]{ABAdNativeListener.class},
                                (p, m, a) -> events.add(kind + " " + m.getName())), screen);
            }
        });
        reporting(ShadowLooper::idleMainLooper);
        View clickable = clickable(screen);
        if (clickable != null) reporting(clickable::performClick);
        playOut();
    }

    /** Loads {@code kind} as {@link #load} does, and shows the first ad it gives as {@link #show} does. */
    public static void loadAndShow(ABAdInternalFactory factory, String kind, ABAdSlot slot, Activity activity,
                                   List<String> heard, List<String> events) throws Exception {
        List<Object> ads = new ArrayList<>();
        load(factory, kind, slot, heard, ads);
        for (Object ad : ads) show(ad instanceof List ? ((List<?>) ad).get(0) : ad, activity, slot.getContainer(), events);
    }

    /** The first view under {@code view} that takes clicks. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper on, a minute at a time, until nothing is left of the next minute. */
    public static void playOut() {
        for (int minute = 0; minute < 10; minute++) {
            reporting(() -> ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES));
        }
    }

    /**
     * A step after which the SDK reports (exposures, clicks, 112, stats); those reports cannot leave with the
     * hidden strings: ParamUtils.addCommonParams -> NetUtils.getNetWorkStatus, getSystemService("") is null.
     */
    public static void reporting(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            if (!(cause instanceof NullPointerException)) throw e;
        }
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
