/*
 * Wraps a loaded KS draw ad as an ABDrawExpressVideoAd and turns the SDK's playback callbacks into
 * listener calls and tracking reports. The constructor builds one TrackingInfo from the unit,
 * request, placement and slot ids. Show and click handlers add events to it and send it through
 * ReportManager or the holder's shared adapter. setInteractionListener must run before playback,
 * because the SDK listener behind all callbacks and reporting is attached only there.
 */
package com.ads.adapter;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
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
import com.kwad.sdk.api.KsDrawAd;
import com.ResourceStringDecoder;

public class KsDrawVideoAdAdapter implements ABDrawExpressVideoAd, AdCallback {

    /**
     * Must be non-null, because setInteractionListener and both getView methods call it directly.
     */
    private KsDrawAd ksDrawAd;
    private Context context;
    private String adUnitId;
    private String adRequestId;
    private String placementId;

    private final TrackingInfo trackingInfo;
    private ReportManager reporter;
    private AdRequestInfo reportListener;

    public KsDrawVideoAdAdapter(KsDrawAd ksDrawAd, String adUnitId, String adRequestId,
                                String placementId, Context context, ABAdSlot adSlot, AdRequestInfo reportListener) {
        this.adUnitId = adUnitId;
        this.adRequestId = adRequestId;
        this.placementId = placementId;
        this.ksDrawAd = ksDrawAd;
        this.context = context;
        this.reportListener = reportListener;

        trackingInfo = new TrackingInfo();
        trackingInfo.setAdUnitId(adUnitId);
        trackingInfo.setAdRequestId(adRequestId);
        trackingInfo.setPlacementId(placementId);
        // adSlot must be non-null, and the int platform code is stored as its decimal string.
        trackingInfo.setSlotId(adSlot.getUniqueId());
        trackingInfo.setPlatform(PlatformType.KS.getPlatformType() + "");
        // The reporter is given this adapter, which implements AdCallback, so replies to its
        // reports come back through response and fail.
        reporter = new ReportManager(KsDrawVideoAdAdapter.this);
    }

    public KsDrawAd getKsDrawAd() {
        return ksDrawAd;
    }


    @Override
    public void render() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                interactionListener.onADClicked(KsDrawVideoAdAdapter.this, null);
                // The caller hears of the click first. CLICK is added to trackingInfo before
                // reportReward, so that report includes the click.
                KsAdapterHolder.getInstance().getAdapter().reportAdLog(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.DRAW_VIDEO_AD.getAdType(), reportListener);
                trackingInfo.addEvent(AdEventType.CLICK.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, reportListener);
            }

            @Override
            public void onAdShow() {
                interactionListener.onADShow(KsDrawVideoAdAdapter.this);
                trackingInfo.addEvent(AdEventType.EXPOSURE.getReportType());
                // The TrackingInfo joins reportListener before the event report is sent with that
                // record.
                reportListener.addReport(trackingInfo);
                reporter.sendEventReport(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.DRAW_VIDEO_AD.getAdType(), reportListener);
            }

            @Override
            public void onVideoPlayStart() {
                // Render success is reported only when the video starts, sized from the draw view
                // at that moment. View.getWidth and getHeight return 0 if the view has not been
                // laid out yet.
                interactionListener.onRenderSuccess(KsDrawVideoAdAdapter.this,
                        ksDrawAd.getDrawView(context).getWidth(),
                        ksDrawAd.getDrawView(context).getHeight());
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayError() {
                // A playback error reaches the caller as a render failure with the fixed code
                // 90000.
                interactionListener.onRenderFail(KsDrawVideoAdAdapter.this, ResourceStringDecoder.decode(new byte[]{}, ""), 90000);
            }

            @Override
            public void onVideoPlayPause() {
            }

            @Override
            public void onVideoPlayResume() {
            }
        });

    }

    @Override
    public View getView() {
        // Both getView methods return the SDK draw view for the stored context.
        return ksDrawAd.getDrawView(context);
    }

    @Override
    public View getView(ABAdNativeVideoPolicy videoPolicy) {
        return ksDrawAd.getDrawView(context);
    };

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
        // The show report (UNION_SHOW) answered: send the tracking info again
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW) {
            // Replies of any other type, or with a tag that is not an AdRequestInfo, are ignored.
            if (tag instanceof AdRequestInfo) {
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, reportListener);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {
        // Report failures are only logged with their code and message; no listener is told.
        LogUtils.e(code + ResourceStringDecoder.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
