package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABInterstitialAd;

/** The outcome of an interstitial load. */
public interface ABInterstitialAdListener {
    void onAdLoadSucceeded(ABInterstitialAd ad);
    void onAdLoadFailed(int code, String message);
}
