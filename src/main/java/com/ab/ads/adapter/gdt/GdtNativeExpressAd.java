/*
 * Wraps a GDT express native ad that comes in one of two forms, a ready NativeExpressADView or a
 * NativeExpressADData2, chosen by the constructor and replaceable through the setters. Only the
 * data form gets SDK event wiring: setInteractionListener forwards clicks, exposures, render
 * success and close to the caller. Clicks are logged through the holder's adapter and sent by
 * reportEvent; exposures are added to the shared AdRequestInfo and sent through ReportManager.
 * render reports success at once for the view form, and for the data form renders once and then
 * replays the stored success. ReportManager replies arrive in response, which forwards the request
 * info's report on UNION_SHOW.
 */
package com.ab.ads.adapter.gdt;

import android.view.View;

import com.StringDecoder3;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.gdt.GdtAdapterHolder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class GdtNativeExpressAd implements ABNativeExpressAd, AdCallback {
    private NativeExpressADView expressView;
    private NativeExpressADData2 expressData;
    /**
     * Changed only from outside through setShown; nothing else in this class reads or writes it.
     */
    private boolean shown = false;
    private ABNativeExpressAdInteractionListener interactionListener;
    /**
     * Set by the data form's onRenderSuccess; it lets render skip a second SDK render and report
     * success directly.
     */
    private boolean renderSucceeded = false;
    private AdReport adReport;
    private ReportManager dispatcher;
    private String appId, requestId, placementId;
    private AdRequestInfo adInfo;
    private ABAdSlot adSlot;

    public GdtNativeExpressAd(NativeExpressADView expressView, String appId, String requestId, String placementId, ABAdSlot adSlot, AdRequestInfo adInfo) {
        this.expressView = expressView;
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.adInfo = adInfo;
        this.adSlot = adSlot;
        this.dispatcher = new ReportManager(this);
    }

    public GdtNativeExpressAd(NativeExpressADData2 expressData, String appId, String requestId, String placementId, ABAdSlot adSlot, AdRequestInfo adInfo){
        this.expressData = expressData;
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.adInfo = adInfo;
        this.adSlot = adSlot;
        this.dispatcher = new ReportManager(this);
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public View getABNativeExpressView() {
        // The view form wins when both forms are set. Otherwise the data form's view is returned,
        // which needs expressData to be non-null.
        if (this.expressView != null) {
            LogUtils.e(StringDecoder3.decode(new byte[]{}, "")+this.expressView, true);
            return this.expressView;
        }
        return expressData.getAdView();
    }

    public NativeExpressADData2 getExpressData() {
        return this.expressData;
    }

    public void setExpressView(NativeExpressADView expressView){
        this.expressView = expressView;

        LogUtils.e(StringDecoder3.decode(new byte[]{}, "")+this.expressView, true);
    }

    public void setExpressData(NativeExpressADData2 data){
        this.expressData = data;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener listener) {
        this.interactionListener = listener;
        // With only the view form, the listener is stored but no SDK events are wired here.
        if(this.expressData != null) {
            expressData.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    // The caller is notified first, with an empty ABAdNativeData. The click is
                    // then logged through the adapter, and a CLICK report is sent by reportEvent
                    // without being added to adInfo.
                    interactionListener.onADClicked(GdtNativeExpressAd.this, new ABAdNativeData());
                    GdtAdapterHolder.getInstance().getAdapter().reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), adInfo);
                    adReport = new AdReport();
                    adReport.setPlatformId(adSlot.getAbPlatformId());
                    adReport.setUniqueId(adSlot.getUniqueId());
                    adReport.setPlacementId(placementId);
                    adReport.setEventType(AdEventType.CLICK.getReportType());
                    reportEvent(adReport, adInfo);
                }

                @Override
                public void onExposed() {
                    // After the caller is told, the EXPOSURE report is appended to the shared
                    // adInfo, and the whole request info is sent; the reply comes back through
                    // response.
                    interactionListener.onADShow(GdtNativeExpressAd.this);

                    adReport = new AdReport();
                    adReport.setPlatformId(adSlot.getAbPlatformId());
                    adReport.setUniqueId(adSlot.getUniqueId());
                    adReport.setPlacementId(placementId);
                    adReport.setEventType(AdEventType.EXPOSURE.getReportType());

                    adInfo.addReport(adReport);
                    dispatcher.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), adInfo);
                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onRenderSuccess() {
                    // Set before the caller is notified, so a render call made from inside
                    // onRenderSuccess already sees it and only replays success.
                    renderSucceeded = true;
                    interactionListener.onRenderSuccess(GdtNativeExpressAd.this);
                }

                @Override
                public void onAdClosed() {
                    interactionListener.onADClosed(GdtNativeExpressAd.this);
                }
            });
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
    public void render() {
        // For the view form, success is reported as soon as expressView.render() returns, without
        // waiting for any SDK callback.
        if (expressView != null) {
            expressView.render();

            if(interactionListener != null) {
                interactionListener.onRenderSuccess(this);
            }
        }
        if (expressData != null) {
            // The first call renders through the SDK, and success arrives later through
            // onRenderSuccess; after that, calls only replay success to the listener.
            if(!renderSucceeded) {
                expressData.render();
            } else {
                if(interactionListener != null) {
                    interactionListener.onRenderSuccess(this);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Destroys every form that is set, so both are destroyed when both are present.
        if (expressView != null) {
            expressView.destroy();
        }
        if (expressData != null) {
            expressData.destroy();
        }
    }

    public ABNativeExpressAdInteractionListener getInteractionListener() {
        return interactionListener;
    }
    /**
     * Adds the request id and the GDT platform type, converted to a string, then sends the report
     * through the holder's adapter, looked up again on each call.
     */
    private void reportEvent(AdReport adReport, AdRequestInfo adRequestInfo) {
        adReport.setRequestId(requestId);
        adReport.setPlatformType(""+PlatformType.GDT.getPlatformType());
        GdtAdapterHolder.getInstance().getAdapter().reportReward(adReport, adRequestInfo);
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Handles only UNION_SHOW replies whose tag is an AdRequestInfo and forwards that info's
        // stored report; other replies are ignored.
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
        // Failures are only logged with their code and message.
        LogUtils.e(code + StringDecoder3.decode(new byte[]{}, "") + msg, true);
    }
}
