/*
 * Adapts a TT interstitial to ABInterstitialAd, wrapping either a TTNativeExpressAd or a classic
 * TTInteractionAd. Each constructor stores one of the two ads and leaves the other null, and
 * builds a single AdReport from the slot's unique id, the three ids and the TT platform type.
 * setInteractionListener and showView choose the same path: the express ad when expressMode is
 * true and it is present, otherwise the interaction ad if present. On either path, show and click
 * callbacks go to the caller's listener and stamp the shared report before sending it. The ad is
 * valid only until showView is called.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.view.View;

import com.StringDecoder2;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.tt.TTReportManager;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtInterstitialAd implements ABInterstitialAd, AdCallback {
    private TTInteractionAd interactionAd;
    private Activity activity;
    private String adSpaceId;
    private String requestId;
    private String placementId;
    /**
     * Selects the express path, but only together with a non-null expressAd; see
     * setInteractionListener.
     */
    private boolean expressMode = false;
    private boolean shown = false;
    private TTNativeExpressAd expressAd;
    private AdRequestInfo requestInfo;
    private AdReport report;
    private ReportManager tracker;

    /**
     * Builds the classic variant; expressAd stays null, so even with expressMode true both
     * setInteractionListener and showView fall back to interactionAd.
     */
    public TtInterstitialAd(TTInteractionAd interactionAd, String adSpaceId, String requestId, String placementId, Activity activity, boolean expressMode, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.interactionAd = interactionAd;
        this.adSpaceId = adSpaceId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.activity = activity;
        this.expressMode = expressMode;
        this.requestInfo = requestInfo;
        this.report = new AdReport();
        report.setUniqueId(slot.getUniqueId());
        report.setAdSpaceId(adSpaceId);
        report.setRequestId(requestId);
        report.setPlacementId(placementId);
        report.setPlatformType(PlatformType.TT.getPlatformType() + "");
        tracker = new ReportManager(this);
    }

    /**
     * Builds the express variant; interactionAd stays null, so if expressMode is false no listener
     * is set and showView shows nothing.
     */
    public TtInterstitialAd(TTNativeExpressAd expressAd, String adSpaceId, String requestId, String placementId, Activity activity, boolean expressMode, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.expressAd = expressAd;
        this.adSpaceId = adSpaceId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.activity = activity;
        this.expressMode = expressMode;
        this.requestInfo = requestInfo;
        this.report = new AdReport();
        report.setUniqueId(slot.getUniqueId());
        report.setAdSpaceId(adSpaceId);
        report.setRequestId(requestId);
        report.setPlacementId(placementId);
        report.setPlatformType(PlatformType.TT.getPlatformType() + "");
        tracker = new ReportManager(this);
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public TTInteractionAd getInteractionAd() {
        return interactionAd;
    }

    @Override
    public void setInteractionListener(final ABInterstitialInteractionListener listener) {
        // Example: the TTInteractionAd constructor with expressMode true leaves expressAd null, so
        // this test fails and the else branch wires interactionAd instead.
        if (expressMode && null != expressAd) {
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    listener.onAdClose();
                }

                @Override
                public void onAdClicked(View view, int i) {
                    // The SDK click type i is not mapped: the first AdInteractType constant is
                    // always passed, together with an empty ABAdNativeData.
                    listener.onAdClicked(view, AdInteractType.values()[0], new ABAdNativeData());
                    //统计上报
                    TTReportManager.getInstance().getReportHelper().reportAdLog(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
                    // Re-stamped CLICK just before reportReward, because the same report may still
                    // hold EXPOSURE from onAdShow.
                    report.setEventType(AdEventType.CLICK.getReportType());
                    TTReportManager.getInstance().getReportHelper().reportReward(report, requestInfo);
                }

                @Override
                public void onAdShow(View view, int i) {
                    listener.onAdShow(view, AdInteractType.values()[0]);
                    // EXPOSURE must be set before addReport and sendEventReport so both see the
                    // exposure type.
                    report.setEventType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.addReport(report);
                    //统计上报
                    tracker.sendEventReport(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }
            });
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        } else {
            // When neither ad applies, no listener is installed and no callbacks reach the caller.
            if (null != interactionAd) {
                interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // The classic SDK callback gives no view, so null is passed where the
                        // express path passes the clicked view.
                        listener.onAdClicked(null, AdInteractType.values()[0], new ABAdNativeData());
                        //统计上报
                        TTReportManager.getInstance().getReportHelper().reportAdLog(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
                        report.setEventType(AdEventType.CLICK.getReportType());
                        TTReportManager.getInstance().getReportHelper().reportReward(report, requestInfo);
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdShow(null, AdInteractType.values()[0]);
                        report.setEventType(AdEventType.EXPOSURE.getReportType());
                        requestInfo.addReport(report);
                        //统计上报
                        tracker.sendEventReport(adSpaceId, requestId, placementId, PlatformType.TT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdClose();
                    }
                });
            }
        }
    }

    @Override
    public void showView() {
        // Marked shown before the null checks, so isAdValid turns false even if no ad was actually
        // shown.
        shown = true;
        // Uses the same condition as setInteractionListener, so the ad shown is the one whose
        // listener was wired.
        if (expressMode && null != expressAd) {
            expressAd.showInteractionExpressAd(activity);
        } else {
            if (null != interactionAd) {
                interactionAd.showInteractionAd(activity);
            }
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
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only UNION_SHOW results tagged with an AdRequestInfo are handled; the report is re-sent
        // as EXPOSURE with this adapter's requestInfo rather than the tag.
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            report.setEventType(AdEventType.EXPOSURE.getReportType());
            TTReportManager.getInstance().getReportHelper().reportReward(report, requestInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Only the code and message are logged; the exception e is dropped.
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is provided, so callers must handle null.
        return null;
    }

}
