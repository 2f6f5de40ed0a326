package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a full-screen video load. */
public interface FullScreenVideoAdLoadListener extends ABFullScreenVideoListener {
    void onAdLoaded(ABFullScreenVideoAd ad, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
