/*
 * Show and click pass the interstitial's view and whether it opens a web page or downloads an app;
 * a click also passes the ad's data.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a shown interstitial. */
public interface ABInterstitialInteractionListener {
    void onAdShow(View view, AdInteractType type);
    void onAdClicked(View view, AdInteractType type, ABAdNativeData data);
    void onAdClose();
}
