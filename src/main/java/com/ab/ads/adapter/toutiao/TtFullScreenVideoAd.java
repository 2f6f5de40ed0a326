/*
 * Adapts a loaded TTFullScreenVideoAd to ABFullScreenVideoAd and reports its exposure and click
 * events. The constructor fills one AdReport with the slot's unique id, the three ids and the TT
 * platform type. setInteractionListener forwards each SDK callback to the caller's listener; on
 * show and bar click it stamps the event type on that same report before sending it. The adapter
 * passes itself to its ReportManager as an AdCallback, and response re-sends the report as an
 * exposure for UNION_SHOW results.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.content.Context;

import com.StringDecoder2;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.tt.TTReportManager;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TtFullScreenVideoAd implements ABFullScreenVideoAd, AdCallback {
    private TTFullScreenVideoAd ttAd;
    private Context context;
    private String adSpaceId;
    private String requestId;
    private String placementId;
    /**
     * Request info that reports travel with; onAdShow appends the shared report to it.
     */
    private AdRequestInfo callback;
    private boolean shown = false;
    /**
     * One report reused for every event; only its event type changes between sends.
     */
    private final AdReport report;
    private ReportManager tracker;

    public TtFullScreenVideoAd(String adSpaceId, String requestId, String placementId, TTFullScreenVideoAd ttAd, Context context, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.adSpaceId = adSpaceId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.ttAd = ttAd;
        this.context = context;
        this.callback = requestInfo;
        this.report = new AdReport();
        report.setUniqueId(slot.getUniqueId());
        report.setAdSpaceId(adSpaceId);
        report.setRequestId(requestId);
        report.setPlacementId(placementId);
        report.setPlatformType(PlatformType.TT.getPlatformType() + "");
        tracker = new ReportManager(this);
    }

    public TTFullScreenVideoAd getTtAd() {
        return ttAd;
    }

    @Override
    public void setInteractionListener(final ABFullScreenVideoInteractionListener interactionListener) {
        ttAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                interactionListener.onAdShow();
                // EXPOSURE is set before addReport and sendEventReport so both carry the exposure
                // type.
                report.setEventType(AdEventType.EXPOSURE.getReportType());
                callback.addReport(report);
                //统计上报
                tracker.sendEventReport(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.FULLSCREEN_VIDEO_AD.getAdType(), callback);
            }

            @Override
            public void onAdVideoBarClick() {
                // The SDK bar-click callback has no arguments, so the caller gets an empty
                // ABAdNativeData.
                interactionListener.onAdClick(new ABAdNativeData());
                //统计上报
                TTReportManager.getInstance().getReportHelper().reportAdLog(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.FULLSCREEN_VIDEO_AD.getAdType(), callback);
                // Re-stamped CLICK before reportReward, because the shared report may still hold
                // EXPOSURE from onAdShow.
                report.setEventType(AdEventType.CLICK.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(report, callback);
            }

            @Override
            public void onAdClose() {
                interactionListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                interactionListener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                interactionListener.onSkippedVideo();
            }
        });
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
    public void showFullScreenVideoAd() {
        // Set before the null check, so even when ttAd is null the ad stops being valid after this
        // call.
        shown = true;
        if (ttAd != null) {
            // context must be an Activity here; any other Context throws ClassCastException.
            ttAd.showFullScreenVideoAd((Activity) context);
        }
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only UNION_SHOW results tagged with an AdRequestInfo are handled; the report is re-sent
        // as EXPOSURE with this adapter's own request info, not the tag.
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            report.setEventType(AdEventType.EXPOSURE.getReportType());
            TTReportManager.getInstance().getReportHelper().reportReward(report, callback);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Only the code and message are logged; the exception e is not logged and nothing is
        // retried.
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is provided, so callers must handle null.
        return null;
    }
}
