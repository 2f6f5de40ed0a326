/*
 * Adds to the host's splash listener the factory's calls, which pass the loaded splash ad or the
 * error together with the request's AdRequestInfo.
 */
package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a splash load. */
public interface SplashAdLoadListener extends ABSplashAdListener {
    void onAdLoaded(ABSplashAd ad, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
