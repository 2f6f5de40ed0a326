package com.ab.ads.adapter.gdt;

import android.app.Activity;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** A GDT full-screen video, shown once in its activity. */
public class GdtFullScreenVideoAd implements ABFullScreenVideoAd {
    private final Activity activity;
    private final String appId, requestId, placementId;
    private ABFullScreenVideoInteractionListener interactionListener;
    private UnifiedInterstitialAD interstitialAd;
    private boolean shown;

    public GdtFullScreenVideoAd(Activity activity, String appId, String requestId, String placementId) {
        this.activity = activity;
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
    }

    public void setUnifiedInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public ABFullScreenVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showFullScreenVideoAd() {
        if (isAdValid()) {
            shown = true;
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public boolean isAdValid() {
        return interstitialAd != null && !shown;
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
