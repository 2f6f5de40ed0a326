/*
 * Exposes a template-rendered native ad through the ABNativeExpressAd interface and builds its
 * view with NativeAdRenderer. The constructor creates one AdReport and adds it to the request
 * info. setInteractionListener must be called before getABNativeExpressView returns a view,
 * because that call builds the view and stores it. It must also come before render, which notifies
 * onRenderSuccess only when a listener is set. Clicks are forwarded to the caller and reported
 * through the SDK reporter.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.view.View;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.abnativead.NativeAdRenderer;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;

public class BellalorNativeExpressAd implements ABNativeExpressAd {

    /**
     * Null until setInteractionListener builds the view from adHolder.
     */
    private View expressView;
    private NativeAdRenderer adHolder;
    private ABAdSlot adSlot;
    private ABAdSize adSize;
    private AdReport report;
    private AdRequestInfo requestInfo;
    /**
     * Kept so that render can tell the caller rendering succeeded; null before
     * setInteractionListener.
     */
    private ABNativeExpressAdInteractionListener listener;

    public BellalorNativeExpressAd(NativeAdRenderer adHolder, ABAdSize adSize, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adHolder = adHolder;
        this.adSize = adSize;
        this.adSlot = adSlot;

        report = new AdReport();
        report.setSlotId(adSlot.getUniqueId());
        report.setPlatformId(adSlot.getAbPlatformId());
        report.setCreativeUid(adHolder.getAdData().getCreativeUid());
        // The report carries the slot, platform and creative, so later click reports can be
        // matched to this ad.
        report.setTag(StringDecoder.decode(new byte[]{},""));

        this.requestInfo = requestInfo;
        requestInfo.addReport(report);
    }

    @Override
    public View getABNativeExpressView() {
        return expressView;
    }

    public void setExpressView(View expressView) {
        this.expressView = expressView;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener interactionListener) {
        this.listener = interactionListener;
        ABAdInteractionListener adListener = new ABAdInteractionListener() {
            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow(ABNativeAd ad) {
                interactionListener.onADShow(BellalorNativeExpressAd.this);
                // Only stamps the exposure type on the shared report; nothing is sent here.
                report.setEventType(AdEventType.EXPOSURE.getReportType());
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, ABAdNativeData adData) {
                interactionListener.onADClicked(BellalorNativeExpressAd.this, adData);
                report.setEventType(AdEventType.CLICK.getReportType());
                // Each click sends the report with CLICK as its event type, using the request info
                // captured in the constructor.
                AdSdkManager.getInstance().getReporter().report(report, requestInfo);
            }
        };

        // The view is built with the wrapping listener, so its callbacks reach the caller through
        // this object. Calling setInteractionListener again runs buildAdView again and stores
        // whatever view adHolder then returns.
        adHolder.buildAdView(adListener, adSize, adSlot, requestInfo);
        setExpressView(adHolder.getView());
    }

    @Override
    public void render(){
        if (listener != null) {
            // Reports success at once; no rendering work is done here.
            listener.onRenderSuccess(this);
        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adHolder.getAdData().getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adHolder.getAdData().getCreativeUid();
    }

    @Override
    public void destroy() {

    }
}
