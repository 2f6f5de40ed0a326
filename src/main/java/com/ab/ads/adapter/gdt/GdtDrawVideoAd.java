/*
 * Adapts one GDT NativeUnifiedADData to the SDK's draw express video interface. The constructor
 * builds a GdtDrawExpressAdView at once, and every view-related call is passed to it: the listener
 * goes to the view, render asks the view to report its render result, and both getView overloads
 * return the view's ad view. resume goes straight to the GDT data.
 */
package com.ab.ads.adapter.gdt;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.view.GdtDrawExpressAdView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A GDT draw video ad: GDT native data rendered by {@link GdtDrawExpressAdView}. */
public class GdtDrawVideoAd implements ABDrawExpressVideoAd {
    private final NativeUnifiedADData adData;
    private final String placementId;
    private final GdtDrawExpressAdView adView;

    public GdtDrawVideoAd(NativeUnifiedADData adData, String appId, String requestId, String placementId, ABAdSize adSize,
                     Context context, NativeUnifiedADData nativeData, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adData = adData;
        this.placementId = placementId;
        ABAdNativeVideoPolicy videoPolicy = new ABAdNativeVideoPolicy();
        // userControlEnable is the only policy field set here; every other field keeps the default
        // of ABAdNativeVideoPolicy.
        videoPolicy.userControlEnable = true;
        // The view is built once, with this ad and the request details, and serves the ad for its
        // whole life.
        adView = new GdtDrawExpressAdView(context, videoPolicy, adData, adSize, placementId, appId, requestId, this, adSlot, requestInfo);
    }

    public NativeUnifiedADData getAdData() {
        return adData;
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener listener) {
        adView.setInteractionListener(listener);
    }

    @Override
    public void render() {
        adView.notifyRenderResult();
    }

    @Override
    public View getView() {
        return adView.getAdView();
    }

    @Override
    public View getView(ABAdNativeVideoPolicy policy) {
        // Returns the same view as getView(), whose policy was fixed when the ad was built.
        return adView.getAdView();
    }

    @Override
    public void resume() {
        // Only the GDT data is resumed here; the view is not called.
        adData.resume();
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
}
