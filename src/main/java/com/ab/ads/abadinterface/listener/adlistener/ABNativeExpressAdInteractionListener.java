/*
 * Each callback names the express ad it concerns, so one listener can follow every ad of a single
 * load through render, show, click and close.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a rendered native express ad. */
public interface ABNativeExpressAdInteractionListener {
    void onRenderSuccess(ABNativeExpressAd ad);
    void onADShow(ABNativeExpressAd ad);
    void onADClicked(ABNativeExpressAd ad, ABAdNativeData data);
    void onADClosed(ABNativeExpressAd ad);
}
