/*
 * Builds and drives the view for one GDT draw-style native ad, either video or image. The
 * constructor keeps the request details and calls initViews. initViews inflates the layout, fills
 * in the title, description, logo and button text, sizes a MediaView from the ad size in dp, lists
 * the views that take clicks and binds the ad data to the container. It then has bindAdData attach
 * the event listener and, for video ads, the video options. An exposure tells the listener and
 * sends an exposure report through a ReportManager built with this object as its AdCallback, whose
 * response forwards a report it finds on an AdRequestInfo tag; a click is logged through the
 * adapter from GdtAdapterHolder and its report is sent at once through reportAd.
 * setInteractionListener has to be called before the first exposure, click or notifyRenderResult,
 * since each of these calls the listener without a null check.
 */
package com.ab.ads.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.StringDecoder3;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ads.adapter.AdReportApi;
import com.ab.ads.adapter.gdt.GdtDrawVideoAd;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.gdt.GdtAdapterHolder;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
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

public class GdtDrawExpressAdView implements AdCallback {
    private static final String tag = StringDecoder3.decode(new byte[]{}, "");
    private static final String defaultIconUrl = StringDecoder3.decode(new byte[]{}, "");
    /**
     * Preference key for the mark icon's URL; initViews falls back to defaultIconUrl when nothing
     * is stored under it.
     */
    private static final String iconPrefKey = StringDecoder3.decode(new byte[]{}, "");
    private ABDrawExpressAdInteractionListener interactionListener;
    private Context context;
    /**
     * The GDT ad this view shows; its title, text, images, pattern type and events drive
     * everything else here.
     */
    private NativeUnifiedADData adData;
    private NativeAdContainer adContainer;
    private FrameLayout mediaContainer;
    private ImageView logoView;
    private ImageView adImageView;
    private TextView titleView;
    private TextView descView;
    private Button downloadButton;
    private ImageView markIconView;
    private LinearLayout bottomLayout;
    private MediaView mediaView;
    private View rootView;
    private boolean enabled = true;
    private GdtDrawVideoAd adapter;
    private String placementId;
    private String sourceId;
    private String requestId;
    private ABAdNativeVideoPolicy videoPolicy;
    private ABAdSlot adSlot;
    private ABAdSize adSize;
    private AdRequestInfo requestInfo;
    /**
     * Adapter from GdtAdapterHolder that logs clicks; it is assigned after initViews, so it is
     * still null while the views are being built.
     */
    private final AdReportApi clickReporter;
    /**
     * Sends exposure reports and is built with this object as its AdCallback; like clickReporter,
     * it is null until initViews has returned.
     */
    private ReportManager exposureReporter;
    /**
     * Report of the latest exposure or click; each event replaces it with a new object rather than
     * reusing the old one.
     */
    private AdReport report;
    /**
     * Views that act as click targets for the ad; they are bound in initViews and bound again on
     * each getAdView call.
     */
    private List<View> clickableViews;

    /**
     * Stores every argument before calling initViews, because initViews reads adData, adSize,
     * videoPolicy and context at once. The event listeners registered during initViews read
     * clickReporter and exposureReporter only when an event fires, which is after this constructor
     * has set them.
     */
    public GdtDrawExpressAdView(Context context,
                              ABAdNativeVideoPolicy videoPolicy,
                              NativeUnifiedADData adData,
                              ABAdSize size,
                              String placementId,
                              String sourceId,
                              String requestId,
                              GdtDrawVideoAd adapter,
                              ABAdSlot adSlot,
                              AdRequestInfo requestInfo
    ) {
        this.context = context;
        this.adData = adData;
        this.adSize = size;
        this.adapter = adapter;
        this.placementId = placementId;
        this.sourceId = sourceId;
        this.requestId = requestId;
        this.videoPolicy = videoPolicy;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;

        initViews();

        this.clickReporter = GdtAdapterHolder.getInstance().getAdapter();
        exposureReporter = new ReportManager(this);
    }

