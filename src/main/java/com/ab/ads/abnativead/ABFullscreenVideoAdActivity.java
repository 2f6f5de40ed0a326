/*
 * Plays a full-screen video ad and turns taps on it into click reports and landing actions. The
 * static setup method must run before the activity starts, because onCreate reads screenInfo
 * first; setup stores the ad, slot, listener and request info in static fields and builds the
 * shared report entity. onCreate picks the orientation, binds views, then binds data, which starts
 * playback. VideoPreparedListener, VideoInfoListener, ProgressUpdater and VideoCompletionListener
 * drive the playback UI through this class's package-visible fields. Skipping, a playback error or
 * completion all lead to showEndCard. Taps go through handleClick, which reports the click and may
 * pass on to handleInteraction.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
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

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ABTextureVideoView;
import com.ab.ads.view.CircularProgressView;
import com.ab.ads.view.RewardVideoDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏视频 Activity
 */
public class ABFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String logTag = com.absdke.a(new byte[]{}, "");
    /**
     * Key and fallback value used in bindData to read the mark-icon URL from shared preferences.
     */
    private static final String sharePrefDefault = com.absdke.a(new byte[]{}, "");
    private static final String sharePrefKey = com.absdke.a(new byte[]{}, "");
    /**
     * These statics are filled by setup and read both here and by the playback listener classes,
     * so each setup call replaces the values for whichever activity reads them next.
     */
    static NativeAdLoader nativeAdLoader;
    static ABFullScreenVideoInteractionListener videoListener;
    static ABAdNative adNative;
    private static ABFullScreenInfo screenInfo;
    private static ABAdData adData;
    private static ABAdSlot adSlot;
    /**
     * Built in onCreate before any view exists and applied to the bottom bar in bindData, so the
     * size is fixed by orientation at creation time.
     */
    private RelativeLayout.LayoutParams layoutParams;
    RelativeLayout bottomLayout;
    private RelativeLayout videoLayout, playLayout;
    ABTextureVideoView videoView;
    Button dislikeButton;
    private Button downloadButton;
    ImageView voiceView, bufferView;
    private ImageView iconView, markIconView;
    CircularProgressView progressView;
    TextView progressText;
    private TextView titleView, descriptionView;
    private RelativeLayout progressLayout;
    String videoUrl;
    /**
     * exposed lives on the activity so the impression is reported at most once, even if onPrepared
     * runs again; isVideoPlaying is cleared on completion.
     */
    boolean isVideoPlaying, exposed = false;
    /**
     * started separates the first play, which sets the source, from later resumes; muted tracks
     * the voice toggle and starts false.
     */
    private boolean started = false, muted = false;
    ABAdNativeVideoPolicy videoPolicy;
    private RewardVideoDialog dialog;
    /**
     * Raw screen coordinates written by touchRecorder and read by handleClick; viewWidth and
     * viewHeight hold the clicked view's measured size.
     */
    private float downX, downY, upX, upY;
    private int viewWidth, viewHeight;
    // records touch coordinates for the click report
    private final View.OnTouchListener touchRecorder = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + motionEvent.getRawX(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + motionEvent.getRawY(), true);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                upX = motionEvent.getRawX();
                upY = motionEvent.getRawY();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + motionEvent.getRawX(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + motionEvent.getRawY(), true);
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires and handleClick sees the coordinates just stored.
            return false;
        }
    };
    private ABAdNativeData clickData;
    /**
     * Shared with VideoPreparedListener and VideoCompletionListener, which reuse the same report
     * entity for exposure and completion reports after changing its report type.
     */
    static AdRequestInfo adRequestInfo;
    static AdReportEntity adReportEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any orientation other than HORIZONTAL gives portrait with a full-width bottom bar;
        // landscape uses the screen-metrics width instead. Both are 230 px tall, with 20 px side
        // margins and a 30 px bottom margin.
        if (screenInfo.getOrientation() != ABAdConstans.HORIZONTAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }
        layoutParams.setMargins(20, 0, 20, 30);
        super.onCreate(savedInstanceState);
        // From API 21, content is laid out under a transparent status bar so the video fills the
        // screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.ab_activity_fullscreen_video_ad);
        // bindViews must come before bindData, because bindData writes into the views found here.
        bindViews();
        bindData();
    }

    /**
     * @param nativeAd          广告binder
     * @param abFullScreenInfo  广告传递
     * @param adSlot            别的参数传递
     * @param videoListener     生命周期监听
     * @param requestInfo       广告请求信息
     */
    public static void setup(ABAdNative nativeAd,
                             ABFullScreenInfo abFullScreenInfo,
                             ABAdSlot adSlot,
                             ABFullScreenVideoInteractionListener videoListener, AdRequestInfo requestInfo) {
        // The report entity is created here, keyed by the slot's unique id, platform id and
        // creative uid, and attached to requestInfo. Every later exposure, click and completion
        // report reuses this same object and only changes its report type.
        adNative = nativeAd;
        ABFullscreenVideoAdActivity.videoListener = videoListener;
        screenInfo = abFullScreenInfo;

        nativeAdLoader = nativeAd.getAbAdNativeUnit();
        adData = nativeAd.getAbAdData();
        ABFullscreenVideoAdActivity.adSlot = adSlot;
        adRequestInfo = requestInfo;
        adReportEntity = new AdReportEntity();
        adReportEntity.setUniqueId(adSlot.getUniqueId());
        adReportEntity.setPlatformId(adSlot.getAbPlatformId());
        adReportEntity.setCreativeUid(nativeAd.getAbAdData().getCreativeUid());
        adReportEntity.setSource(com.absdke.a(new byte[]{}, ""));
        adRequestInfo.setReport(adReportEntity);
    }

    /**
     * Looks up every view in the layout and attaches listeners. The title, description, icon,
     * download button and bottom bar get both a click and a touch listener; touch DOWN and UP
     * arrive before the click callback, so the coordinates are current when handleClick runs.
     */
    private void bindViews() {
        videoView = findViewById(R.id.ab_fullscreen_video_view);
        bufferView = findViewById(R.id.ab_fullscreen_video_buffer);
        playLayout = findViewById(R.id.ab_fullscreen_video_play);
        playLayout.setOnClickListener(this);
        videoLayout = findViewById(R.id.ab_fullscreen_video_view_layout);
        dislikeButton = findViewById(R.id.ab_fullscreen_dislike);
        dislikeButton.setOnClickListener(this);
        voiceView = findViewById(R.id.ab_fullscreen_video_voice);
        voiceView.setOnClickListener(this);
        progressView = findViewById(R.id.ab_fullscreen_progress_view);
        progressText = findViewById(R.id.ab_fullscreen_progress_text);
        progressLayout = findViewById(R.id.ab_fullscreen_progressbar_layout);
        iconView = findViewById(R.id.ab_fullscreen_video_img);
        iconView.setOnClickListener(this);
        iconView.setOnTouchListener(touchRecorder);
        titleView = findViewById(R.id.ab_fullscreen_video_bottom_title);
        titleView.setOnClickListener(this);
        titleView.setOnTouchListener(touchRecorder);
        descriptionView = findViewById(R.id.ab_fullscreen_video_bottom_description);
        descriptionView.setOnClickListener(this);
        descriptionView.setOnTouchListener(touchRecorder);

        downloadButton = findViewById(R.id.ab_fullscreen_video_bottom_download);
        downloadButton.setOnClickListener(this);
        downloadButton.setOnTouchListener(touchRecorder);
        markIconView = findViewById(R.id.ab_fullscreen_video_mark_icon);
        bottomLayout = findViewById(R.id.ab_fullscreen_video_bottom_layout);
        bottomLayout.setOnClickListener(this);
        bottomLayout.setOnTouchListener(touchRecorder);
    }

    private void bindData() {
        // The dialog and policy are created before the URL check, so they exist even when the
        // early return below skips playback.
        dialog = new RewardVideoDialog(this);
        videoPolicy = new ABAdNativeVideoPolicy();
        videoUrl = adData.getVideoUrl();
        // With no video URL, nothing plays, and the title, description, icon, button text and
        // bottom-bar params are all left unset.
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        playVideo();

        // Sound starts with setVolume(true), which matches muted being false and the volume-on
        // icon.
        videoView.setVolume(true);
        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(this, adData.getIconUrl(), iconView);
        // The interact type is used as an ordinal index into AdInteractType, so a value outside
        // the enum's range throws ArrayIndexOutOfBoundsException.
        int type = adData.getInteractType();
        if (AdInteractType.values()[type] == AdInteractType.kDownloadApp) {
            downloadButton.setText(com.absdke.a(new byte[]{}, ""));
        } else {
            downloadButton.setText(com.absdke.a(new byte[]{}, ""));
        }
        // The rules are added to the same params object the bar already holds, pinning it to the
        // bottom-right of its parent.
        bottomLayout.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        String markIcon = SharePreferUtil.getString(sharePrefKey, sharePrefDefault);
        GlideUtils.getInstance().load(this, markIcon, markIconView);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Skip: the video is rewound, controls are hidden and playback stops before the end card
        // opens, then the listener is told the video was skipped.
        if (viewId == R.id.ab_fullscreen_dislike) {
            videoView.seekTo(0);
            dislikeButton.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            videoView.stopPlayback();
            showEndCard();
            if (videoListener != null) {
                videoListener.onSkippedVideo();
            }
        } else if (viewId == R.id.ab_fullscreen_video_voice) {
            // The old muted value goes to setVolume before it flips. Starting from false:
            // setVolume(false), volume-off icon, muted becomes true; the next tap gives
            // setVolume(true), volume-on icon, muted false.
            videoView.setVolume(muted);
            voiceView.setImageResource(muted ? R.drawable.ab_ic_native_volume_on : R.drawable.ab_ic_native_volume_off);
            muted = !muted;
        } else if (viewId == R.id.ab_fullscreen_video_bottom_title) {
            handleClick(v, ClickType.TITLE);
        } else if (viewId == R.id.ab_fullscreen_video_bottom_description) {
            handleClick(v, ClickType.DESCRIPTION);
        } else if (viewId == R.id.ab_fullscreen_video_bottom_download) {
            handleClick(v, ClickType.DOWNLOAD);
        } else if (viewId == R.id.ab_fullscreen_video_img) {
            handleClick(v, ClickType.ICON);
        } else if (viewId == R.id.ab_fullscreen_video_bottom_layout) {
            handleClick(v, ClickType.ITEM);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // The first call sets the source with its MD5, shows the animated buffer and installs the
        // error and prepared listeners. Later calls only resume playback.
        if (started) {
            videoView.start();
        } else {
            started = true;
            videoView.setVideoSource(videoUrl, adData.getVideoMd5(), this);
            videoView.requestFocus();
            bufferView.setVisibility(View.VISIBLE);
            // The buffer view's background must be an AnimationDrawable or this cast throws; the
            // same drawable is handed to the prepared listener so it can be stopped on the first
            // frame.
            AnimationDrawable drawable = (AnimationDrawable) bufferView.getBackground();
            drawable.start();
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // An error notifies the listener with the what code and a label plus extra,
                    // then opens the end card and hides the buffer animation.
                    videoListener.onVideoError(what, com.absdke.a(new byte[]{}, "") + extra);
                    showEndCard();
                    bufferView.setVisibility(View.GONE);

                    /*
                     * 以下代码只用作区分不同错误产生的原因，和逻辑无关。
                     */
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + what);
                    }
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + extra);
                    }
                    return false;
                }
            });
            videoView.setOnPreparedListener(new VideoPreparedListener(this, drawable));
        }
    }

    /**
     * Slides the bottom bar up from one of its own heights below into place over 400 ms, starting
     * 500 ms after the call; ProgressUpdater calls this about five seconds into playback.
     */
    final void showBottomLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(translateAnimation);
            }
        }, 500L);
    }

    final void showEndCard() {
        // A download-app ad gets one button label and every other interact type gets the other.
        int interaction = AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp ? 1 : 2;
        String buttonText = interaction == 1 ? com.absdke.a(new byte[]{}, "") : com.absdke.a(new byte[]{}, "");
        dialog.setDescription(adData.getDescription()).
                setTitle(adData.getTitle()).
                setIconUrl(adData.getIconUrl()).
                setButtonText(buttonText).
                setBackgroundBitmap(blurBitmap).setListener(new RewardVideoDialog.RewardVideoDialogListener() {
            @Override
            public void onItemClick(View view, ViewGroup viewGroup, ClickType clickType) {
                handleClick(view, clickType);
            }

            @Override
            public void onClose() {
                // Closing notifies the listener, stops playback and finishes the activity, so the
                // end card is the last screen of the ad.
                videoListener.onAdClose();
                dialog.dismiss();
                videoView.stopPlayback();
                finish();
            }
        }).show();
        // The dialog cannot be dismissed by back or outside taps, leaving onClose as the only
        // exit; its window is then sized to the full screen metrics and given a solid colour
        // background.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = DensityUtils.getMetricsWidth(this);
        layoutParams.height = DensityUtils.getMetricsHeight(this);
        dialog.getWindow().setAttributes(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(com.absdke.a(new byte[]{}, "")));
        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
    }

    private void handleClick(View v, ClickType clickType) {
        // Returns early when ClickUtils reports a double click within a 1000 ms window, so rapid
        // taps produce one report.
        if (ClickUtils.isDoubleClick(1000L)) {
            return;
        }
        // The map holds a single entry, so the loop body runs at most once, and it is skipped
        // entirely when nativeAdLoader is null.
        Map<ClickType, View> clickTypeViews = new HashMap<>();
        clickTypeViews.put(clickType, v);
        for (Map.Entry<ClickType, View> entry : clickTypeViews.entrySet()) {
            final View clickedView = entry.getValue();
            if (nativeAdLoader == null) {
                continue;
            }
            // records touch coordinates for the click report
            clickedView.setOnTouchListener(touchRecorder);
            // The loader receives the view's measured size and the recorded coordinates truncated
            // to int; for example, a press at raw (120.7, 640.2) is sent as (120, 640).
            viewWidth = clickedView.getMeasuredWidth();
            viewHeight = clickedView.getMeasuredHeight();
            LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + clickedView.getMeasuredWidth(), true);
            LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + clickedView.getMeasuredHeight(), true);
            nativeAdLoader.handleClick(adNative.getPlacementId(), adRequestInfo, entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
            LogUtils.e(logTag, com.absdke.a(new byte[]{}, ""), true);
            clickData = new ABAdNativeData();
            clickData.setLandingUrl(adData.getLandingUrl());
            videoListener.onAdClick(clickData);
            // The shared report entity is switched to the CLICK type before it is reported, and
            // that type stays on it until the next report changes it.
            adReportEntity.setReportType(AdEventType.CLICK.getReportType());
            AdSdkManager.getInstance().getReporter().report(adReportEntity, adRequestInfo);
            // When the slot's isHandleUrl flag is set, the SDK stops after reporting and opens
            // nothing itself.
            if (!adSlot.isHandleUrl()) {
                handleInteraction(clickedView);
            }
        }
    }

    private void handleInteraction(final View view) {
        // Web ads whose landing URL starts with either of two prefixes open in an in-SDK web page
        // (the X5 page when the config reports QbSdk); any other URL goes to
        // AdRequestBuilder.openUrl. Interact types other than web and download do nothing here.
        if (adData.getInteractType() == AdInteractType.kWeb.ordinal()) {
            AdEntity entity = new AdEntity();
            entity.SetLandingUrl(adData.getLandingUrl());
            entity.SetClickUrl(nativeAdLoader.getClickLink(adNative.getPlacementId()));
            if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(view.getContext(), entity);
                } else {
                    LandingPageLauncher.openWebActivity(view.getContext(), entity);
                }
            } else {
                AdRequestBuilder.openUrl(view.getContext(), adData.getLandingUrl());
            }

        } else if (adData.getInteractType() == AdInteractType.kDownloadApp.ordinal()) {
            // A download ad with no landing URL, or one ending in the given suffix, downloads the
            // app directly through DownloadService, optionally after a confirm dialog. Otherwise
            // the landing page opens with the full app details in the entity.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(com.absdke.a(new byte[]{}, ""))) {
                if (adSlot.isDownLoadDialog()) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(view.getContext()).create();
                    alertDialogBuilder.reset().setTitle(com.absdke.a(new byte[]{}, "")).setMessage(com.absdke.a(new byte[]{}, "")).setNegativeButton(com.absdke.a(new byte[]{}, ""), null).setPositiveButton(com.absdke.a(new byte[]{}, ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without storage permission the confirm button only logs a warning,
                            // and no download starts.
                            if (!CheckPermissionUtils.verifyStoragePermissions(ABFullscreenVideoAdActivity.this)) {
                                LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), false);
                                return;
                            } else {
                                Intent intent = new Intent(view.getContext(), DownloadService.class);
                                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                                view.getContext().startService(intent);
                            }
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                    view.getContext().startService(intent);
                }
            } else {
                AdEntity entity = new AdEntity();
                entity.SetLandingUrl(adData.getLandingUrl());
                entity.SetClickUrl(nativeAdLoader.getClickLink(adNative.getPlacementId()));
                entity.SetDownloadUrl(adData.getAppDownloadUrl());
                entity.SetIconUrl(adData.getIconUrl());
                entity.SetTitle(adData.getTitle());
                entity.SetDesc(adData.getDescription());
                entity.SetAppName(adData.getAppName());
                entity.SetPkgName(adData.getAppPkg());
                if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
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

    /**
     * Volatile because ProgressUpdater's background thread writes it while showEndCard reads it on
     * the UI thread.
     */
    volatile Bitmap blurBitmap;
}
