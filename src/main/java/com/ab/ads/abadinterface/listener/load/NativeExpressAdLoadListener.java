/*
 * Adds to the host's native express listener the factory's calls, which hand over the list of
 * loaded ads or the error along with the AdRequestInfo of the request.
 */
package com.ab.ads.abadinterface.listener.load;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import java.util.List;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.entity.AdRequestInfo;

/** What a factory answers to a native express load. */
public interface NativeExpressAdLoadListener extends ABNativeExpressAdListener {
    void onAdLoaded(List<ABNativeExpressAd> ads, AdRequestInfo requestInfo);
    void onError(int code, String message, AdRequestInfo requestInfo);
}