    /**
     * Inflates the layout with no parent, looks up its views and fills them from adData, then
     * binds the ad; it ends with bindAdData, so the listener and video options are attached during
     * construction.
     */
    private void initViews() {
        rootView = View.inflate(context, R.layout.ab_gdt_draw_express_ad_video, null);
        adContainer = rootView.findViewById(R.id.draw_native_ad_container);
        mediaContainer = rootView.findViewById(R.id.media_view);
        logoView = rootView.findViewById(R.id.ab_draw_express_logo);
        adImageView = rootView.findViewById(R.id.draw_native_ad_img);
        titleView = rootView.findViewById(R.id.ab_draw_express_title);
        descView = rootView.findViewById(R.id.ab_draw_express_description);
        downloadButton = rootView.findViewById(R.id.ab_draw_express_download);
        markIconView = rootView.findViewById(R.id.ab_draw_express_mark_icon);
        bottomLayout = rootView.findViewById(R.id.ab_draw_express_layout);

        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());
        GlideUtils.getInstance().load(context, adData.getIconUrl(), logoView);
        if (adData.isAppAd()) {
            downloadButton.setText(StringDecoder3.decode(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecoder3.decode(new byte[]{}, ""));
        }
        // mediaView is null on this path, since initViews runs only from the constructor; its size
        // is the ad size in dp turned into pixels, e.g. 360 x 640 dp at density 2 gives 720 x
        // 1280.
        if (mediaView == null) {
            mediaView = new MediaView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, adSize.getWidth()), DensityUtils.dip2px(context, adSize.getHeight()));
            mediaView.setLayoutParams(params);
            // The two pixel sizes are concatenated as text with no separator (720 and 1280 appear
            // as 7201280); the true argument writes the line whatever the debug mode.
            LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + DensityUtils.dip2px(context, adSize.getWidth()) + DensityUtils.dip2px(context, adSize.getHeight()), true);
        }
        // The MediaView sits inside mediaContainer, so the visibility set below on the container
        // also shows or hides the video.
        mediaContainer.addView(mediaView);
        // The logo, title, description, button and bottom layout forward clicks to the ad; the
        // main image and the media area are not in this list.
        clickableViews = new ArrayList<>();
        clickableViews.add(logoView);
        clickableViews.add(titleView);
        clickableViews.add(descView);
        clickableViews.add(downloadButton);
        clickableViews.add(bottomLayout);
        String iconUrl = SharePreferUtil.getString(iconPrefKey, defaultIconUrl);
        GlideUtils.getInstance().load(context, iconUrl, markIconView);
        // The bottom layout appears only after the delay set in startLayoutAnimation, not during
        // construction.
        startLayoutAnimation();

        // Only NATIVE_VIDEO shows the media area; every other pattern shows the image instead.
        // INVISIBLE, not GONE, keeps the hidden view's space in the layout.
        int adPatternType = adData.getAdPatternType();
        // 视频显示逻辑
        if (adPatternType == AdPatternType.NATIVE_VIDEO ) {
            adImageView.setVisibility(View.INVISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
        }else{
            adImageView.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.INVISIBLE);
        }

        // 将广点通广告data与容器，可点击的view进行绑定
        GlideUtils.getInstance().load(context, adData.getImgUrl(), adImageView);
        // Binding happens before bindAdData sets the event listener; getAdView later binds the
        // same container and views again.
        adData.bindAdToView(context, adContainer, null, clickableViews);


        bindAdData(adData);
    }

    /**
     * Slides the bottom layout up over 400 ms, from one of its own heights below its place to its
     * place. The runnable is posted 1000 ms later on the layout's own queue, and the layout
     * becomes visible only inside it, so until then it keeps whatever visibility the layout file
     * gives it.
     */
    private void startLayoutAnimation() {
        TranslateAnimation layoutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        layoutAnim.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(layoutAnim);
            }
        }, 1000);
    }

    public void setInteractionListener(ABDrawExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Reports success with the container's current size, which is 0 x 0 until the container has
     * been laid out, or failure with code 1022 when the container was not found in the layout.
     */
    public void notifyRenderResult() {
        if (adContainer != null) {
            interactionListener.onRenderSuccess(adapter, adContainer.getWidth(), adContainer.getHeight());
        } else {
            interactionListener.onRenderFail(adapter, StringDecoder3.decode(new byte[]{}, ""), 1022);
        }
    }


    /**
     * Binds again before returning, so the host receives the container, not rootView, with the
     * click targets attached.
     */
    public View getAdView() {
        adData.bindAdToView(context, adContainer, null, clickableViews);
        return adContainer;
    }

    /**
     * Attaches the ad's event listener, then binds mediaView with options from videoPolicy for
     * NATIVE_VIDEO ads only; image ads get no media binding.
     */
    private void bindAdData(NativeUnifiedADData adData) {
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The listener is told first; if it throws, the exposure report below is not sent.
                interactionListener.onADShow(adapter);

                report = new AdReport();
                report.setPlatformId(adSlot.getAbPlatformId());
                report.setUniqueId(adSlot.getUniqueId());
                report.setRequestId(requestId);
                report.setEventType(AdEventType.EXPOSURE.getReportType());
                // The report travels on requestInfo; response picks up a report from an
                // AdRequestInfo tag and passes it to reportAd, which completes and sends it.
                requestInfo.setReport(report);
                exposureReporter.sendEventReport(placementId, sourceId, requestId, PlatformType.GDT.getPlatformType(), AdFormat.DRAW_VIDEO_AD.getAdType(), requestInfo);
            }


            @Override
            public void onADClicked() {
                // A click is logged through clickReporter first, then the listener gets an empty
                // ABAdNativeData, and the click report goes straight out through reportAd rather
                // than through exposureReporter.
                clickReporter.reportAdLog(placementId, sourceId, requestId, PlatformType.GDT.getPlatformType(), AdFormat.DRAW_VIDEO_AD.getAdType(), requestInfo);
                interactionListener.onADClicked(adapter, new ABAdNativeData());
                report = new AdReport();
                report.setPlatformId(adSlot.getAbPlatformId());
                report.setUniqueId(adSlot.getUniqueId());
                report.setRequestId(requestId);
                report.setEventType(AdEventType.CLICK.getReportType());
                reportAd(report, requestInfo);
            }


            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
            }

        });
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // videoMuted is set to false before the options are built, so the video never starts
            // muted whatever the host asked; this also changes the caller's policy object.
            videoPolicy.videoMuted = false;
            VideoOption.Builder builder = new VideoOption.Builder();
            // The auto-play policy is passed as its enum ordinal, so the order of that enum's
            // constants must match the integer codes VideoOption expects.
            builder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
            builder.setAutoPlayMuted(videoPolicy.videoMuted);
            builder.setNeedCoverImage(videoPolicy.coverImageEnable);
            builder.setNeedProgressBar(videoPolicy.progressViewEnable);
            builder.setEnableUserControl(videoPolicy.userControlEnable);

            VideoOption option = builder.build();
            // Every media callback only writes a debug line; no playback event reaches
            // interactionListener.
            adData.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoLoading() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoReady() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoStart() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoPause() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoResume() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoStop() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }

                @Override
                public void onVideoClicked() {
                    Log.d(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }
            });
        }
    }

    /**
     * Fills in the source id and the GDT platform type as text, then sends the report through the
     * adapter GdtAdapterHolder gives, looked up again at call time rather than taken from
     * clickReporter.
     */
    private void reportAd(AdReport report, AdRequestInfo requestInfo) {
        report.setSourceId(sourceId);
        report.setPlatformType(PlatformType.GDT.getPlatformType() + "");
        GdtAdapterHolder.getInstance().getAdapter().reportReward(report, requestInfo);
    }

    @Override
    public void response(int requestType, Object data, String message, Object tag) {
        // Only UNION_SHOW answers whose tag is an AdRequestInfo are used: the report stored on
        // that request info is completed and sent, and other request types or tags are ignored.
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW) {
            if (tag instanceof AdRequestInfo) {
                AdRequestInfo adRequestInfo = (AdRequestInfo) tag;
                reportAd(adRequestInfo.getReport(), adRequestInfo);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message; nothing is retried and the
        // listener is not told.
        LogUtils.e(code + StringDecoder3.decode(new byte[]{}, "") + msg, true);
    }
}
