package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABNativeAd;
import java.util.List;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a native (or linkage) load. */
public interface NativeAdLoadListener extends ABNativeAdListener {
    void onAdLoaded(List<ABNativeAd> ads, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
