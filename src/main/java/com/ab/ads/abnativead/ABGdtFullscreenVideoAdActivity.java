/*
 * Shows one native ad full screen, either as a video with a countdown ring, skip and volume
 * controls, or as a still image layout. The caller first stores the ad, listener and report
 * parameters in static fields through launch, then starts the activity. onCreate reads those
 * fields, picks the orientation, looks up the views, and bindAd fills in text and images,
 * registers the clickable views and hooks the ad and video callbacks. Exposure and click callbacks
 * build AdReport objects and send them through reportEvent. VideoProgressHandler tracks playback
 * by rescheduling itself every 500 ms until pause, stop, error, completion or onDestroy removes
 * its messages. Completion or the skip button calls showRewardDialog, which sets finished and
 * swaps the controls for an end card whose close button ends the activity.
 */
package com.ab.ads.abnativead;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ads.adapter.AdReportApi;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.gdt.GdtAdapterHolder;
import com.ab.ads.view.CircularProgressView;
import com.ab.ads.view.RewardVideoDialog;
import com.StringDecoder3;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.bellalor.module_gdt.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 优量汇全屏视频广告页
 */
public class ABGdtFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ABGdtFullscreenVideoAdActivity.class.getSimpleName();

    /**
     * Static fields carry the launch arguments into the activity instance, so launch must run
     * before the activity starts. onDestroy clears nativeAdData and interactionListener only when
     * the activity is finishing.
     */
    private static NativeUnifiedADData nativeAdData;
    private static ABFullScreenInfo fullScreenInfo;
    private static ABFullScreenVideoInteractionListener interactionListener;
    private static String placementId;
    private static String reportTag; // 上报标识
    private static String requestId; // 请求id
    private static ABAdSlot adSlot; // 广告位参数
    private static AdRequestInfo requestInfo;

    /**
     * This Handler is built during field initialisation, so it binds to the looper of the thread
     * that constructs the activity and runs its messages on that thread.
     */
    private VideoProgressHandler handler = new VideoProgressHandler();

    // 视频组件
    private MediaView mediaView;
    // 封面图
    private ImageView posterImage;
    private NativeAdContainer adContainer;
    private Button skipButton;
    // 视频组件参数
    private ABAdNativeVideoPolicy videoPolicy;
    // 底部根布局
    private RelativeLayout bottomLayout;
    // 底部标题
    private TextView bottomTitle;
    // 底部描述
    private TextView bottomDescription;
    private Button bottomDownloadButton;

    private ImageView closeView;
    private LinearLayout rewardDialogItem;
    // 标题
    private TextView rewardTitle;
    private TextView rewardDescription;
    private Button rewardDownloadButton;
    private FrameLayout rewardDialog;
    private ImageView volumeButton;

    /**
     * Set once the end card is shown; after that, onResume keeps the video paused and
     * showBottomLayout does nothing.
     */
    private boolean finished = false;
    /**
     * Holds the value the next volume click passes to setVideoMute, and it is flipped after each
     * click.
     */
    private boolean muted = false;

    private ImageView fullscreenImage;
    private ImageView rewardIcon;

    /**
     * Created in onCreate before findViews, which applies it to bottomLayout, so it must be
     * assigned before views are looked up.
     */
    private RelativeLayout.LayoutParams bottomLayoutParams;
    private CircularProgressView progressView;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private RewardVideoDialog adView;
    /**
     * Total length in milliseconds, captured in onVideoStart and used by the handler to compute
     * the remaining seconds.
     */
    private long videoDuration;
    // 3图
    private ImageView image1, image2, image3;
    private LinearLayout threeImgLayout;
    private TextView threeImgTitle;
    private LinearLayout threeImgContainer;
    private TextView threeImgDesc;
    private AdReportApi sdkAdapter;
    private AdReport report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without ad data there is nothing to bind, so the activity closes at once; the views are
        // never inflated on this path.
        if (nativeAdData == null) {
            finish();
            return;
        }
        sdkAdapter = GdtAdapterHolder.getInstance().getAdapter();
        // Portrait is the fallback when no style info was supplied, and landscape is chosen only
        // for an explicit horizontal orientation.
        if (fullScreenInfo == null || fullScreenInfo.getOrientation() != ABAdConstans.HORIZONTAL) { // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The LayoutParams sizes and the margins below are raw pixels, not density-scaled
            // units.
            bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else {  // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(ABGdtFullscreenVideoAdActivity.this),
                    230);
        }
        bottomLayoutParams.setMargins(20, 0, 20, 30);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Lets the content draw under the status bar, and the transparent status bar colour
            // keeps the video visible behind it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.ab_activity_abgdt_fullscreen_video_ad);
        // The order matters: setContentView must inflate the layout before findViews, and bindAd
        // inside initAdView needs the views that findViews assigns.
        findViews();
        initAdView();
    }


    private void initAdView() {
        adView = new RewardVideoDialog(this);
        bindAd(nativeAdData);
    }

    /**
     * 供外部设置广告数据
     *
     * @param interactionListener 广告回调
     * @param nativeAdData        广告数据
     * @param fullScreenInfo      广告样式信息
     * @param placementId         广告ID
     * @param reportTag           上报标识
     * @param requestId           请求ID
     * @param slot                广告位参数
     * @param requestInfo         上报参数
     */
    public static void launch(ABFullScreenVideoInteractionListener interactionListener, NativeUnifiedADData nativeAdData, ABFullScreenInfo fullScreenInfo, String placementId,
                              String reportTag, String requestId, ABAdSlot slot, AdRequestInfo requestInfo) {
        // Each call overwrites every static slot, including with null, so only the most recent
        // launch is shown.
        ABGdtFullscreenVideoAdActivity.nativeAdData = nativeAdData;
        ABGdtFullscreenVideoAdActivity.fullScreenInfo = fullScreenInfo;
        ABGdtFullscreenVideoAdActivity.interactionListener = interactionListener;
        ABGdtFullscreenVideoAdActivity.placementId = placementId;
        ABGdtFullscreenVideoAdActivity.reportTag = reportTag;
        ABGdtFullscreenVideoAdActivity.requestId = requestId;
        ABGdtFullscreenVideoAdActivity.adSlot = slot;
        ABGdtFullscreenVideoAdActivity.requestInfo = requestInfo;
    }

    private void findViews() {
        videoPolicy = new ABAdNativeVideoPolicy();

        mediaView = findViewById(R.id.gdt_media_view);
        posterImage = findViewById(R.id.img_poster);
        adContainer = findViewById(R.id.native_ad_container);
        skipButton = findViewById(R.id.ab_jump_text);
        skipButton.setOnClickListener(this);

        bottomTitle = findViewById(R.id.ab_fullscreen_video_bottom_title);
        bottomDescription = (TextView) findViewById(R.id.ab_fullscreen_video_bottom_description);
        bottomDownloadButton = findViewById(R.id.ab_fullscreen_video_bottom_download);
        bottomLayout = findViewById(R.id.ab_fullscreen_video_bottom_layout);
        fullscreenImage = findViewById(R.id.ab_fullscreen_video_img);
        progressView = findViewById(R.id.fullscreen_progress_view);
        progressText = findViewById(R.id.fullscreen_progress_text);
        progressLayout = findViewById(R.id.fullscreen_progressbar_layout);
        volumeButton = findViewById(R.id.ab_gdt_fullscreen_video_voice);
        volumeButton.setOnClickListener(this);

        // The rules are added to the same params object after it is attached, so they still reach
        // bottomLayout at its next layout pass.
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeView = (ImageView) findViewById(R.id.ab_reward_video_close);
        closeView.setOnClickListener(this);
        rewardIcon = (ImageView) findViewById(R.id.ab_reward_video_icon);
        rewardTitle = (TextView) findViewById(R.id.ab_reward_video_title);
        rewardDescription = (TextView) findViewById(R.id.ab_reward_video_description);
        rewardDownloadButton = (Button) findViewById(R.id.ab_reward_video_download);
        rewardDialogItem = (LinearLayout) findViewById(R.id.ab_reward_video_dialog_item);
        rewardDialog = (FrameLayout) findViewById(R.id.ab_reward_video_dialog);

        rewardDialogItem.setBackgroundColor(Color.parseColor(StringDecoder3.decode(new byte[]{}, "")));

        image1 = findViewById(R.id.img_1);
        image2 = findViewById(R.id.img_2);
        image3 = findViewById(R.id.img_3);
        threeImgLayout = findViewById(R.id.native_3img);
        threeImgTitle = findViewById(R.id.native_3img_title);
        threeImgContainer = findViewById(R.id.native_3img_ad_container);
        threeImgDesc = findViewById(R.id.native_3img_desc);
    }

    /**
     * 绑定广告数据
     *
     * @param adData 广告数据
     */
    private void bindAd(final NativeUnifiedADData adData) {

        bindContent(adData);

        // Taps on any view in this list are forwarded by the ad SDK as ad clicks once bindAdToView
        // registers them with adContainer.
        List<View> clickableViews = new ArrayList<>();
        // 底部下载按钮
        clickableViews.add(bottomDownloadButton);
        // 标题
        clickableViews.add(bottomTitle);
        // 简介
        clickableViews.add(bottomDescription);

        clickableViews.add(bottomLayout);
        clickableViews.add(fullscreenImage);

        clickableViews.add(rewardIcon);

        clickableViews.add(rewardTitle);

        clickableViews.add(rewardDescription);

        clickableViews.add(rewardDownloadButton);

        adData.bindAdToView(this, adContainer, null, clickableViews);

        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // An exposure notifies the listener and then sends an EXPOSURE report carrying the
                // slot's platform id, unique id and the stored request id.
                interactionListener.onAdShow();
                report = new AdReport();
                report.setPlatformId(adSlot.getAbPlatformId());
                report.setUniqueId(adSlot.getUniqueId());
                report.setRequestId(requestId);
                report.setEventType(AdEventType.EXPOSURE.getReportType());
                reportEvent(report, requestInfo);
            }

            @Override
            public void onADClicked() {
                interactionListener.onAdClick(new ABAdNativeData());
                report = new AdReport();
                report.setPlatformId(adSlot.getAbPlatformId());
                report.setUniqueId(adSlot.getUniqueId());
                report.setRequestId(requestId);
                report.setEventType(AdEventType.CLICK.getReportType());
                reportEvent(report, requestInfo);
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
                updateButtonText(bottomDownloadButton, adData);
                updateButtonText(rewardDownloadButton, adData);
            }
        });

        // Only the video pattern gets the media view and progress handling; other patterns show a
        // poster and the bottom bar immediately.
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) { // 视频
            // Message 1 swaps the cover image for the media view straight away, before playback
            // starts.
            handler.sendEmptyMessage(1);
            // 本地控制视频播放控件展示时间
            videoPolicy.progressViewEnable = false;
            // Player options come from a default policy object, with the SDK progress bar turned
            // off because the activity draws its own ring and countdown.
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            videoOptionBuilder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
            videoOptionBuilder.setAutoPlayMuted(videoPolicy.videoMuted);
            // 在开始播放前是否显示封面图
            videoOptionBuilder.setNeedCoverImage(videoPolicy.coverImageEnable);
            // 在视频播放过程中是否显示进度
            videoOptionBuilder.setNeedProgressBar(videoPolicy.progressViewEnable);
            // 是否允许手动控制播放
            videoOptionBuilder.setEnableUserControl(videoPolicy.userControlEnable);
            VideoOption videoOption = videoOptionBuilder.build();
            adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int duration) {
                }

                @Override
                public void onVideoStart() {
                    // The duration is in milliseconds and the long division already truncates. For
                    // example, 15500 ms shows "15".
                    videoDuration = adData.getVideoDuration();
                    long leftSecond = (long) Math.floor(videoDuration / 1000);
                    progressText.setText("" + leftSecond);

                    // The ring starts at the value returned by getProgress; the handler then
                    // replaces it with playback percentage on each tick.
                    progressView.setProgress(nativeAdData.getProgress());
                    progressView.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    volumeButton.setVisibility(View.VISIBLE);

                    // Starts the 500 ms tick chain by carrying adData as the message object.
                    // Message 2 is removed on pause, completion, error, stop and destroy.
                    Message msg = handler.obtainMessage(2, adData);
                    handler.sendMessageDelayed(msg, 500);
                }

                @Override
                public void onVideoPause() {
                    // 视频暂停时停止更新进度
                    handler.removeMessages(2);
                }

                @Override
                public void onVideoResume() {
                    LogUtils.e(TAG, StringDecoder3.decode(new byte[]{}, ""), true);
                    // 恢复视频进度更新
                    Message msg = handler.obtainMessage(2, adData);
                    // A zero delay resumes the countdown immediately instead of waiting for the
                    // next half-second tick.
                    handler.sendMessageDelayed(msg, 0);

                }

                @Override
                public void onVideoCompleted() {
                    interactionListener.onVideoComplete();
                    // 停止进度更新
                    stopProgressUpdates();
                    // Reaching the end behaves like skipping: the end card replaces the player
                    // controls.
                    showRewardDialog();
                }

                @Override
                public void onVideoError(AdError error) {
                    interactionListener.onVideoError(error.getErrorCode(), error.getErrorMsg());
                    // 停止进度更新
                    stopProgressUpdates();
                }

                @Override
                public void onVideoStop() {
                    // 停止进度更新
                    stopProgressUpdates();
                }

                @Override
                public void onVideoClicked() {
                    interactionListener.onAdClick(new ABAdNativeData());
                    report = new AdReport();
                    report.setPlatformId(adSlot.getAbPlatformId());
                    report.setUniqueId(adSlot.getUniqueId());
                    report.setRequestId(requestId);
                    report.setEventType(AdEventType.CLICK.getReportType());
                    reportEvent(report, requestInfo);
                }

                private void stopProgressUpdates() {
                    handler.removeMessages(2);

                }
            });
        } else { // 非视频支持3图和大图
            // A missing image URL leaves the poster empty rather than passing null to the image
            // loader.
            if (adData.getImgUrl() != null)
                GlideUtils.getInstance().load(this, adData.getImgUrl(), posterImage);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Sets the initial button labels; onADStatusChanged refreshes them later as the app status
        // changes.
        updateButtonText(bottomDownloadButton, adData);
        updateButtonText(rewardDownloadButton, adData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad data is resumed on every return, but a finished ad is paused again so the video
        // does not restart behind the end card.
        if (nativeAdData != null) {
            nativeAdData.resume();
            if (finished) {
                nativeAdData.pauseVideo();
            }
        }
    }

    private void bindContent(NativeUnifiedADData data) {
        int adPatternType = data.getAdPatternType();
        switch (adPatternType) {
            // Pattern 3 reads the first three entries of the image list, so such ads must supply
            // at least three image URLs.
            case 3: // 3图
                GlideUtils.getInstance().load(this, data.getImgList().get(0), image1);
                GlideUtils.getInstance().load(this, data.getImgList().get(1), image2);
                GlideUtils.getInstance().load(this, data.getImgList().get(2), image3);
                threeImgTitle.setText(data.getTitle());
                threeImgDesc.setText(data.getDesc());
                break;
            // Video and pattern 1 share one branch that fills both the bottom bar and the end card
            // with the title, description and icon.
            case AdPatternType.NATIVE_VIDEO: // 视频
            case 1:
                bottomTitle.setText(data.getTitle());
                bottomDescription.setText(data.getDesc());
                GlideUtils.getInstance().load(this, data.getIconUrl(), fullscreenImage);
                rewardTitle.setText(data.getTitle());
                rewardDescription.setText(data.getDesc());
                GlideUtils.getInstance().load(this, data.getIconUrl(), rewardIcon);
                break;
            // Pattern 4 shows the main image in the icon slot and fills only the end card text.
            case 4:
                GlideUtils.getInstance().load(this, data.getImgUrl(), fullscreenImage);
                rewardTitle.setText(data.getTitle());
                rewardDescription.setText(data.getDesc());
                break;
            default:
                break;
        }
    }

    /**
     * Slides the bottom bar up from one own-height below its place over 400 ms, starting 500 ms
     * after the call.
     */
    private void showBottomLayout() {
        if (finished) {
            return;
        }
        final TranslateAnimation translateAnimationBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationBottom.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(translateAnimationBottom);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
        // Cancels the tick chain so the handler does not touch destroyed views or ad data.
        handler.removeMessages(2);
        // Static references are dropped only on a real finish, so a recreated instance can still
        // read them.
        if (isFinishing()) {
            nativeAdData = null;
            interactionListener = null;
        }
    }


    /**
     * Non-app ads get one fixed label. App ads are labelled by getAppStatus, and unlisted status
     * values fall to the default label.
     */
    public static void updateButtonText(Button textView, NativeUnifiedADData adData) {
        if (!adData.isAppAd()) {
            textView.setText(StringDecoder3.decode(new byte[]{}, ""));
            return;
        }
        switch (adData.getAppStatus()) {
            case 0:
                textView.setText(StringDecoder3.decode(new byte[]{}, ""));
                break;
            case 1:
                textView.setText(StringDecoder3.decode(new byte[]{}, ""));
                break;
            case 2:
                textView.setText(StringDecoder3.decode(new byte[]{}, ""));
                break;
            case 4:
                // Status 4 prefixes the label with the numeric value from getProgress.
                textView.setText(adData.getProgress() + StringDecoder3.decode(new byte[]{}, ""));
                break;
            case 8:
                textView.setText(StringDecoder3.decode(new byte[]{}, ""));
                break;
            case 16:
                textView.setText(StringDecoder3.decode(new byte[]{}, ""));
                break;
            default:
                textView.setText(StringDecoder3.decode(new byte[]{}, ""));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Skip notifies the listener if one is set, then shows the end card. Close reports
        // onAdClose and finishes the activity.
        if (v.getId() == R.id.ab_jump_text) {
            if (interactionListener != null)
                interactionListener.onSkippedVideo();
            showRewardDialog();
        } else if (v.getId() == R.id.ab_reward_video_close) {
            interactionListener.onAdClose();
            finish();
        } else if (v.getId() == R.id.ab_gdt_fullscreen_video_voice) {
            // The current flag is applied before it is flipped. From the start value false, the
            // first click calls setVideoMute(false), shows the volume-on icon and leaves muted
            // true.
            nativeAdData.setVideoMute(muted);
            volumeButton.setImageResource(muted ? R.drawable.ab_ic_native_volume_off : R.drawable.ab_ic_native_volume_on);
            muted = !muted;
        }

    }

    /**
     * Marks the ad finished, pauses playback and hides the countdown, skip, volume and bottom bar
     * before showing the end card.
     */
    private void showRewardDialog() {
        finished = true;
        nativeAdData.pauseVideo();
        progressLayout.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        volumeButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        rewardDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Message 1 swaps the poster for the media view, and message 2 updates the countdown and then
     * posts itself again 500 ms later.
     */
    private class VideoProgressHandler extends Handler {
        /**
         * Per handler instance, this flag lets the bottom bar slide in only once per activity.
         */
        private boolean animationPending = true;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 隐藏封面图，显示视频组件
                    posterImage.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    break;
                case 2: // 更新视频播放进度
                    // Replaces the static ad reference with the object carried by the message,
                    // which bindAd passes as the same adData.
                    nativeAdData = (NativeUnifiedADData) msg.obj;
                    // Example: with videoDuration 15000 and position 4200, the countdown shows
                    // floor(10800 / 1000) = 10 and the ring gets 4200 * 100 / 15000 = 28.
                    long leftSecond = (long) Math.floor((videoDuration - nativeAdData.getVideoCurrentPosition()) / 1000);
                    int progress = nativeAdData.getVideoCurrentPosition() * 100 / nativeAdData.getVideoDuration();
                    progressView.setProgress(progress);
                    progressText.setText(leftSecond + "");

                    // The bar is triggered while the whole-second position equals 3, which is a
                    // 1000 ms window that the 500 ms ticks fall into during normal playback.
                    int currentSecond = (nativeAdData.getVideoCurrentPosition() / 1000);
                    // 保证弹一次
                    if (animationPending && currentSecond == 3) {
                        showBottomLayout();
                        animationPending = false;
                    }
                    // 继续发送更新消息
                    Message newMsg = handler.obtainMessage(2, nativeAdData);
                    // Posts the next tick itself, so updates continue until removeMessages(2) is
                    // called.
                    handler.sendMessageDelayed(newMsg, 500);
                    break;
            }
        }
    }

    /**
     * Stamps the report with the stored tag and the GDT platform type as a decimal string, then
     * passes it with the request info to the adapter's reportReward.
     */
    private void reportEvent(AdReport adReport, AdRequestInfo requestInfo) { // 上报展示、点击事件
        adReport.setReportTag(reportTag);
        adReport.setPlatformType(PlatformType.GDT.getPlatformType() + "");
        GdtAdapterHolder.getInstance().getAdapter().reportReward(adReport, requestInfo);
    }
}
