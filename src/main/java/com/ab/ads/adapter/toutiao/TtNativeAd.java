/*
 * Wraps a TTFeedAd as an ABNativeAd. The getters read the title, description, icon and images from
 * the feed ad and map its numeric interaction and image-mode codes to the AB enums.
 * registerViewForInteraction collects the caller's click views and hands them, with the container,
 * to the feed ad. The feed ad's callbacks forward to the caller's listener and report through the
 * single AdReport built in the constructor. Exposure is reported at most once per instance through
 * the exposed flag, while every click is reported.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.StringDecoder2;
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
import com.ads.adapter.AdapterConfig;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.loader.AdSettings;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.tt.TTReportManager;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TtNativeAd implements ABNativeAd, AdCallback {
    private TTFeedAd feedAd;
    private ABAdNativeVideoPolicy videoPolicy;
    private String adSpaceId;
    private String requestId;
    private String placementId;
    private AdRequestInfo requestInfo;
    /**
     * Set after the first onAdShow, so later SDK show callbacks neither notify the listener nor
     * report again.
     */
    private boolean exposed = false;
    private AdSettings adSettings = new AdSettings();
    private String generatedId = AdapterConfig.getLogoUrl();
    private final AdReport report;
    private ReportManager tracker;

    public TtNativeAd(TTFeedAd ad, String adSpaceId, String requestId, String placementId, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.feedAd = ad;
        this.adSpaceId = adSpaceId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.report = new AdReport();
        report.setUniqueId(slot.getUniqueId());
        report.setAdSpaceId(adSpaceId);
        report.setRequestId(requestId);
        report.setPlacementId(placementId);
        report.setPlatformType(PlatformType.TT.getPlatformType() + "");
        tracker = new ReportManager(this);
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        // Precondition: feedAd.getIcon() must not be null, or this throws NullPointerException.
        return feedAd.getIcon().getImageUrl();
    }

    @Override
    public String getDesc() {
        return feedAd.getDescription();
    }

    @Override
    public List<Image> getImageList() {
        List<Image> images = new ArrayList<>();
        // A null list from feedAd throws in the loop, and an empty one yields an empty result;
        // each TTImage is copied into a new Image with its width, height and URL.
        List<TTImage> list = feedAd.getImageList();
        for (TTImage ttImage : list) {
            Image image = new Image();
            image.setWidth(ttImage.getWidth());
            image.setHeight(ttImage.getHeight());
            image.setUrl(ttImage.getImageUrl());
            images.add(image);
        }
        return images;
    }

    @Override
    public AdInteractType getInteractType() {
        int type = feedAd.getInteractionType();
        // Example: code 4 gives kDownloadApp; codes 2 and 3, and any other code such as 7, give
        // kWeb.
        switch (type) {
            case 2:
            case 3:
                return AdInteractType.kWeb;
            case 4:
                return AdInteractType.kDownloadApp;
        }
        return AdInteractType.kWeb;
    }

    @Override
    public AdCreativeType getCreativeType() {
        int type = feedAd.getImageMode();
        // Codes 2, 3 and 16 give kSingleImage, 4 gives kMultiImage, and 5 and 15 give kVideo; any
        // other code falls back to kSingleImage.
        switch (type) {
            case 2:
            case 3:
            case 16:
                return AdCreativeType.kSingleImage;
            case 4:
                return AdCreativeType.kMultiImage;
            case 5:
            case 15:
                return AdCreativeType.kVideo;
            default:
                return AdCreativeType.kSingleImage;
        }
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        // The policy is only stored; the returned view comes straight from feedAd.getAdView().
        this.videoPolicy = videoPolicy;
        return feedAd.getAdView();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, Map<ClickType, View> creativeViewMap, final ABAdNativeListener listener, ViewGroup adLogo) {
        List<View> clickViews = new ArrayList<>();
        // A null map gives an empty click list; null entries are skipped, but an entry whose value
        // is null still adds null.
        if (creativeViewMap != null) {
            Iterator<Map.Entry<ClickType, View>> iterator = creativeViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<ClickType, View> entry = iterator.next();
                if (entry != null) {
                    clickViews.add(entry.getValue());
                }
            }
        }
        // Only ABAdNativeContainer containers are registered with the feed ad; any other container
        // gets an error log and no callbacks are wired.
        if (container instanceof ABAdNativeContainer) {
            feedAd.registerViewForInteraction(container, clickViews, null, new TTNativeAd.AdInteractionListener() {
                // Creative clicks are reported like ordinary clicks but, unlike onAdClicked, do
                // not notify the caller's listener.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    //统计上报
                    TTReportManager.getInstance().getReportHelper().reportAdLog(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                    report.setEventType(AdEventType.CLICK.getReportType());
                    TTReportManager.getInstance().getReportHelper().reportReward(report, requestInfo);
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    // Guards against repeated show callbacks, so exposure is sent once per
                    // instance.
                    if (exposed) {
                        return;
                    }
                    listener.onAdShow(TtNativeAd.this);
                    //上报曝光
                    report.setEventType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.addReport(report);
                    tracker.sendEventReport(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                    // Set only after the listener and reporting calls, so if one of them throws,
                    // the flag stays false and a later show callback runs them again.
                    exposed = true;
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    listener.onAdClicked(view, TtNativeAd.this);
                    //统计上报
                    TTReportManager.getInstance().getReportHelper().reportAdLog(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                    // Re-stamped CLICK before each send, since the shared report may still carry
                    // EXPOSURE.
                    report.setEventType(AdEventType.CLICK.getReportType());
                    TTReportManager.getInstance().getReportHelper().reportReward(report, requestInfo);
                }
            });
        } else {
            LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), false);
        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }


    @Override
    public String getLandingUrl() {
        // Returns an empty string rather than null, whereas getAudioUrl and getCreativeUid return
        // null.
        return "";
    }

    @Override
    public String getAudioUrl() {
        return null;
    }


    @Override
    public void resume() {

    }

    @Override
    public void destroyNativeAd() {
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            // The event type is not reset here, so the report goes out with whatever type it last
            // held, for example CLICK after a click.
            TTReportManager.getInstance().getReportHelper().reportReward(report, requestInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Only the code and message are logged; the exception e is ignored.
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

}
