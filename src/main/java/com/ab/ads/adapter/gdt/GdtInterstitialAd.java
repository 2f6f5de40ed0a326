package com.ab.ads.adapter.gdt;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** A GDT interstitial, shown once. */
public class GdtInterstitialAd implements ABInterstitialAd {
    private final String appId, requestId, placementId;
    private ABInterstitialInteractionListener interactionListener;
    private UnifiedInterstitialAD interstitialAd;
    private boolean shown;

    public GdtInterstitialAd(String appId, String requestId, String placementId) {
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
    }

    public void setUnifiedInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public ABInterstitialInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showView() {
        if (isAdValid()) {
            shown = true;
            interstitialAd.show();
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
