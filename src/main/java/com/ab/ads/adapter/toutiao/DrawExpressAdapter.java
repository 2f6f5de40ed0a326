/*
 * Adapts a TTNativeExpressAd to the ABDrawExpressVideoAd interface. The caller sets a listener,
 * then calls render and fetches the SDK view through getView. The four SDK express callbacks are
 * forwarded with this adapter passed as the ad. Clicks are reported every time, while exposure is
 * reported once, guarded by isExposed, through the ReportManager whose answers arrive in response.
 */
package com.ab.ads.adapter.toutiao;

import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.ReportData;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.tt.TTReportManager;
import com.ads.sdk.ReportManager;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawExpressAdapter implements ABDrawExpressVideoAd, AdCallback {
    private TTNativeExpressAd expressAd; //广告对象
    private  boolean  isExposed = false ;//是否上报过曝光
    private String districtId;
    private String placementId;
    private String requestId;
    private AdRequestInfo requestInfo;
    /**
     * Built once in the constructor. Its report type is overwritten on each click and exposure.
     */
    private final ReportData reportData;
    private ReportManager reportManager;

    /**
     * Unlike BannerAdapter, the second argument districtId becomes the report's slot id and
     * placementId becomes its ad id. slot must be non-null because its unique id is read.
     */
    public DrawExpressAdapter(TTNativeExpressAd adSource, String districtId , String placementId, String requestId, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.expressAd = adSource;
        this.districtId = districtId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.requestInfo = requestInfo;

        reportData = new ReportData();

        reportData.setUniqueId(slot.getUniqueId());
        reportData.setSlotId(districtId);//平台广告位id
        reportData.setAdId(placementId);//平台广告id
        reportData.setUnionSlotId(requestId);//联盟广告位id
        reportData.setPlatformType(PlatformType.TT.getPlatformType() + "");
        reportManager = new ReportManager(this);
    }



    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    /**
     * expressAd is used here without a null check, unlike render and getView, so it must be set.
     * Render success and failure are only forwarded to the listener, with no reporting.
     */
    @Override
    public void setInteractionListener(final ABDrawExpressAdInteractionListener listener) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // Each click reaches the listener with an empty ABAdNativeData, then is logged and
                // reported as CLICK, with no guard against repeats.
                listener.onADClicked(DrawExpressAdapter.this, new ABAdNativeData());
                TTReportManager.getInstance().getReportHelper().reportAdLog(districtId ,placementId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.DRAW_VIDEO_AD.getAdType() ,requestInfo);
                //上报
                reportData.setReportType(AdEventType.CLICK.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportData ,requestInfo);
            }

            @Override
            public void onAdShow(View view, int i) {
                if (isExposed) {
                    return;//上报过了
                }
                listener.onADShow(DrawExpressAdapter.this);
                //上报
                reportData.setReportType(AdEventType.EXPOSURE.getReportType());
                // Sets EXPOSURE and attaches reportData to requestInfo before sendEventReport.
                // isExposed is set last, so later onAdShow calls return early.
                requestInfo.setReport(reportData);
                reportManager.sendEventReport(districtId ,placementId ,requestId,  PlatformType.TT.getPlatformType() , AdFormat.DRAW_VIDEO_AD.getAdType(), requestInfo);
                isExposed = true ;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onRenderFail(DrawExpressAdapter.this, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                listener.onRenderSuccess(DrawExpressAdapter.this, width, height);
            }
        });
    }

    @Override
    public void render() {
        if (expressAd != null) {
            expressAd.render();
        }
    }

    @Override
    public View getView() {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
    }

    @Override
    public void resume() {

    }

    /**
     * The video policy is ignored: both getView overloads return the same express view, or null
     * when no ad is held.
     */
    @Override
    public View getView(final ABAdNativeVideoPolicy adVideo) {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return requestId;
    }

    /**
     * For UNION_SHOW with an AdRequestInfo tag, reportData is sent again through reportReward with
     * its last report type, which is EXPOSURE right after sendEventReport unless a click has
     * changed it.
     */
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        switch (requestType) {
            case ABConstants.AB_REQUEST_CODE.UNION_SHOW:
                if (tag instanceof AdRequestInfo) {
                    TTReportManager.getInstance().getReportHelper().reportReward(reportData, requestInfo);
                }
                break;
        }
    }

    /**
     * Report failures are only logged.
     */
    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
