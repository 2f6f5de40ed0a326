/*
 * Wraps one GDT unified native ad as an ABNativeAd. The getters turn the SDK's title, images,
 * pattern type and app flag into the interface's values. registerViewForInteraction moves the
 * caller's views into a GDT container, binds clicks and, for video creatives, binds the MediaView
 * that getVideoView built. Exposure and click callbacks each build a fresh AdReport from the slot
 * and placement: an exposure is added to the shared AdRequestInfo and sent through the
 * ReportManager, while a click is logged through the holder's adapter and forwarded by
 * reportEvent. The ReportManager's replies come back into response and fail.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder3;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ads.adapter.AdReportApi;
import com.ads.adapter.AdapterConfig;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.gdt.GdtAdapterHolder;
import com.ab.ads.loader.AdSettings;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the AdCallback for its own ReportManager, so report replies for this ad return to
 * this object.
 */
public class GdtNativeAd implements ABNativeAd, AdCallback {
    private NativeUnifiedADData nativeAd;
    private MediaView mediaView;
    private ABAdNativeVideoPolicy videoPolicy;
    private AdReport adReport;
    /**
     * Adapter fetched from the GdtAdapterHolder singleton once, at construction, and used only for
     * click logging; reportEvent looks the adapter up again on each call instead.
     */
    private final AdReportApi clickReporter;
    private String appId, requestId, placementId;
    /**
     * Built with this object as its callback, so its replies arrive in response or fail below.
     */
    private ReportManager dispatcher;
    /**
     * Shared request info: each exposure appends a report to it before the whole object is sent.
     */
    private AdRequestInfo adInfo;
    private AdSettings tracker = new AdSettings();
    private String adapterKey = AdapterConfig.getLogoUrl();

    private ABAdSlot adSlot;

    /**
     * Only stores the arguments, captures the adapter and creates the ReportManager; nothing is
     * rendered or bound until getVideoView and registerViewForInteraction run.
     */
    public GdtNativeAd(NativeUnifiedADData nativeAd, String appId, String requestId, String placementId, ABAdSlot adSlot, AdRequestInfo adInfo) {
        this.nativeAd = nativeAd;
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.adInfo = adInfo;
        this.adSlot = adSlot;
        this.clickReporter = GdtAdapterHolder.getInstance().getAdapter();
        this.dispatcher = new ReportManager(this);
    }



    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getDesc() {
        return nativeAd.getDesc();
    }

    /**
     * Pattern 3 yields one Image per URL from getImgList, and all of them share the ad's single
     * picture width and height. Any other pattern yields exactly one Image from getImgUrl. For
     * example, pattern 3 with three URLs and a 640x320 picture gives three 640x320 entries.
     */
    @Override
    public List<Image> getImageList() {
        List<Image> imageList = new ArrayList<>();

        // pattern type 3: three images
        if(nativeAd.getAdPatternType() == 3) {
            List<String> list = nativeAd.getImgList();
            for(String url:list) {
                Image image = new Image();
                image.setWidth(nativeAd.getPictureWidth());
                image.setHeight(nativeAd.getPictureHeight());
                image.setUrl(url);
                imageList.add(image);
            }
        } else {
            Image image = new Image();
            image.setWidth(nativeAd.getPictureWidth());
            image.setHeight(nativeAd.getPictureHeight());
            image.setUrl(nativeAd.getImgUrl());
            imageList.add(image);
        }

        return imageList;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public AdInteractType getInteractType() {
        // App ads map to the download interaction; every other ad is treated as a web landing.
        if(nativeAd.isAppAd()) {
            return AdInteractType.kDownloadApp;
        }
        return AdInteractType.kWeb;
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Pattern codes: 2 is video, 1 and 4 are single image, 3 is multi image. Any other value
        // returns null, which the kVideo comparison in registerViewForInteraction treats as
        // non-video.
        int adPattern = nativeAd.getAdPatternType();
        if(adPattern == 2) {
            return AdCreativeType.kVideo;
        } else if(adPattern == 1) {
            return AdCreativeType.kSingleImage;
        } else if(adPattern == 4) {
            return AdCreativeType.kSingleImage;
        } else if(adPattern == 3) {
            return AdCreativeType.kMultiImage;
        }
        return null;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    /**
     * Keeps the latest policy for registerViewForInteraction to read. The MediaView is created
     * only once, with its width and height taken as dp from the first image and converted by
     * DensityUtils.dip2px; later calls return the same view without resizing it.
     */
    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy){
        this.videoPolicy = videoPolicy;
        if(mediaView == null) {
            mediaView = new MediaView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dip2px(activity, getImageList().get(0).getWidth()),
                    DensityUtils.dip2px(activity, getImageList().get(0).getHeight()));
            mediaView.setLayoutParams(layoutParams);
        }
        return mediaView;
    }

