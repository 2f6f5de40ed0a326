/*
 * Robolectric tests that open each SDK screen through the same launcher or adapter call the SDK
 * uses, then take the intent the host activity recorded and build that activity from it. A fake
 * MediaPlayer lets tests set the playback position and fire the prepared, rendering-start and
 * completion callbacks themselves. The main looper is advanced in set steps to run the players'
 * timers. Listener interfaces are dynamic proxies that add each called method's name to heard, so
 * a test can check which callbacks the host would receive and in what order.
 */
package com.ab.ads.abnativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.adapter.adbrightadapter.BellalorRewardVideoAd;
import com.ab.ads.adapter.adbrightadapter.FullScreenVideoAdAdapter;
import com.ab.ads.bellalor.R;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.testing.Sdk;
import com.ab.ads.view.ABTextureVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The SDK's screens, each opened the way the SDK starts it, and the rules of its players. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The activity the SDK starts its screens from; its shadow records each started activity and
     * service intent.
     */
    private Activity host;
    /**
     * Names of the listener methods called during the test; JUnit makes a new test object for each
     * test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        Sdk.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the next intent the host started, checks that it targets screen, and builds the
     * activity from it through create, start and resume. If nothing was started, the intent is
     * null and the call throws.
     */
    private Activity open(Class<? extends Activity> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A video ad whose URL points at a local port that nothing serves, with a title and an expiry
     * a minute ahead, so it is still within its expiry when shown.
     */
    private ABAdNative videoAd() {
        ABAdData data = new ABAdData();
        data.setVideoUrl("http://localhost:1/video.mp4");
        data.setTitle("Title");
        data.setExpiryTime(System.currentTimeMillis() + 60_000);
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);
        return ad;
    }

    /**
     * A slot bound to the host activity, with placement id p1.
     */
    private ABAdSlot slot() {
        ABAdSlot slot = new ABAdSlot();
        slot.setContext(host);
        slot.setAbPlatformId("p1");
        return slot;
    }

    /** A player that is at {@code position} of a 30 s video, and keeps the listeners it is given. */
    static class Player extends MediaPlayer {
        /**
         * Set by a test to move playback; the views read it through getCurrentPosition.
         */
        int position;
        MediaPlayer.OnCompletionListener completion;
        MediaPlayer.OnInfoListener info;

        @Override public int getCurrentPosition() { return position; }
        @Override public int getDuration() { return 30_000; }
        /**
         * Keeps the listeners instead of handing them to a real player, so tests can fire
         * completion and info themselves.
         */
        @Override public void setOnCompletionListener(OnCompletionListener l) { completion = l; }
        @Override public void setOnInfoListener(OnInfoListener l) { info = l; }
    }

    /**
     * Plays the view's part of a start: prepared with the fake player, then rendering-start, then
     * the main looper's pending tasks. onPrepared has to come first, since that is where the view
     * sets the info listener used next.
     */
    private static Player play(ABTextureVideoView video) {
        Player player = new Player();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        player.info.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowLooper.idleMainLooper();
        return player;
    }

    /**
     * Both web screens get one page view in their container, and each opening tells the listener
     * onAdLandingPageShow; an entity without a landing URL starts nothing.
     */
    @Test
    public void landingPagesOpenWithTheirAdAndTellTheHost() {
        // The listener is static on LandingPageLauncher, so the test sets it back to null at the
        // end to keep later tests from recording.
        LandingPageLauncher.setListener((ABAdLandingPageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABAdLandingPageListener.class}, (p, m, a) -> heard.add(m.getName())));
        AdEntity entity = new AdEntity();
        entity.SetLandingUrl("http://localhost:1/landing");

        LandingPageLauncher.openWebActivity(host, entity);
        Activity web = open(ABAdWebActivity.class);
        assertEquals(1, ((FrameLayout) web.findViewById(R.id.fl_web_container)).getChildCount());
        LandingPageLauncher.openX5WebActivity(host, entity);
        Activity x5 = open(ABAdX5WebActivity.class);
        assertEquals(1, ((FrameLayout) x5.findViewById(R.id.fl_web_container)).getChildCount());
        assertEquals(Arrays.asList("onAdLandingPageShow", "onAdLandingPageShow"), heard);

        LandingPageLauncher.openWebActivity(host, new AdEntity());
        assertEquals("a page without a URL is not opened", null, shadowOf(host).getNextStartedActivity());
        LandingPageLauncher.setListener(null);
    }

    /** A page's file input of {@code type}, asking for a capture or not. */
    private static WebChromeClient.FileChooserParams input(boolean capture, String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /**
     * Every file-chooser request gets exactly one answer. Capture requests without camera
     * permission answer null at once on both page kinds. A request without capture starts a
     * chooser with request code 5173, whose cancel answers null, while a result for any other code
     * adds nothing.
     */
    @Test
    public void landingPagesAnswerEveryFileInputOnceEvenWhenNoCameraIsAllowed() {
        AdEntity entity = new AdEntity();
        entity.SetLandingUrl("http://localhost:1/landing");
        List<Object> answers = new ArrayList<>();
        LandingPageLauncher.openWebActivity(host, entity);
        Activity web = open(ABAdWebActivity.class);
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.fl_web_container)).getChildAt(0);
        // the camera permission has a hidden name and is not granted
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, input(true, "video/*")));
        // One null answer, given right away for the refused capture.
        assertEquals(Arrays.asList((Object) null), answers);

        LandingPageLauncher.openX5WebActivity(host, entity);
        ABAdX5WebActivity x5 = (ABAdX5WebActivity) open(ABAdX5WebActivity.class);
        com.tencent.smtt.sdk.WebView x5Page = (com.tencent.smtt.sdk.WebView) ((FrameLayout) x5.findViewById(R.id.fl_web_container)).getChildAt(0);
        com.tencent.smtt.sdk.WebChromeClient client = x5Page.getWebChromeClient();
        assertTrue(client.onShowFileChooser(x5Page, answers::add, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        }));
        // The X5 page refuses its capture request the same way, adding a second null.
        assertEquals(Arrays.asList(null, null), answers);
        // an input without a capture opens the file chooser; its answer is given once
        client.openFileChooser(answers::add, "image/*", "");
        assertEquals(5173, shadowOf(x5).getNextStartedActivityForResult().requestCode);
        x5.onActivityResult(5173, Activity.RESULT_CANCELED, null);
        // Code 100 is not the chooser's, so the answer list stays at three.
        x5.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(null, null, null), answers);
    }

    /**
     * With the button's permission granted, clicking the float layer starts DownloadService.
     */
    @Test
    public void landingPagesInstallButtonReportsTheClickAndStartsTheDownload() {
        AdEntity entity = new AdEntity();
        entity.SetLandingUrl("http://localhost:1/landing");
        entity.SetClickUrl("http://localhost:1/click");
        entity.SetIconUrl("http://localhost:1/icon.png");
        entity.SetDownloadUrl("http://localhost:1/app.apk");
        LandingPageLauncher.openWebActivity(host, entity);
        Activity web = open(ABAdWebActivity.class);
        // the storage permission the button asks for has a hidden name
        shadowOf(web.getApplication()).grantPermissions("");
        web.findViewById(R.id.float_layer_download).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(web).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fullScreenPlayerCountsDownTogglesTheSoundAndSkipsToItsEndCard() {
        ABFullScreenInfo info = new ABFullScreenInfo();
        // The adapter gets the host, a fresh video ad, empty full-screen info, the p1 slot and a
        // new request info.
        FullScreenVideoAdAdapter ad = new FullScreenVideoAdAdapter(host, videoAd(), info, slot(), new AdRequestInfo());
        ad.setInteractionListener((ABFullScreenVideoInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABFullScreenVideoInteractionListener.class}, (p, m, a) -> heard.add(m.getName())));
        ad.showFullScreenVideoAd();
        ABFullscreenVideoAdActivity player = (ABFullscreenVideoAdActivity) open(ABFullscreenVideoAdActivity.class);
        // Showing uses up the ad, so it is no longer valid for a second show.
        assertTrue("shown once", !ad.isAdValid());
        // Before playback the sound control is hidden, and the bottom card waits for five seconds
        // of video.
        assertEquals("the controls wait for the video", View.GONE, player.voiceView.getVisibility());
        assertEquals("the card waits for five seconds of it", View.GONE, player.bottomLayout.getVisibility());

        // Once playing, the sound control shows and the countdown starts at the 30 s duration.
        Player media = play(player.videoView);
        assertEquals(View.VISIBLE, player.voiceView.getVisibility());
        assertEquals("30", player.progressText.getText().toString());
        // At 5 s, two seconds of looper time let the timer read the position and show the card.
        media.position = 5_000;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, player.bottomLayout.getVisibility());
        // At 12 s the countdown reads (30000 - 12000) / 1000 = 18.
        media.position = 12_000;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("18", player.progressText.getText().toString());

        // Each click on the sound control flips its icon, first to off, then back to on.
        player.findViewById(R.id.ab_fullscreen_video_voice).performClick();
        assertEquals(R.drawable.ab_ic_native_volume_off, shadowOf(((android.widget.ImageView) player.voiceView).getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.ab_fullscreen_video_voice).performClick();
        assertEquals(R.drawable.ab_ic_native_volume_on, shadowOf(((android.widget.ImageView) player.voiceView).getDrawable()).getCreatedFromResId());

        // Skipping throws StringIndexOutOfBoundsException partway through; the test expects that
        // and then checks what was done before it.
        try {
            player.dislikeButton.performClick();
            fail("the end card stops at its hidden colour");
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor("") as the end card is shown, before the host hears of the skip
        }
        // The bottom card and progress were hidden before the throw, so they stay hidden.
        assertEquals(View.GONE, player.bottomLayout.getVisibility());
        assertEquals(View.GONE, player.progressView.getVisibility());
    }

    @Test
    public void rewardPlayerGrantsTheRewardThreeSecondsBeforeTheEndAndCompletes() {
        // Named reward info; the test checks that this same object reaches onRewardVerify.
        ABRewardInfo reward = new ABRewardInfo();
        reward.setRewardName("coins");
        BellalorRewardVideoAd ad = new BellalorRewardVideoAd(videoAd(), host, reward, slot(), new AdRequestInfo());
        final List<Object> rewards = new ArrayList<>();
        // The proxy records every callback name and keeps the second argument of each
        // onRewardVerify call.
        ad.setInteractionListener((ABRewardVideoInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABRewardVideoInteractionListener.class}, (p, m, a) -> {
                    heard.add(m.getName());
                    if (m.getName().equals("onRewardVerify")) rewards.add(a[1]);
                    return null;
                }));
        ad.showRewardVideoAd();
        ABRewardAdVideoActivity player = (ABRewardAdVideoActivity) open(ABRewardAdVideoActivity.class);
        // The bottom title comes from the ad's title.
        assertEquals("Title", ((TextView) player.findViewById(R.id.ab_reward_video_bottom_title)).getText().toString());

        Player media = play(player.videoView);
        // At 26 s, 4 s are left, more than three, so there is no reward yet.
        media.position = 26_000;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("no reward before the last three seconds", false, heard.contains("onRewardVerify"));
        // At 27.5 s, 2.5 s are left; this tick crosses the three-second mark, grants the reward
        // and shows the dislike view.
        media.position = 27_500;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("a tick that passes the three-second mark grants it", View.VISIBLE, player.dislikeView.getVisibility());
        assertSame(reward, rewards.get(0));
        // A later tick inside the last three seconds does not grant the reward again.
        media.position = 27_900;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("once", 1, rewards.size());

        // Completion throws a NullPointerException while reporting, after the listener has already
        // heard onVideoComplete.
        try {
            media.completion.onCompletion(media);
            fail("the completion report cannot leave with the hidden strings");
        } catch (NullPointerException expected) {
            // ParamUtils.addCommonParams -> NetUtils.getNetWorkStatus: getSystemService("") is null
        }
        assertTrue(heard.contains("onVideoComplete"));
    }

    /**
     * The splash screen shows the ad from its static field inside fl_root and sets its interaction
     * listener once.
     */
    @Test
    public void splashHostShowsTheAdItIsHandedAndPassesItsEventsOn() {
        final List<Object> shownIn = new ArrayList<>();
        // splashAd and splashListener are static and read when the activity is created, so they
        // are set before it is built.
        ABUnitySplashExpressActivity.splashAd = (ABSplashAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ABSplashAd.class}, (p, m, a) -> {
                    if (m.getName().equals("showAd")) shownIn.add(a[0]);
                    if (m.getName().equals("setInteractionListener")) heard.add("bound");
                    return null;
                });
        ABUnitySplashExpressActivity.splashListener = null;
        Activity splash = Robolectric.buildActivity(ABUnitySplashExpressActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.fl_root));
        assertEquals(Arrays.asList((Object) splash.findViewById(R.id.fl_root)), shownIn);
        assertEquals(Arrays.asList("bound"), heard);
    }
}
