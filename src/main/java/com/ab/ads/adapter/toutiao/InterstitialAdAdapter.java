/*
 * Wraps a loaded TTFullScreenVideoAd behind ABInterstitialAd, turning its callbacks into
 * ABInterstitialInteractionListener calls and reporting exposure and click events. The constructor
 * builds one ReportEntity with the slot's unique id, app, position, placement and platform. Each
 * callback overwrites that entity's event type before reporting, so it always carries the latest
 * event. The ReportManager is built with this adapter as its callback, so its results come back
 * through response and fail. setInteractionListener registers on the SDK ad, so it needs to run
 * before showView or the show callback can be missed.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.content.Context;

import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.ReportEntity;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.tt.TTReportManager;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 插屏广告适配器
 *
 */
public class InterstitialAdAdapter implements ABInterstitialAd, AdCallback {
    private String appId;
    private String posId;
    private String placementId;
    private TTFullScreenVideoAd fullScreenAd;
    private Context context;
    /**
     * Set by showView and never cleared, so isAdValid turns false for good after the first show
     * attempt.
     */
    private boolean shown = false;
    /**
     * Single mutable entity reused for every event; only its event type changes between reports.
     */
    private final ReportEntity reportEntity;
    private ReportManager reporter;
    private AdRequestInfo requestInfo;

    /**
     * adSlot must be non-null because its unique id is read here.
     */
    public InterstitialAdAdapter(String appId, String posId, String placementId, TTFullScreenVideoAd fullScreenAd, Context context, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.fullScreenAd = fullScreenAd;
        this.context = context;
        this.requestInfo = requestInfo;

        reportEntity = new ReportEntity();
        reportEntity.setUniqueId(adSlot.getUniqueId());
        reportEntity.setAppId(appId);
        reportEntity.setPosId(posId);
        reportEntity.setPlacementId(placementId);
        // The platform is stored as a string, built by joining the numeric platform type onto an
        // empty string.
        reportEntity.setPlatform("" + PlatformType.TT.getPlatformType());

        reporter = new ReportManager(this);
    }

    public TTFullScreenVideoAd getFullScreenAd() {
        return fullScreenAd;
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
    public void setInteractionListener(final ABInterstitialInteractionListener listener) {
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // No view is passed, and the interact type is the first constant declared in
                // AdInteractType.
                listener.onAdShow(null, AdInteractType.values()[0]);

                reportEntity.setEventType(AdEventType.EXPOSURE.getReportType());
                // The entity is handed to requestInfo before sendEventReport, which receives that
                // same requestInfo.
                requestInfo.addReport(reportEntity);
                reporter.sendEventReport(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClicked(null, AdInteractType.values()[0], new ABAdNativeData());

                // A click is logged first, and only then is the entity switched to CLICK and sent
                // through reportReward; unlike exposure, no addReport is made.
                TTReportManager.getInstance().getReportHelper().reportAdLog(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
                reportEntity.setEventType(AdEventType.CLICK.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only UNION_SHOW results tagged with an AdRequestInfo trigger the follow-up report; any
        // other response is ignored.
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed report is only logged; the listener is not told and nothing is retried.
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public void showView() {
        // The flag is set before the null check, so even a null ad leaves the adapter invalid.
        shown = true;
        if (fullScreenAd != null) {
            // The stored Context must be an Activity, or this cast throws ClassCastException.
            fullScreenAd.showFullScreenVideoAd((Activity) context);
        }
    }

    @Override
    public String getCreativeUid() {
        // No creative id is available, so callers always get null.
        return null;
    }
}
