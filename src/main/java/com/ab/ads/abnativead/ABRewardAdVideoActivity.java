/*
 * Plays a rewarded video ad full screen. It uses static state that setup() stores before launch,
 * plus an ad object read from the launching intent. onCreate picks the orientation and the bottom
 * bar size, then initViews binds the views and calls startVideo, which attaches the error and
 * prepared listeners. The prepared listener reports the exposure once and installs completion and
 * info listeners. The info listener starts a one-second progress task that updates the ring and
 * countdown, reveals the bottom bar, captures a blurred frame and grants the reward near the end.
 * Ad-view clicks go through handleClick, which reports the click and may open a landing page or
 * start a download. Playback end, a playback error or a dislike tap each show the end dialog,
 * whose close action finishes the activity.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.StringDecoder;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ABTextureVideoView;
import com.ab.ads.view.CircularProgressView;
import com.ab.ads.view.RewardVideoDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * setup() must run before this activity starts, because onCreate reads rewardInfo at once and the
 * listeners use the static fields throughout. The click listener serves the voice and dislike
 * controls and the four ad views: icon, title, description and button.
 */
public class ABRewardAdVideoActivity extends AppCompatActivity implements View.OnClickListener {

    // Static members set through setup() before the activity is started
    static ABRewardInfo rewardInfo;
    static ABRewardVideoInteractionListener listener;
    /**
     * Null-checked before clicks and exposure are handled; when it is null, ad-view clicks do
     * nothing and no exposure is tracked.
     */
    static NativeAdLoader nativeAdLoader;
    /**
     * Decides whether clicks open the landing page here (isHandleUrl) and whether downloads are
     * confirmed first (isDownLoadDialog); it also fills the platform and unique ids of every
     * report.
     */
    private static ABAdSlot slot;
    static AdRequestInfo requestInfo;

    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String prefDefault = StringDecoder.decode(new byte[]{}, "");
    /**
     * Key under which shared preferences hold the URL of the mark icon loaded at the end of
     * initViews; prefDefault is the value used when nothing is stored.
     */
    private static final String prefKey = StringDecoder.decode(new byte[]{}, "");

    // Ad data and video related properties
    private ABAdData adData;
    /**
     * Ad object taken from the launching intent; it supplies adData and the placement id used for
     * clicks, impressions and click links.
     */
    ABAdNative nativeAd;
    String videoUrl;
    /**
     * Created with its default settings in initViews; its progressViewEnable flag alone decides
     * whether the per-second progress task ever runs.
     */
    ABAdNativeVideoPolicy videoPolicy;

    // Video playback state and UI components
    ImageView bufferView;
    ABTextureVideoView videoView;
    private RelativeLayout playLayout;
    ImageView voiceView;
    CircularProgressView progressView;
    private RelativeLayout progressLayout;

    ImageView dislikeView;
    private RewardVideoDialog dialog;
    TextView progressText;

    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private Button downloadButton;
    RelativeLayout bottomLayout;
    private ABAdNativeData nativeData;
    /**
     * Playback position saved in onPause and consumed by onResume, where -1 means nothing to
     * restore. It starts at 0, so the first onResume seeks to 0 and then sets -1.
     */
    private int savedPosition;

    // Flags to track playback state and user interactions
    private boolean videoStarted = false; // Indicates if the video has been started
    private boolean volumeOn = false; // Value passed to setVolume on the next voice toggle
    boolean shouldResume = true; // Indicates if the video should resume when resumed
    boolean exposed = false; // Indicates if the ad has been exposed to the user

    /**
     * Written by the background thread that RewardProgressUpdater starts and read on the main
     * thread by showAdDialog, hence volatile. It is still null if the dialog opens before that
     * capture has finished.
     */
    volatile Bitmap blurBitmap;

    /**
     * Filled from the URL stored under prefKey in shared preferences.
     */
    private ImageView markIcon;

