/*
 * Wraps one Ks feed ad as an ABNativeExpressAd and reports its show and click events. The
 * constructor fills a ReportData with the ids and the slot's unique id. setInteractionListener
 * installs an SDK listener that forwards show, click and dislike to the caller's listener. On
 * show, it tags the data as an exposure and sends it through a ReportManager built with this
 * object, which implements AdCallback to receive the replies. A UNION_SHOW reply then triggers the
 * reward report.
 */
package com.ads.adapter;

import android.content.Context;
import android.view.View;

import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.ReportData;
import com.ab.ads.ks.KsAdapterHolder;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsFeedAd;

public class KsNativeExpressAdWrapper implements ABNativeExpressAd, AdCallback {

    private String appId;
    private String placementId;
    private KsFeedAd feedAd;
    private Context context;
    private ABNativeExpressAdInteractionListener interactionListener;
    private com.ab.ads.entity.AdRequestInfo requestInfo;
    /**
     * Shared by the click and show paths. Each path sets its report type just before reporting, so
     * the type always reflects the latest event.
     */
    private final ReportData reportData;
    private ReportManager reportHelper;
    private String platformAppId;

    /**
     * The appId parameter receives the factory's platform id, and unitId is kept as platformAppId.
     * Both go into every report.
     */
    public KsNativeExpressAdWrapper(KsFeedAd nativeAd, String appId, String unitId, String placementId, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        this.appId = appId;
        this.platformAppId = unitId;
        this.placementId = placementId;
        this.context = context;
        this.feedAd = nativeAd;
        this.requestInfo = adRequestInfo;

        this.reportData = new ReportData();
        reportData.setAbPlatformId(appId);
        reportData.setUnitId(unitId);
        reportData.setUnionPlacementId(placementId);
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setPlatformType("" + PlatformType.KS.getPlatformType());
        reportHelper = new ReportManager(KsNativeExpressAdWrapper.this);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    public KsFeedAd getFeedAd(){
        return  feedAd;
    }

    @Override
    public View getABNativeExpressView() {
        // Asks the SDK for the feed view on each call, using the context given at construction.
        return feedAd.getFeedView(context);
    }

    @Override
    public void setInteractionListener(ABNativeExpressAdInteractionListener listener) {
        this.interactionListener = listener;
        // Replaces any earlier SDK listener. The callbacks use the listener passed to this call,
        // not the field.
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onADClicked(KsNativeExpressAdWrapper.this, new ABAdNativeData());
                // A click sends two reports through the shared adapter: first an ad log, then the
                // report data typed as a click.
                KsAdapterHolder.getInstance().getAdapter().reportAdLog(appId, platformAppId, placementId, PlatformType.KS.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);

                reportData.setReportType(AdEventType.CLICK.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(reportData, requestInfo);
            }

            @Override
            public void onAdShow() {
                listener.onADShow(KsNativeExpressAdWrapper.this);

                reportData.setReportType(AdEventType.EXPOSURE.getReportType());
                // Attaches the exposure data to the request info before the event report is sent.
                requestInfo.setReport(reportData);
                reportHelper.sendEventReport(appId, platformAppId, placementId, PlatformType.KS.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
            }

            @Override
            public void onDislikeClicked() {
                listener.onADClosed(KsNativeExpressAdWrapper.this);
            }
        });
    }

    @Override
    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(this);
        }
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
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only a UNION_SHOW reply whose tag is an AdRequestInfo leads to the reward report. Any
        // other reply is ignored.
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW){
            if (tag instanceof com.ab.ads.entity.AdRequestInfo) {
                KsAdapterHolder.getInstance().getAdapter().reportReward(reportData,requestInfo);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged. Nothing is retried or passed on to the interaction listener.
        LogUtils.e(code + com.StringDecoder.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public void destroy() {

    }

}
