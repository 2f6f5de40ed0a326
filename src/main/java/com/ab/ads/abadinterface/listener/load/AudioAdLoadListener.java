package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to an audio load. */
public interface AudioAdLoadListener extends ABAudioAdListener {
    void onAdLoaded(ABNativeAd ad, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
