package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABSplashAd;

/** The outcome of a splash load. */
public interface ABSplashAdListener {
    void onAdLoadSucceeded(ABSplashAd ad);
    void onAdLoadFailed(int code, String message);
}
