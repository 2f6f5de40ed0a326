/*
 * Shows a GDT full-screen video in the activity given at construction. The inherited showOnce
 * check lets only the first call through, and only after a UnifiedInterstitialAD has been set.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;

/** A GDT full-screen video, shown once in its activity. */
public class GdtFullScreenVideoAd extends GdtShownOnceAd<ABFullScreenVideoInteractionListener> implements ABFullScreenVideoAd {
    private final Activity activity;

    public GdtFullScreenVideoAd(Activity activity, String appId, String requestId, String placementId) {
        super(placementId);
        this.activity = activity;
    }

    @Override
    public void showFullScreenVideoAd() {
        // A second call, or one made before setUnifiedInterstitialAd, does nothing.
        if (showOnce()) {
            interstitialAd.showFullScreenAD(activity);
        }
    }
}
