package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABRewardVideoAd;

/** The outcome of a reward video load. */
public interface ABRewardVideoAdListener {
    void onAdLoadSucceeded(ABRewardVideoAd ad);
    void onAdLoadFailed(int code, String message);
}
