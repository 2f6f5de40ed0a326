/*
 * Extends the host's reward video listener with factory-side calls that carry the request's
 * AdRequestInfo, plus an argument-free call for when the reward video has been cached.
 */
package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a reward video load. */
public interface RewardVideoAdLoadListener extends ABRewardVideoAdListener {
    void onAdLoaded(ABRewardVideoAd ad, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
    void onAdRewardVideoCached();
}
