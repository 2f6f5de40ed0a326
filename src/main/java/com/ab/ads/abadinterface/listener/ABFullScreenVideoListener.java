package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;

/** The outcome of a full-screen video load. */
public interface ABFullScreenVideoListener {
    void onAdLoadSucceeded(ABFullScreenVideoAd ad);
    void onAdLoadFailed(int code, String message);
}
