package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;

/** The outcome of an audio load. */
public interface ABAudioAdListener {
    void onAdLoadSucceeded(ABNativeAd ad);
    void onAdLoadFailed(int code, String message);
}
