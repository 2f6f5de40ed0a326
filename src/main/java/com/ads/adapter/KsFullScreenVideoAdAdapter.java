/*
 * Adapts a loaded KS full-screen video ad to ABFullScreenVideoAd. It keeps the ad with its
 * activity and orientation, forwards SDK playback events to the caller's listener, and reports
 * exposure and clicks. One TrackingInfo, built in the constructor, collects the events: exposure
 * goes out through ReportManager, clicks through the holder's shared adapter, and a reply to the
 * show report triggers one more reportReward. setInteractionListener should come before
 * showFullScreenVideoAd, because all tracking lives in the SDK listener it registers. The shown
 * flag set by the show call makes isAdValid false afterwards.
 */
package com.ads.adapter;

import android.app.Activity;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.ads.sdk.ReportManager;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.TrackingInfo;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.ks.KsAdapterHolder;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ResourceStringDecoder;

public class KsFullScreenVideoAdAdapter implements ABFullScreenVideoAd, AdCallback {

    private static String TAG = ResourceStringDecoder.decode(new byte[]{}, "");

    private KsFullScreenVideoAd ksFullScreenVideoAd;
    private Activity activity;
    /**
     * The SDK listener reads this field at each event, so the most recently set listener receives
     * the callbacks.
     */
    private ABFullScreenVideoInteractionListener interactionListener;
    private int orientation;
    private String adUnitId;
    private String adRequestId;
    private String placementId;
    /**
     * Set only after the SDK show call returns, and once true it makes isAdValid return false.
     */
    private boolean shown = false;

    private final TrackingInfo trackingInfo;
    private ReportManager reporter;
    /**
     * Request-level record that receives this ad's TrackingInfo on exposure and is passed with
     * every log and report call.
     */
    private AdRequestInfo requestInfo;

    public KsFullScreenVideoAdAdapter(String adUnitId, String adRequestId, String placementId, KsFullScreenVideoAd ksFullScreenVideoAd,
                                      int orientation, Activity activity, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adUnitId = adUnitId;
        this.adRequestId = adRequestId;
        this.placementId = placementId;
        this.ksFullScreenVideoAd = ksFullScreenVideoAd;
        this.orientation = orientation;
        this.activity = activity;
        this.requestInfo = requestInfo;

        trackingInfo = new TrackingInfo();
        trackingInfo.setAdUnitId(adUnitId);
        trackingInfo.setAdRequestId(adRequestId);
        trackingInfo.setPlacementId(placementId);
        trackingInfo.setSlotId(adSlot.getUniqueId());
        trackingInfo.setPlatform(PlatformType.KS.getPlatformType() + "");
        // The reporter is given this adapter, which implements AdCallback, so replies to its
        // reports arrive in response and fail below.
        reporter = new ReportManager(KsFullScreenVideoAdAdapter.this);
    }

    public KsFullScreenVideoAd getKsFullScreenVideoAd() {
        return ksFullScreenVideoAd;
    }

    @Override
    public boolean isAdValid() {
        // A shown ad counts as invalid whatever the SDK says. Until then, the SDK's isAdEnable
        // decides.
        if (shown) {
            return false;
        }
        if (ksFullScreenVideoAd != null) {
            return ksFullScreenVideoAd.isAdEnable();
        }
        return true;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        // With no SDK ad the listener is only stored and nothing is registered, so no events or
        // reports follow.
        if (ksFullScreenVideoAd != null) {
            ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    KsFullScreenVideoAdAdapter.this.interactionListener.onAdClose();
                }

                @Override
                public void onSkippedVideo() {
                    KsFullScreenVideoAdAdapter.this.interactionListener.onSkippedVideo();
                }

                @Override
                public void onVideoPlayStart() {
                    // Exposure is counted at video start. The caller is told, EXPOSURE is added,
                    // the TrackingInfo is attached to requestInfo (which must be non-null), and
                    // then the event report is sent.
                    KsFullScreenVideoAdAdapter.this.interactionListener.onAdShow();
                    trackingInfo.addEvent(AdEventType.EXPOSURE.getReportType());
                    requestInfo.addReport(trackingInfo);
                    reporter.sendEventReport(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.FULLSCREEN_VIDEO_AD.getAdType(), requestInfo);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // The extra code is passed on as text, so an extra of 3 becomes "3".
                    KsFullScreenVideoAdAdapter.this.interactionListener.onVideoError(code, extra + "");
                }

                @Override
                public void onVideoPlayEnd() {
                    KsFullScreenVideoAdAdapter.this.interactionListener.onVideoComplete();
                }

                @Override
                public void onAdClicked() {
                    // Clicks carry a fresh empty ABAdNativeData. CLICK is added before
                    // reportReward so that report includes the click.
                    KsFullScreenVideoAdAdapter.this.interactionListener.onAdClick(new ABAdNativeData());
                    KsAdapterHolder.getInstance().getAdapter().reportAdLog(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.FULLSCREEN_VIDEO_AD.getAdType(), requestInfo);
                    trackingInfo.addEvent(AdEventType.CLICK.getReportType());
                    KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
                }
            });
        }
    }

    @Override
    public void showFullScreenVideoAd() {
        // Orientation 2 plays the video in landscape
        KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(orientation == ABAdConstans.HORIZONTAL)
                .build();
        // Any orientation other than HORIZONTAL gives showLandscape(false). If this call throws,
        // shown stays false and isAdValid still consults the SDK.
        ksFullScreenVideoAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
        shown = true;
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
            // Only replies to the show report tagged with an AdRequestInfo trigger the extra
            // reportReward; all others are ignored.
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
