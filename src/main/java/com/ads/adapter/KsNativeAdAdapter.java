/*
 * Adapts a KS native ad to ABNativeAd. It maps the SDK's text, icon, images, interaction type and
 * material type into the mediation layer's types, supplies a muted video view, and binds the
 * caller's views so the SDK can report shows and clicks. Most field getters return null when no
 * SDK ad is held. registerViewForInteraction must be called with an ABAdNativeContainer for any
 * show or click to be tracked. Those events feed one TrackingInfo built in the constructor: it is
 * sent through ReportManager on exposure and through the holder's shared adapter on click.
 * response adds one more reportReward once the show report is answered.
 */
package com.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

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
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.ads.sdk.ReportManager;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.TrackingInfo;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.ks.KsAdapterHolder;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.ResourceStringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsNativeAdAdapter implements ABNativeAd, AdCallback {

    private KsNativeAd ksNativeAd;
    private String adUnitId;

    private String adRequestId;
    private String placementId;

    private final TrackingInfo trackingInfo;
    private ReportManager reporter;
    /**
     * Receives this ad's TrackingInfo on exposure and travels with every log and report call.
     */
    private AdRequestInfo requestInfo;
    private Context context;

    public KsNativeAdAdapter(String adUnitId, String adRequestId,
                             String placementId, KsNativeAd ksNativeAd, Context context, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adUnitId = adUnitId;
        this.adRequestId = adRequestId;
        this.placementId = placementId;
        this.ksNativeAd = ksNativeAd;
        this.context = context;
        this.requestInfo = requestInfo;

        trackingInfo = new TrackingInfo();
        trackingInfo.setAdUnitId(adUnitId);
        trackingInfo.setAdRequestId(adRequestId);
        trackingInfo.setPlacementId(placementId);
        // adSlot must be non-null, and the int platform code is stored as its decimal string.
        trackingInfo.setSlotId(adSlot.getUniqueId());
        trackingInfo.setPlatform(PlatformType.KS.getPlatformType() + "");
        // The reporter is given this adapter, which implements AdCallback, so replies to its
        // reports arrive in response and fail below.
        reporter = new ReportManager(KsNativeAdAdapter.this);
    }

    public KsNativeAd getKsNativeAd() {
        return ksNativeAd;
    }

    @Override
    public String getTitle() {
        if (ksNativeAd != null) {
            // The title comes from the SDK's ad description, while getDesc uses the action
            // description.
            return ksNativeAd.getAdDescription();
        }
        return null;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public String getIconUrl() {
        if (ksNativeAd != null) {
            return ksNativeAd.getAppIconUrl();
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (ksNativeAd != null) {
            return ksNativeAd.getActionDescription();
        }
        return null;
    }

    @Override
    public List<Image> getImageList() {
        if (ksNativeAd != null) {
            // Images are copied in SDK order with width, height and URL, so two KsImages give a
            // two-entry list. A null or empty SDK list, or no SDK ad, gives null rather than an
            // empty list.
            List<Image> images = new ArrayList<Image>();
            List<KsImage> KsNativeAds = ksNativeAd.getImageList();
            if (KsNativeAds != null && KsNativeAds.size() > 0) {
                for (KsImage image : KsNativeAds) {
                    Image ABAdImageEntity = new Image();
                    ABAdImageEntity.setWidth(image.getWidth());
                    ABAdImageEntity.setHeight(image.getHeight());
                    ABAdImageEntity.setUrl(image.getImageUrl());
                    images.add(ABAdImageEntity);
                }
                return images;
            }
        }
        return null;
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
    public AdInteractType getInteractType() {
        // Interaction type 1 is an app download
        if (ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
            return AdInteractType.kDownloadApp;
        }
        // Every other interaction type, and a missing SDK ad, falls back to web.
        return AdInteractType.kWeb;
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Material codes 1, 2 and 3 map to video, single image and multi image. Any other code
        // returns null, so callers must handle null.
        switch (ksNativeAd.getMaterialType()) {
            case 1:
                return AdCreativeType.kVideo;
            case 2:
                return AdCreativeType.kSingleImage;
            case 3:
                return AdCreativeType.kMultiImage;
            default:
                return null;
        }
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        // Each call builds a new config with sound off and dataFlowAutoStart on.
        KsAdVideoPlayConfig videoConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .dataFlowAutoStart(true)
                .build();
        return ksNativeAd.getVideoView(activity, videoConfig);
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdView, Map<ClickType, View> clickViews, ABAdNativeListener listener, ViewGroup viewGroup) {
        // Only the map's view values are registered as clickable and the ClickType keys are
        // dropped. A null map registers no click views.
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            for (Map.Entry<ClickType, View> clickviewEntry : clickViews.entrySet()) {
                if (clickviewEntry != null) {
                    views.add(clickviewEntry.getValue());
                }
            }
        }
        // A view that is not an ABAdNativeContainer is only logged and nothing is registered, so
        // no show or click is ever reported for this ad.
        if (!(nativeAdView instanceof ABAdNativeContainer)) {
            LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), ResourceStringDecoder.decode(new byte[]{}, ""), false);
            return;
        }
        if (ksNativeAd != null) {
            ksNativeAd.registerViewForInteraction(nativeAdView, views, new KsNativeAd.AdInteractionListener() {

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener downloadDialogButtonClickListener) {
                    return false;
                }

                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    // The caller hears of the click first, then the ad log is sent, then CLICK is
                    // added to trackingInfo before reportReward sends it.
                    listener.onAdClicked(view, KsNativeAdAdapter.this);
                    KsAdapterHolder.getInstance().getAdapter().reportAdLog(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                    trackingInfo.addEvent(AdEventType.CLICK.getReportType());
                    KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    listener.onAdShow(KsNativeAdAdapter.this);
                    trackingInfo.addEvent(AdEventType.EXPOSURE.getReportType());
                    // The TrackingInfo joins requestInfo before the event report is sent with that
                    // record.
                    requestInfo.addReport(trackingInfo);
                    reporter.sendEventReport(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                }

            });
        }

    }

    @Override
    public String getPlacementId() {
        // getPlacementId and unionPlacementId both return the placement id given to the
        // constructor.
        return placementId;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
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
    public void response(int requestType, Object data, String msg, Object tag) {
        // The show report (UNION_SHOW) answered: send the tracking info again
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW) {
            // Replies of any other type, or with a tag that is not an AdRequestInfo, are ignored.
            if (tag instanceof AdRequestInfo) {
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {
        // Report failures are only logged with their code and message.
        LogUtils.e(code + ResourceStringDecoder.decode(new byte[]{}, "") + msg, true);
    }

}
