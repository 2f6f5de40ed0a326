/*
 * Extends the host's interstitial listener with factory-side calls that carry the loaded ad, or
 * the error code and message, together with the request's AdRequestInfo.
 */
package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to an interstitial load. */
public interface InterstitialAdLoadListener extends ABInterstitialAdListener {
    void onAdLoaded(ABInterstitialAd ad, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
