/*
 * Adapts a TTNativeExpressAd to ABNativeExpressAd: it exposes the SDK's view and forwards click,
 * show, render and dislike callbacks to an ABNativeExpressAdInteractionListener. Exposure and
 * click events are reported along the way. setInteractionListener both keeps the listener in a
 * field and registers the SDK callbacks. render uses that field to replay a past success instead
 * of rendering again. Exposure is reported at most once per adapter through the exposed flag,
 * while every click is reported. The ReportManager is built with this adapter as its callback, so
 * report results return through response and fail.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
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
import com.ab.ads.entity.ReportEntity;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.tt.TTReportManager;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeExpressAdAdapter implements ABNativeExpressAd, AdCallback {
    /**
     * Null until setInteractionListener runs; render's replay path checks it.
     */
    private ABNativeExpressAdInteractionListener interactionListener;
    /**
     * Set only by the SDK's onRenderSuccess and never cleared, so later render calls skip the SDK.
     */
    private boolean renderSuccess = false;
    private TTNativeExpressAd expressAd;
    private Context context;
    /**
     * Guards the exposure report so repeated onAdShow calls report only once.
     */
    private boolean exposed = false;
    private final ReportEntity reportEntity;
    private ReportManager reporter;
    private String appId;
    private String posId;
    private String placementId;
    private AdRequestInfo requestInfo;

    public NativeExpressAdAdapter(TTNativeExpressAd expressAd, String appId, String posId, String placementId, Context context, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.expressAd = expressAd;
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.context = context;
        this.requestInfo = requestInfo;

        reportEntity = new ReportEntity();
        reportEntity.setUniqueId(adSlot.getUniqueId());
        reportEntity.setAppId(appId);
        reportEntity.setPosId(posId);
        reportEntity.setPlacementId(placementId);
        reportEntity.setPlatform("" + PlatformType.TT.getPlatformType());

        reporter = new ReportManager(this);
    }

    @Override
    public View getABNativeExpressView() {
        return expressAd.getExpressAdView();
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener listener) {
        this.interactionListener = listener;
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // Each click hands the listener a fresh, empty ABAdNativeData.
                listener.onADClicked(NativeExpressAdAdapter.this, new ABAdNativeData());

                TTReportManager.getInstance().getReportHelper().reportAdLog(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                reportEntity.setEventType(AdEventType.CLICK.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Only the first exposure is reported
                if (exposed) {
                    return;
                }
                listener.onADShow(NativeExpressAdAdapter.this);

                reportEntity.setEventType(AdEventType.EXPOSURE.getReportType());
                requestInfo.addReport(reportEntity);
                reporter.sendEventReport(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                // Set only after the report is sent, so if an earlier step throws, the next
                // onAdShow tries again.
                exposed = true;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged; renderSuccess stays false, so the next render
                // call asks the SDK to render again.
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                renderSuccess = true;
                listener.onRenderSuccess(NativeExpressAdAdapter.this);
            }
        });
        // setDislikeCallback needs an Activity, so a non-Activity Context makes
        // setInteractionListener throw ClassCastException.
        expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any dislike choice closes the ad for the listener; the position, value and
                // enforce flag are ignored, and the SDK ad is not destroyed.
                listener.onADClosed(NativeExpressAdAdapter.this);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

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
    public void render() {
        // Example: the first render() with renderSuccess false calls expressAd.render(), and the
        // SDK's onRenderSuccess then sets the flag and notifies the listener. A second render()
        // skips the SDK and calls interactionListener.onRenderSuccess(this) directly, or does
        // nothing if no listener was set.
        if (expressAd != null) {
            if (renderSuccess) {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(this);
                }
            } else {
                expressAd.render();
            }
        }
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            // Releases the SDK ad; the flags and the field keep their values.
            expressAd.destroy();
        }
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            // Only UNION_SHOW results tagged with an AdRequestInfo send the follow-up report.
            TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Report failures are only logged.
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        // Always null; no creative id is exposed.
        return null;
    }
}
