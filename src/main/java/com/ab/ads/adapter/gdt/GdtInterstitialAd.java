/*
 * A GDT interstitial that needs no activity: showView calls the GDT ad's show, and the inherited
 * check passes only the first call made after setUnifiedInterstitialAd.
 */
package com.ab.ads.adapter.gdt;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;

/** A GDT interstitial, shown once. */
public class GdtInterstitialAd extends GdtShownOnceAd<ABInterstitialInteractionListener> implements ABInterstitialAd {

    public GdtInterstitialAd(String appId, String requestId, String placementId) {
        super(placementId);
    }

    @Override
    public void showView() {
        if (showOnce()) {
            interstitialAd.show();
        }
    }
}