    @Override
    public void registerViewForInteraction(final ViewGroup adContainer, Map<ClickType, View> clickRegion, final ABAdNativeListener listener, ViewGroup parent) {
        // Collects the click views in the map's iteration order; a null entry is skipped, but a
        // null view value is still added.
        List<View> clictView = new ArrayList<>();
        if(clickRegion != null) {
            for (Map.Entry<ClickType, View> entry:clickRegion.entrySet()) {
                if(entry != null) {
                    clictView.add(entry.getValue());
                }
            }
        }
        // Only an ABAdNativeContainer is wrapped and bound; any other container type only logs, so
        // no exposure or click callbacks are registered for it.
        if(adContainer instanceof ABAdNativeContainer) {
            NativeAdContainer container = new NativeAdContainer(adContainer.getContext());
            // move every child of the ad container into the GDT container
            while(adContainer.getChildCount() > 0) {
                View adView = adContainer.getChildAt(0);
                adContainer.removeView(adView);
                container.addView(adView);
            }
            adContainer.addView(container);

            // Bound with no extra layout parameters, which makes every collected view a click
            // target.
            nativeAd.bindAdToView(adContainer.getContext(), container, null, clictView);

            nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // The listener is told first. The new report is then appended to adInfo, so
                    // adInfo gains one report per exposure, and the whole request info is sent by
                    // the dispatcher, whose reply returns through response.
                    listener.onAdShow(GdtNativeAd.this);
                    adReport = new AdReport();
                    adReport.setPlatformId(adSlot.getAbPlatformId());
                    adReport.setUniqueId(adSlot.getUniqueId());
                    adReport.setPlacementId(placementId);
                    adReport.setEventType(AdEventType.EXPOSURE.getReportType());

                    adInfo.addReport(adReport);

                    dispatcher.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), adInfo);
                }

                @Override
                public void onADClicked() {
                    // The click is logged through the adapter captured at construction before the
                    // listener runs. The CLICK report then goes through reportEvent, which stamps
                    // the request id and platform type; unlike an exposure, it is not added to
                    // adInfo.
                    clickReporter.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), adInfo);

                    listener.onAdClicked(adContainer, GdtNativeAd.this);
                    adReport = new AdReport();
                    adReport.setPlatformId(adSlot.getAbPlatformId());
                    adReport.setUniqueId(adSlot.getUniqueId());
                    adReport.setPlacementId(placementId);
                    adReport.setEventType(AdEventType.CLICK.getReportType());

                    reportEvent(adReport, adInfo);
                }

                @Override
                public void onADError(AdError error) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });

            // Video options are built only for pattern 2. The auto-play policy is passed as its
            // enum constant's position, so reordering that enum changes the integer sent to the
            // SDK.
            if(getCreativeType() == AdCreativeType.kVideo) {

                VideoOption.Builder optionBuilder = new VideoOption.Builder();
                optionBuilder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
                optionBuilder.setAutoPlayMuted(videoPolicy.videoMuted);
                optionBuilder.setNeedCoverImage(videoPolicy.coverImageEnable);
                optionBuilder.setNeedProgressBar(videoPolicy.progressViewEnable);
                optionBuilder.setEnableUserControl(videoPolicy.userControlEnable);

                VideoOption option = optionBuilder.build();
                // mediaView and videoPolicy are the ones getVideoView stored, so that method has
                // to run first for a video ad; every media callback is left empty.
                nativeAd.bindMediaView(mediaView, option, new NativeADMediaListener() {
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
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }
                });
            }
        } else {
            LogUtils.e(StringDecoder3.decode(new byte[]{}, ""),
                    StringDecoder3.decode(new byte[]{}, ""), false);
        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroyNativeAd(){
        // nativeAd is set only by the constructor, so these null guards cover a null passed in at
        // construction.
        if(nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void resume(){
        if(nativeAd != null) {
            nativeAd.resume();
        }
    }

    /**
     * Stamps the request id and the GDT platform type, converted to a string, onto the report,
     * then hands it to the holder's current adapter through reportReward.
     */
    private void reportEvent(AdReport adReport, AdRequestInfo adRequestInfo) {
        adReport.setRequestId(requestId);
        adReport.setPlatformType(""+PlatformType.GDT.getPlatformType());
        GdtAdapterHolder.getInstance().getAdapter().reportReward(adReport, adRequestInfo);
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only UNION_SHOW replies that carry an AdRequestInfo tag are handled: that info's own
        // report is forwarded through reportEvent. Every other request type is ignored.
        switch (requestType)
        {
            case ABConstants.AB_REQUEST_CODE.UNION_SHOW:
                if(tag instanceof AdRequestInfo)
                {
                    AdRequestInfo info = (AdRequestInfo) tag;
                    AdReport adReport = info.getReport();
                    reportEvent(adReport, info);
                }
                break;
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed report is only logged with its code and message; nothing is retried or
        // re-queued.
        LogUtils.e(code + StringDecoder3.decode(new byte[]{}, "") + msg, true);
    }
}
