/*
 * A loaded interstitial that shows its own view, reports whether it is still valid and takes an
 * interaction listener.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;

/** An interstitial ad. */
public interface ABInterstitialAd extends BaseAttributeInterface {
    void showView();
    boolean isAdValid();
    void setInteractionListener(ABInterstitialInteractionListener listener);
}
