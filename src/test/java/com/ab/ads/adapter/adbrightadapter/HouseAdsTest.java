/*
 * Tests the house-platform factory and the views it wraps its ads in. Each load is started through
 * reflection with a listener proxy that writes every callback it receives into heard. The server's
 * answer is then passed straight to adLoader.response, so each test controls the answer code and
 * body. The remaining tests build wrappers, renderers and video views directly from hand-made
 * ABAdNative or ABAdData objects and check validity, layout, clicks and image loading.
 */
package com.ab.ads.adapter.adbrightadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdRenderer;
import com.ab.ads.bellalor.modulebase.AdModule;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.entity.express.ExpressAdBean;
import com.ab.ads.testing.Fakes;
import com.ab.ads.testing.Sdk;
import com.ab.ads.view.ADVideoView;
import com.ads.sdk.AdConstants;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.NetUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The house platform: its factory asks the SDK's server (105) and wraps each answer per kind. With the hidden
 * strings "" the server request cannot leave and every field of an answer is read under the key "", so the
 * server's answers are handed to the factory's loader here, as the request dispatcher would.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /**
     * Names of the factory's load methods; load matches them exactly against method names.
     */
    private static final String[] KINDS = {"loadNativeAd", "loadNativeExpressAd", "loadSplashAd", "loadBannerAd",
            "loadInterstitialAd", "loadRewardVideoAd", "loadDrawExpressAd", "loadAudioAd", "loadFullScreenVideoAd", "loadLinkageAd"};

    private Activity activity;
    /**
     * Collects callbacks from every listener in call order; JUnit creates a new test instance for
     * each test, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        Sdk.start();
        // A started Robolectric activity is used because the factory and the ad views need a real
        // Context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ABAdSlot slot() {
        // Slot with no platform and no placement id.
        return Fakes.slot(activity, null, null);
    }

    /** Starts a load of {@code kind} on {@code factory}; what its listener hears goes to {@link #heard}. */
    private void load(BellaLorAdFactoryAdapter factory, String kind, AdRequestInfo info) throws Exception {
        // Every public method with this exact name is invoked, so each overload adds its own
        // callbacks to heard.
        for (Method method : factory.getClass().getMethods()) {
            if (!method.getName().equals(kind)) continue;
            // The listener is always the last parameter, so its interface type is taken from
            // there, whatever the ad kind.
            Class<?> type = method.getParameterTypes()[method.getParameterCount() - 1];
            Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                    (p, m, a) -> heard.add(kind + " " + m.getName() + (m.getName().equals("onError") ? " " + a[0] : "")));
            // Only the linkage load takes a list of placement ids first; the other kinds take
            // slot, info and listener.
            if (kind.equals("loadLinkageAd")) method.invoke(factory, Arrays.asList("p1", "p2"), slot(), info, listener);
            else method.invoke(factory, slot(), info, listener);
        }
    }

    @Test
    public void anAnswerWithoutAnAdEndsEveryKindInTheNoAdCode() throws Exception {
        for (String kind : KINDS) {
            // A new factory for each kind, so each adLoader.response reaches only the listener of
            // that kind's load.
            BellaLorAdFactoryAdapter factory = new BellaLorAdFactoryAdapter(activity, null);
            AdRequestInfo info = new AdRequestInfo();
            load(factory, kind, info);
            // Code 105 with an empty JSON body is handed over as the dispatcher would hand a
            // server answer with no ad in it.
            factory.adLoader.response(105, new JSONObject(), "", info);
        }
        List<String> expected = new ArrayList<>();
        for (String kind : KINDS) expected.add(kind + " onError " + AdConstants.errorCode1);
        assertEquals(expected, heard);

        heard.clear();
        BellaLorAdFactoryAdapter factory = new BellaLorAdFactoryAdapter(activity, null);
        load(factory, "loadNativeAd", new AdRequestInfo());
        // The same empty answer, this time carrying the placement id "p1" instead of the request
        // info, must still reach the native listener.
        factory.adLoader.response(105, new JSONObject(), "", "p1");
        assertEquals("an answer that names its placement", Arrays.asList("loadNativeAd onError " + AdConstants.errorCode1), heard);
    }

    @Test
    public void aCachedAnswerIsReplayedInsteadOfARequest() throws Exception {
        // A cached answer with code 105 and an empty body, expiring one minute from now, stored
        // under placement "p1".
        AdModule.getInstance().getCacheManager().putCacheAd("p1", "imp-1",
                new CacheAdBean(105, "{}", "", new AdRequestInfo(), true, System.currentTimeMillis() + 60_000), new AdRequestInfo());
        // No adLoader.response is called here, so the single onError can only come from the cached
        // entry.
        load(new BellaLorAdFactoryAdapter(activity, null), "loadNativeAd", new AdRequestInfo());
        assertEquals("the cached answer (no ad) is handed on at once", Arrays.asList("loadNativeAd onError " + AdConstants.errorCode1), heard);
    }

    @Test
    public void theExposureAnswerIsReportedWithTheAdsTrace() throws Exception {
        BellaLorAdFactoryAdapter factory = new BellaLorAdFactoryAdapter(activity, null);
        AdRequestInfo info = new AdRequestInfo();
        info.setPlacementId("p1");
        load(factory, "loadNativeAd", info);
        try {
            // Code 106 with a null body; the test expects it to fail inside NetUtils rather than
            // in the loader.
            factory.adLoader.response(106, null, "", info);
            fail("the exposure report cannot leave");
        } catch (NullPointerException expected) {
            // its trace is reported; the report stops at the network status: getSystemService("") is null
            assertEquals(NetUtils.class.getName(), expected.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void aNativeAdWithoutItsLoaderStillTellsTheHostOfAClick() throws InterruptedException {
        // An expiry one minute ahead makes the ad current.
        ABAdNative ad = houseAd(System.currentTimeMillis() + 60_000);
        View title = new View(activity);
        // Only the title view is registered, under ClickType.TITLE, and the listener records
        // method names only.
        ad.registerClickViews(true, false, new FrameLayout(activity), Collections.singletonMap(ClickType.TITLE, title), new AdRequestInfo(),
                (ABAdInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ABAdInteractionListener.class},
                        (p, m, a) -> heard.add(m.getName())));
        Thread.sleep(1100); // past the double-click guard of any earlier click
        title.performClick();
        // onAdShow comes before onAdClicked, so the host is told about the show even though no
        // loader is attached.
        assertEquals(Arrays.asList("onAdShow", "onAdClicked"), heard);
    }

    @Test
    public void bannersAndInterstitialsLayOutAnAdWhoseImageHasNoSize() {
        // No images set at all.
        ABAdNative noImage = houseAd(System.currentTimeMillis() + 60_000);
        assertNotNull(new BannerAdAdapter(noImage, activity, new FrameLayout(activity), slot(), null, new AdRequestInfo()));
        ABAdNative unsized = houseAd(System.currentTimeMillis() + 60_000);
        // One Image whose size is left at its default.
        unsized.getAbAdData().setImages(Collections.singletonList(new Image()));
        assertNotNull(new InterstitialAdAdapter(unsized, activity, new FrameLayout(activity), slot(), new AdRequestInfo()));
    }

    @Test
    public void anAdImageAskedForOffTheMainThreadIsLoadedOnIt() throws Exception {
        ImageView image = new ImageView(activity);
        // The load is requested from a worker thread; join makes sure the request has been made
        // before the main looper runs.
        Thread worker = new Thread(() -> GlideUtils.getInstance().load(activity.getApplication(), "http://localhost:1/icon.png", image));
        worker.start();
        worker.join();
        // Runs the work the load posted to the main thread.
        ShadowLooper.idleMainLooper();
        // Glide stores its request under this tag on the view, so a non-null tag shows the load
        // was attached on the main thread.
        assertNotNull("the image view holds its load", image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    private static ABAdNative houseAd(long expiry) {
        // Every field except the expiry keeps its default.
        ABAdData data = new ABAdData();
        data.setExpiryTime(expiry);
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);
        return ad;
    }

    @Test
    public void wrappersAreValidUntilExpiredOrShown() {
        long later = System.currentTimeMillis() + 60_000;
        FullScreenVideoAdAdapter fresh = new FullScreenVideoAdAdapter(activity, houseAd(later), null, slot(), new AdRequestInfo());
        assertTrue(fresh.isAdValid());
        // later - 120000 is one minute in the past, so this wrapper is already expired when it is
        // built.
        assertFalse("expired", new FullScreenVideoAdAdapter(activity, houseAd(later - 120_000), null, slot(), new AdRequestInfo()).isAdValid());
        BellalorRewardVideoAd reward = new BellalorRewardVideoAd(houseAd(later), activity, new ABRewardInfo(), slot(), new AdRequestInfo());
        assertTrue(reward.isAdValid());
        // After one show, the reward video counts as used even though its expiry is still a minute
        // away.
        reward.showRewardVideoAd();
        assertTrue(reward.hasShown());
        assertFalse("shown once", reward.isAdValid());
    }

    @Test
    public void aVideoThatDoesNotPlayByItselfStartsOnTheFirstTapAndPausesOnTheNext() {
        ABAdNativeVideoPolicy policy = new ABAdNativeVideoPolicy();
        // Never stops autoplay, so the play button starts visible.
        policy.autoPlayPolicy = ABAdNativeVideoPolicy.AutoPlayPolicy.Never;
        ABAdData data = new ABAdData();
        data.setVideoUrl("http://localhost:8080/video.mp4");
        ADVideoView first = new ADVideoView(activity, data, policy);
        // Two views built from the same data show that tapping one does not change the other.
        ADVideoView second = new ADVideoView(activity, data, policy);
        View play = first.findViewById(com.ab.ads.bellalor.R.id.video_play);
        View otherPlay = second.findViewById(com.ab.ads.bellalor.R.id.video_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals("started", View.INVISIBLE, play.getVisibility());
        otherPlay.performClick();
        assertEquals("another video keeps its own state", View.INVISIBLE, otherPlay.getVisibility());
        play.performClick();
        assertEquals("paused", View.VISIBLE, play.getVisibility());
    }

    @Test
    public void expressTemplateBuildsItsViewOnlyWhenTheAnswerHasOne() {
        NativeAdRenderer none = new NativeAdRenderer(activity);
        none.setAdData(new ABAdData());
        // An ABAdData with no ad bean: buildAdView leaves getView null.
        none.buildAdView(null, new ABAdSize(300, 0), slot(), new AdRequestInfo());
        assertNull(none.getView());

        ABAdData data = new ABAdData();
        // Padding values of 10 and 4 are dp; the assertions compare them with DensityUtils.dip2px
        // pixels.
        data.setAdBean(new Gson().fromJson("{\"values\":{\"paddingLeft\":10,\"paddingTop\":4},\"children\":[]}", ExpressAdBean.class));
        NativeAdRenderer renderer = new NativeAdRenderer(activity);
        renderer.setAdData(data);
        renderer.buildAdView(null, new ABAdSize(300, 0), slot(), new AdRequestInfo());
        View view = renderer.getView();
        assertNotNull(view);
        assertEquals(DensityUtils.dip2px(activity, 10), view.getPaddingLeft());
        assertEquals(DensityUtils.dip2px(activity, 4), view.getPaddingTop());
    }
}
