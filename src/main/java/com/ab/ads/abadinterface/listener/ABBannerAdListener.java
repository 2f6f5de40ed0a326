package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABBannerAd;

/** The outcome of a banner load. */
public interface ABBannerAdListener {
    void onAdLoadSucceeded(ABBannerAd ad);
    void onAdLoadFailed(int code, String message);
}
