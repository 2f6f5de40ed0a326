/*
 * Each callback names the draw ad it concerns, so one listener can follow several ads from a
 * single load.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a rendered draw video ad. */
public interface ABDrawExpressAdInteractionListener {
    void onRenderSuccess(ABDrawExpressVideoAd ad, float width, float height);
    /**
     * A render failure gives the message before the code, the reverse order of the load errors.
     */
    void onRenderFail(ABDrawExpressVideoAd ad, String message, int code);
    void onADShow(ABDrawExpressVideoAd ad);
    void onADClicked(ABDrawExpressVideoAd ad, ABAdNativeData data);
}