    // Variables to capture touch event coordinates
    private float downX, downY, upX, upY;
    /**
     * Records the raw screen coordinates of the last down and up touches on the clickable ad
     * views. The click callback fires after ACTION_UP, so upX and upY already hold the lifting
     * point when handleClick passes all four values to the loader.
     */
    private final View.OnTouchListener touchRecorder = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawX(),
                        true);
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawY(),
                        true);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                upX = motionEvent.getRawX();
                upY = motionEvent.getRawY();
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawX(),
                        true);
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawY(),
                        true);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and reaches onClick.
            return false;
        }
    };
    /**
     * Size of the view last clicked, taken in handleClick and passed to the loader together with
     * the touch coordinates.
     */
    private int measuredWidth;
    private int measuredHeight;

    // Layout parameters for the bottom container
    private RelativeLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the orientation based on reward info
        if (rewardInfo.getOrientation() != ABAdConstans.HORIZONTAL) {
            // Portrait: the bottom bar spans the full width. Its height of 230 is in pixels, not
            // dp, in both orientations.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Landscape: the bar width is the screen width reported by DensityUtils, since
            // MATCH_PARENT is not used here.
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }

        // Pixel margins: 20 on the left and right and 30 at the bottom keep the bar off the screen
        // edges.
        layoutParams.setMargins(20, 0, 20, 30);

        // Handle the window flags for fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, content is laid out under the status bar and the bar is made
            // transparent, so the video fills the screen.
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Must come before initViews, which looks up every view in this layout.
        setContentView(R.layout.ab_activity_abreward_video_ad);
        initViews();
    }

    /**
     * Setup method to initialize the activity state.
     *
     * @param listener The reward video interaction listener.
     * @param rewardInfo The reward information.
     * @param nativeAdLoader The loader of the native ad, which reports its clicks and impressions.
     * @param slot The ad slot.
     * @param requestInfo The ad request information.
     */
    public static void setup(ABRewardVideoInteractionListener listener,
                             ABRewardInfo rewardInfo,
                             NativeAdLoader nativeAdLoader,
                             ABAdSlot slot,
                             AdRequestInfo requestInfo) {
        // Plain static assignments: a later call overwrites what an earlier one stored, so the
        // state belongs to whichever ad was set up last.
        ABRewardAdVideoActivity.listener = listener;
        ABRewardAdVideoActivity.rewardInfo = rewardInfo;
        ABRewardAdVideoActivity.nativeAdLoader = nativeAdLoader;
        ABRewardAdVideoActivity.slot = slot;
        ABRewardAdVideoActivity.requestInfo = requestInfo;
    }

    /**
     * Initialize the views and set up event listeners.
     */
    private void initViews() {
        // Created up front so that showAdDialog can reuse one instance and onDestroy can dismiss
        // it.
        dialog = new RewardVideoDialog(this);

        nativeAd = getIntent().getParcelableExtra(StringDecoder.decode(new byte[]{}, ""));

        // adData and videoUrl are filled only when the intent carries the ad object.
        if (nativeAd != null) {
            adData = nativeAd.getAbAdData();
            videoUrl = adData.getVideoUrl();
        }

        videoPolicy = new ABAdNativeVideoPolicy();

        // Initialize video-related views
        videoView = findViewById(R.id.ab_reward_video_view);
        // Its background must be an AnimationDrawable, because startVideo casts it to one and runs
        // it while the video buffers.
        bufferView = findViewById(R.id.reward_video_buffer);
        playLayout = findViewById(R.id.reward_video_play);
        voiceView = findViewById(R.id.reward_video_voice);
        voiceView.setOnClickListener(this);
        progressView = findViewById(R.id.reward_progress_view);
        progressLayout = findViewById(R.id.reward_progressbar_layout);
        dislikeView = findViewById(R.id.reward_dislike);
        dislikeView.setOnClickListener(this);
        // Hidden at start; the progress task shows it once the reward is granted, and tapping it
        // ends playback early.
        dislikeView.setVisibility(View.GONE);
        progressText = findViewById(R.id.reward_progress_text);

        // Starts loading before the bottom-bar views are bound. The prepared and info callbacks
        // arrive later and touch only the views bound above.
        startVideo();

        // Sets the initial audio state. volumeOn starts false, so the first voice tap calls
        // setVolume(false).
        videoView.setVolume(true);

        iconView = findViewById(R.id.ab_reward_video_img);
        iconView.setOnClickListener(this);
        // Each clickable ad view gets the touch recorder, so its click carries real coordinates.
        iconView.setOnTouchListener(touchRecorder);
        titleView = findViewById(R.id.ab_reward_video_bottom_title);
        titleView.setOnClickListener(this);
        titleView.setOnTouchListener(touchRecorder);
        descriptionView = findViewById(R.id.ab_reward_video_bottom_description);
        descriptionView.setOnClickListener(this);
        descriptionView.setOnTouchListener(touchRecorder);
        downloadButton = findViewById(R.id.ab_reward_video_bottom_download);
        downloadButton.setOnClickListener(this);
        downloadButton.setOnTouchListener(touchRecorder);
        bottomLayout = findViewById(R.id.ab_reward_video_bottom_layout);
        markIcon = findViewById(R.id.reward_video_mark_icon);

        // Set ad data to the views
        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(this, adData.getIconUrl(), iconView);
        // The interaction type is stored as an enum ordinal; a value outside the range of
        // AdInteractType makes this lookup throw. Download ads and other ads get different button
        // text.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        }

        // Set layout parameters
        bottomLayout.setLayoutParams(layoutParams);
        // Anchors the bar to the bottom-right corner; the margins set in onCreate keep it off the
        // edges.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The mark icon URL comes from shared preferences rather than the ad data.
        String markUrl = SharePreferUtil.getString(prefKey, prefDefault);
        GlideUtils.getInstance().load(this, markUrl, markIcon);
    }

    /**
     * Show the bottom layout with an animation.
     */
    final void showBottomLayout() {
        // Slides the bar up from one own-height below its place to its final position. Rows 2 and
        // 4 are X and Y from-values, both relative to the view itself.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // The slide lasts 400 ms and starts 500 ms after the call below.
        translateAnimation.setDuration(400);

        // Posted on the view's queue, so the visibility change and the animation run on the main
        // thread even after the delay.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(translateAnimation);
            }
        }, 500);
    }

    /**
     * Start video playback.
     */
    private void startVideo() {
        // Only the first call loads the source and installs listeners; a repeat call just restarts
        // the player.
        if (videoStarted) {
            videoView.start();
            return;
        }

        videoStarted = true;
        // The source is given with the creative's MD5 value and this activity as context.
        videoView.setVideoSource(videoUrl, adData.getVideoMd5(), this);
        videoView.requestFocus();

        bufferView.setVisibility(View.VISIBLE);
        final AnimationDrawable drawable = (AnimationDrawable) bufferView.getBackground();
        drawable.start();
        // On a player error, the host is told the what code (with the extra code as text), the end
        // dialog is shown and the buffering spinner is hidden. The two switches then log the what
        // code and the extra code separately. Returning false leaves the error unhandled, as the
        // MediaPlayer contract defines that value.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                listener.onVideoError(what, StringDecoder.decode(new byte[]{}, "") + extra);
                showAdDialog();
                bufferView.setVisibility(View.GONE);
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + what);
                }

                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + extra);
                }

                return false;
            }
        });
        // Receives the buffering animation so that the info listener can stop it when the first
        // frame renders.
        videoView.setOnPreparedListener(new RewardVideoPreparedListener(this, drawable));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The completion listener clears shouldResume. After the video ends, coming back from a
        // landing page leaves it paused behind the dialog instead of replaying it.
        if (shouldResume) {
            // Example: paused at 12,400 ms, the view seeks back to 12,400 here and savedPosition
            // becomes -1, so a later resume without a pause does not seek again.
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
                savedPosition = -1;
            }
            videoView.resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing, so the next onResume can seek to it.
        savedPosition = videoView.getCurrentPosition();
        videoView.pausePlayback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reward_dislike) {
            // Dislike ends playback early. The video rewinds, the playback controls are hidden,
            // the player pauses and the same end dialog as on completion appears.
            videoView.seekTo(0);
            dislikeView.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            videoView.pausePlayback();
            showAdDialog();
        } else if (v.getId() == R.id.reward_video_voice) {
            // Passes the current flag, then flips it. Trace: the first tap calls setVolume(false)
            // and shows the volume-off icon; the second calls setVolume(true) and shows volume-on.
            videoView.setVolume(volumeOn);
            voiceView.setImageResource(volumeOn ? R.drawable.ab_ic_native_volume_on : R.drawable.ab_ic_native_volume_off);
            volumeOn = !volumeOn;
        } else if (v.getId() == R.id.ab_reward_video_img) {
            // Each of the four ad views maps to its own ClickType; the type's flag goes to the
            // loader with the click.
            handleClick(v, ClickType.ICON);
        } else if (v.getId() == R.id.ab_reward_video_bottom_title) {
            handleClick(v, ClickType.TITLE);
        } else if (v.getId() == R.id.ab_reward_video_bottom_description) {
            handleClick(v, ClickType.DESCRIPTION);
        } else if (v.getId() == R.id.ab_reward_video_bottom_download) {
            handleClick(v, ClickType.DOWNLOAD);
        }
    }

    /**
     * Display the ad dialog.
     */
    final void showAdDialog() {
        // The button text follows the same download-or-not rule as the bottom bar button in
        // initViews.
        String btnText = AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp ?
                StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
        dialog
                .setDescription(adData.getDescription())
                .setTitle(adData.getTitle())
                .setIconUrl(adData.getIconUrl())
                .setButtonText(btnText)
                .setBackgroundBitmap(blurBitmap)
                .setListener(new RewardVideoDialog.RewardVideoDialogListener() {
                    @Override
                    public void onItemClick(View view, ViewGroup viewGroup, ClickType action) {
                        handleClick(view, action);
                    }

                    @Override
                    public void onClose() {
                        listener.onAdClose();
                        dialog.dismiss();
                        videoView.pausePlayback();
                        finish();
                    }
                })
                .show();

        // Back presses and outside touches do not dismiss the dialog, which forces the user
        // through onClose or an item click.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Done after show() so the dialog's window is set up; the dialog is then sized to the full
        // screen metrics.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getMetricsWidth(this);  // Set the width of the dialog
        params.height = DensityUtils.getMetricsHeight(this); // Set the height of the dialog
        dialog.getWindow().setAttributes(params);

        // The window background is a solid color parsed from a color string; parseColor throws on
        // a malformed value.
        final GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(android.graphics.Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
    }

    /**
     * Handle click events.
     *
     * @param view The clicked view.
     * @param type The click type.
     */
    private void handleClick(View view, ClickType type) {
        // A repeat click that ClickUtils.isDoubleClick(1000) flags is dropped, so no second report
        // or landing launch happens.
        if (ClickUtils.isDoubleClick(1000))
            return;

        // The map holds exactly one entry, so the loop below runs once, for the clicked view and
        // its type.
        Map<ClickType, View> clickTypeViewMap = new HashMap<>();
        clickTypeViewMap.put(type, view);

        // Obtain target view from entrySet
        for (Map.Entry<ClickType, View> entry : clickTypeViewMap.entrySet()) {
            final View target = entry.getValue();
            // With no loader, a click does nothing at all: no report, no host callback and no
            // landing page.
            if (nativeAdLoader != null) {
                // Dialog views get the recorder here too. The coordinates sent below come from the
                // last touch the recorder saw.
                target.setOnTouchListener(touchRecorder);

                measuredWidth = target.getMeasuredWidth();
                measuredHeight = target.getMeasuredHeight();
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + target.getMeasuredWidth(),
                        true);
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + target.getMeasuredHeight(),
                        true);

                // Sends the placement id, the request info, the click-type flag, the view size and
                // the down and up coordinates, truncated to int.
                nativeAdLoader.handleClick(
                        nativeAd.getPlacementId(),
                        requestInfo,
                        entry.getKey().getFlag(),
                        measuredWidth,
                        measuredHeight,
                        (int) downX, (int) downY,
                        (int) upX, (int) upY);
                LogUtils.e(logTag,
                        StringDecoder.decode(new byte[]{}, ""),
                        true);

                // A fresh object carrying only the landing URL is handed to the host's click
                // callback.
                nativeData = new ABAdNativeData();
                nativeData.setLandingUrl(adData.getLandingUrl());
                listener.onAdClick(nativeData);
                // The click is reported immediately through the SDK reporter; exposure, by
                // contrast, is queued on requestInfo.
                reportEvent(AdEventType.CLICK.getReportType());

                // When the slot says the host handles URLs, the SDK reports the click but opens
                // nothing itself.
                if (!slot.isHandleUrl())
                    openLanding(target);
            }
        }
    }

    /**
     * Builds the same report as reportEvent but returns it instead of sending it. onPrepared
     * queues it on requestInfo as the exposure report.
     */
    private AdReport buildReport(int type) {
        AdReport report = new AdReport();
        report.setRewardInfo(rewardInfo);
        report.setPlatformId(slot.getAbPlatformId());
        report.setUniqueId(slot.getUniqueId());
        report.setReportType(type);
        report.setCreativeUid(adData.getCreativeUid());
        report.setSource(StringDecoder.decode(new byte[]{}, ""));
        return report;
    }

    /**
     * Sends a report at once through the SDK reporter. It is used for click, video-complete and
     * reward events.
     */
    final void reportEvent(int type) {
        AdReport report = new AdReport();
        report.setRewardInfo(rewardInfo);
        report.setPlatformId(slot.getAbPlatformId());
        report.setUniqueId(slot.getUniqueId());
        report.setReportType(type);
        report.setCreativeUid(adData.getCreativeUid());
        report.setSource(StringDecoder.decode(new byte[]{}, ""));
        AdSdkManager.getInstance().getReporter().report(report, requestInfo);
    }

    /**
     * Open the landing page or handle download.
     *
     * @param view The clicked view.
     */
    private void openLanding(View view) {
        // Branches on the interaction-type ordinal: web ads open a page, download ads download or
        // open a page, and any other type does nothing.
        if (adData.getInteractType() == AdInteractType.kWeb.ordinal()) {
            AdEntity entity = new AdEntity();
            entity.SetLandingUrl(adData.getLandingUrl());
            // The click link comes from the loader for this placement and travels with the landing
            // URL to the in-app page.
            entity.SetClickUrl(nativeAdLoader.getClickLink(nativeAd.getPlacementId()));
            // URLs that start with either of two prefixes open in an in-app web activity, picked
            // by the SDK config flag. Any other URL goes to AdRequestBuilder.openUrl.
            if (adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                    adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(view.getContext(), entity);
                } else {
                    LandingPageLauncher.openWebActivity(view.getContext(), entity);
                }
            } else {
                AdRequestBuilder.openUrl(view.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == AdInteractType.kDownloadApp.ordinal()) {
            // A null landing URL, or one ending with a given suffix, goes straight to the download
            // path. Any other URL opens a landing page that carries the app's download details.
            if (adData.getLandingUrl() == null ||
                    adData.getLandingUrl().endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                // When the slot asks for confirmation, the download starts only from the dialog's
                // positive button; the negative button has no listener.
                if (slot.isDownLoadDialog()) {
                    final AlertDialogBuilder downloadDialog = new AlertDialogBuilder(view.getContext()).create();
                    downloadDialog.reset()
                            .setTitle(StringDecoder.decode(new byte[]{}, ""))
                            .setMessage(StringDecoder.decode(new byte[]{}, ""))
                            .setNegativeButton(StringDecoder.decode(new byte[]{}, ""), null)
                            .setPositiveButton(StringDecoder.decode(new byte[]{}, ""),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Without storage permission, the tap only logs a
                                            // warning and returns, and nothing is downloaded.
                                            if (!CheckPermissionUtils.verifyStoragePermissions(ABRewardAdVideoActivity.this)) {
                                                LogUtils.w(StringDecoder.decode(new byte[]{}, ""),
                                                        StringDecoder.decode(new byte[]{}, ""),
                                                        false);
                                                return;
                                            }

                                            // DownloadService receives the download URL, package
                                            // name and app name as extras.
                                            Intent intent = new Intent(view.getContext(), DownloadService.class);
                                            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                                            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                                            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                                            view.getContext().startService(intent);
                                        }
                                    });
                    downloadDialog.show();
                } else {
                    // Without confirmation, the download service starts at once with the same
                    // three extras.
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                    view.getContext().startService(intent);
                }
            } else {
                // Unlike the web branch, this entity also carries the download URL, icon, title,
                // description, app name and package, for the landing page to show.
                AdEntity entity = new AdEntity();
                entity.SetLandingUrl(adData.getLandingUrl());
                entity.SetClickUrl(nativeAdLoader.getClickLink(nativeAd.getPlacementId()));
                entity.SetDownloadUrl(adData.getAppDownloadUrl());
                entity.SetIconUrl(adData.getIconUrl());
                entity.SetTitle(adData.getTitle());
                entity.SetDesc(adData.getDescription());
                entity.SetAppName(adData.getAppName());
                entity.SetPkgName(adData.getAppPkg());

                // The same prefix rule as in the web branch picks between the in-app page and
                // openUrl.
                if (adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                        adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(view.getContext(), entity);
                    } else {
                        LandingPageLauncher.openWebActivity(view.getContext(), entity);
                    }
                } else {
                    AdRequestBuilder.openUrl(view.getContext(), adData.getLandingUrl());
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up back-key events are consumed, so back never leaves the ad; only the
        // dialog's close action does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for configuration changes the manifest declares as handled; nothing beyond the
        // default happens.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The end dialog may still be showing when the activity finishes; dismissing it first
        // avoids leaking its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    // Nested class to implement MediaPlayer.OnPreparedListener interface
    static class RewardVideoPreparedListener implements MediaPlayer.OnPreparedListener {
        boolean bottomShown;  // True until the bottom layout has been shown
        boolean rewarded;  // True once the reward has been granted

        /**
         * Both fields are set by the info listener only when progress updates are enabled. The
         * completion listener checks them for null before removing callbacks.
         */
        Handler handler;
        Runnable progressRunnable;
        final ABRewardAdVideoActivity activity;
        final AnimationDrawable drawable;

        /**
         * bottomShown starts true, so the progress task can reveal the bottom bar once.
         */
        RewardVideoPreparedListener(ABRewardAdVideoActivity activity, AnimationDrawable drawable) {
            this.activity = activity;
            this.drawable = drawable;
            bottomShown = true;
        }

        @Override
        public void onPrepared(final MediaPlayer mediaPlayer) {
            // Playback starts as soon as the source is prepared, and the playback controls appear
            // with it.
            activity.videoView.start();
            activity.voiceView.setVisibility(View.VISIBLE);
            activity.progressView.setVisibility(View.VISIBLE);
            activity.progressText.setVisibility(View.VISIBLE);

            // The exposed flag keeps the show callback, the exposure report and the impression to
            // one per activity. Nothing is tracked without a loader or a placement id.
            if (!activity.exposed && ABRewardAdVideoActivity.nativeAdLoader != null && activity.nativeAd.getPlacementId() != null) {
                ABRewardAdVideoActivity.listener.onAdShow();
                // The exposure report is queued on requestInfo rather than sent through the
                // reporter as clicks are.
                ABRewardAdVideoActivity.requestInfo.addReport(activity.buildReport(
                        AdEventType.EXPOSURE.getReportType()));
                ABRewardAdVideoActivity.nativeAdLoader.trackImpression(null, activity.nativeAd.getPlacementId(), ABRewardAdVideoActivity.requestInfo);
                activity.exposed = true;
            }

            // The duration in ms is read once here. The info listener and progress task use it for
            // the percentage and the countdown.
            final int duration = mediaPlayer.getDuration();

            // Set a listener for media completion
            mediaPlayer.setOnCompletionListener(new RewardVideoCompletionListener(this));

            // Set an info listener to handle video rendering start event
            mediaPlayer.setOnInfoListener(new RewardVideoInfoListener(this, duration));
        }
    }

    // Completion listener for the reward video.
    static class RewardVideoCompletionListener implements MediaPlayer.OnCompletionListener {
        // Reference to the outer class.
        final RewardVideoPreparedListener parent;

        // Constructor for the nested class.
        RewardVideoCompletionListener(RewardVideoPreparedListener parent) {
            // Holds the prepared listener to reach the activity, the handler and the progress
            // task.
            this.parent = parent;
        }

        // Method triggered when the media play is completed.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Notify the listener that the video has completed playing.
            ABRewardAdVideoActivity.listener.onVideoComplete();

            // Report the video completion event.
            parent.activity.reportEvent(AdEventType.VIDEO_COMPLETE.getReportType());

            // Reset video seek position to the beginning.
            parent.activity.videoView.seekTo(0);

            // Set a flag to indicate that the video should not resume.
            parent.activity.shouldResume = false;

            // Hide UI elements related to the video play.
            parent.activity.dislikeView.setVisibility(View.GONE);
            parent.activity.voiceView.setVisibility(View.GONE);
            parent.activity.progressText.setVisibility(View.GONE);
            parent.activity.progressView.setVisibility(View.GONE);
            // The bottom bar is hidden as well, so the end dialog is the only interactive element
            // left.
            parent.activity.bottomLayout.setVisibility(View.GONE);

            // Remove any ongoing callbacks from the handler.
            if (parent.handler != null && parent.progressRunnable != null) {
                // Stops the per-second task, so the countdown and the reward check do not keep
                // running behind the dialog.
                parent.handler.removeCallbacks(parent.progressRunnable);
            }

            // Pause video playback.
            parent.activity.videoView.pausePlayback();

            // Show an ad dialog.
            parent.activity.showAdDialog();
        }
    }

    // Info listener that starts the progress updates once video rendering begins.
    static class RewardVideoInfoListener implements MediaPlayer.OnInfoListener {
        /**
         * Gives access to the activity, the buffering animation and the shared handler fields.
         */
        final RewardVideoPreparedListener parent;
        /**
         * Duration in ms captured in onPrepared, used as the divisor for the progress percentage
         * and as the base of the countdown.
         */
        final int duration;

        // Constructor for the nested class.
        RewardVideoInfoListener(RewardVideoPreparedListener outerInstance, int videoDuration) {
            this.parent = outerInstance;
            this.duration = videoDuration;
        }

        // Method called when media player encounters an info event.
        @Override
        public boolean onInfo(final MediaPlayer mp, int what, int extra) {
            // Only the first-frame event acts: it hides the spinner, stops its animation and, if
            // the policy allows, starts the progress task.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // Hide the buffer view once video rendering starts.
                    parent.activity.bufferView.setVisibility(View.GONE);
                    // Stop the buffering animation.
                    parent.drawable.stop();

                    /*
                     * Handle the progress view, if enabled.
                     * Instantiates a new Handler and Runnable to update the progress view periodically.
                     */
                    if (parent.activity.videoPolicy.progressViewEnable) {
                        // Instantiate a new Handler.
                        parent.handler = new Handler();

                        // Runnable that will be executed periodically.
                        parent.progressRunnable = new RewardProgressUpdater(this, mp);

                        // Start the Runnable to update the progress view and other elements.
                        parent.handler.post(parent.progressRunnable);
                    }
                    break;
                default:
                    break; // Do nothing for other MediaPlayer info events.
            }

            // Return false to indicate that the event was not handled here.
            return false;
        }
    }

    // Runnable that updates the playback progress once per second.
    static class RewardProgressUpdater implements Runnable {
        final RewardVideoInfoListener holder;
        /**
         * The player whose position is polled; it is the one passed to the info callback.
         */
        final MediaPlayer player;

        // Constructor for the nested class.
        RewardProgressUpdater(RewardVideoInfoListener outerInstance, MediaPlayer mediaPlayer) {
            this.holder = outerInstance;
            this.player = mediaPlayer;
        }

        /**
         * Runnable method to be executed on the handler to update video playback progress.
         */
        @Override
        public void run() {
            // The outer try catches errors from reading the position or computing the percentage,
            // such as a zero duration. It logs and stops the updates.
            try {
                int currentPosition = player.getCurrentPosition();
                // Integer math. Example: at 7,500 ms of a 30,000 ms video, 750,000 / 30,000 = 25
                // percent. A duration of 0 throws ArithmeticException, which the outer catch
                // handles.
                int percent = currentPosition * 100 / holder.duration;
                // Update the progress of a custom view in the outer activity.
                holder.parent.activity.progressView.setProgress(percent);

                // The countdown text shows whole seconds left, truncated. Example: (30,000 −
                // 7,500) / 1000 = 22.
                try {
                    // Update progress text and handle interactions based on video progress.
                    holder.parent.activity.progressText.setText("" + (holder.duration - currentPosition) / 1000);

                    // Show a bottom layout when the video reaches 5 seconds and it hasn't been shown yet.
                    if (currentPosition / 1000 == 5 && holder.parent.bottomShown) {
                        // The check holds for any position from 5,000 to 5,999 ms. Clearing
                        // bottomShown stops later ticks from animating the bar again.
                        holder.parent.activity.showBottomLayout();
                        holder.parent.bottomShown = false;
                    }

                    // Capture a bitmap from the video at the 1 second mark, off the main thread.
                    if (currentPosition / 1000 == 1) {
                        // Runs on each tick that falls between 1,000 and 1,999 ms, and each run
                        // starts a new thread. The last write to the volatile blurBitmap wins.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The frame is fetched from the network video URL off the main
                                // thread, because the capture would block.
                                holder.parent.activity.blurBitmap = FastBlurUtility.getNetVideoBitmap(holder.parent.activity.videoUrl);
                            }
                        }).start();
                    }

                    // Once 3 seconds or less of the video remain, show the dislike view and grant the reward, once.
                    if ((player.getDuration() - currentPosition) / 1000 <= 3 && !holder.parent.rewarded) {
                        // The remaining time uses a fresh getDuration(). Example with 30,000 ms:
                        // at 27,100, 2,900/1000 = 2; at 26,500, 3,500/1000 = 3. Both qualify, so
                        // the reward fires once fewer than 4,000 ms remain. The flag is set first,
                        // so it fires once.
                        holder.parent.rewarded = true;
                        // Shown as the early-exit control only after the reward, so skipping never
                        // loses it.
                        holder.parent.activity.dislikeView.setVisibility(View.VISIBLE);
                        // The host gets a verified reward together with the reward info from
                        // setup(), and a reward report is sent right after.
                        ABRewardAdVideoActivity.listener.onRewardVerify(true, ABRewardAdVideoActivity.rewardInfo);
                        holder.parent.activity.reportEvent(AdEventType.REWARD.getReportType());
                    }
                } catch (Exception e) {
                    // Handle any exceptions that might occur during progress handling.
                    holder.parent.handler.removeCallbacks(this);
                    // An error inside the UI updates removes this task and returns before
                    // rescheduling, which ends the updates.
                    return;
                }

                // Schedule the next progress update to be executed after 1 second.
                holder.parent.handler.postDelayed(this, 1000L);
            } catch (Exception e) {
                // Handle exceptions related to video playback and progress updates.
                LogUtils.w(StringDecoder.decode(new byte[] {  }, ""), false);
                // Stops further updates after logging the error.
                holder.parent.handler.removeCallbacks(this);
            }
        }
    }
}
