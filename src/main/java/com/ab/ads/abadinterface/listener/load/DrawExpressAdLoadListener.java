/*
 * Adds to the host-facing draw listener the factory's own calls, which pass the list of loaded
 * ads, or the error, together with that request's AdRequestInfo.
 */
package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import java.util.List;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a draw video load. */
public interface DrawExpressAdLoadListener extends ABDrawExpressVideoListener {
    void onAdLoaded(List<ABDrawExpressVideoAd> ads, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
