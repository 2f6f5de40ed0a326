package com.ab.ads.adapter.gdt;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** A GDT ad shown through a {@link UnifiedInterstitialAD} (interstitial or full-screen video): valid until shown once. */
abstract class GdtShownOnceAd<L> {
    private final String placementId;
    protected UnifiedInterstitialAD interstitialAd;
    private L interactionListener;
    private boolean shown;

    GdtShownOnceAd(String placementId) {
        this.placementId = placementId;
    }

    public void setUnifiedInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public L getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(L listener) {
        interactionListener = listener;
    }

    /** Whether the ad may be shown now; it then counts as shown. */
    boolean showOnce() {
        if (!isAdValid()) return false;
        shown = true;
        return true;
    }

    public boolean isAdValid() {
        return interstitialAd != null && !shown;
    }

    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    public String unionPlacementId() {
        return placementId;
    }

    public String getCreativeUid() {
        return null;
    }
}
