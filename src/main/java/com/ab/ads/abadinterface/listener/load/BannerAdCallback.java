package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a banner load. */
public interface BannerAdCallback extends ABBannerAdListener {
    void onAdLoaded(ABBannerAd ad, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
