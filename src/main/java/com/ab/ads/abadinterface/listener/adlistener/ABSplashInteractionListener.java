/*
 * Show and exposure are separate callbacks; a click passes the tapped view along with the ad's
 * data.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a shown splash ad. */
public interface ABSplashInteractionListener {
    void onAdShow();
    void onAdExposure();
    void onAdClicked(View view, ABAdNativeData data);
    void onAdDismiss();
}
