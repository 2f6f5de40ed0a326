/*
 * The host implements these to hear when a house ad appears, when it counts as exposed, when it is
 * clicked and when it goes away.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a house ad's views. */
public interface ABAdInteractionListener {
    void onAdShow(ABNativeAd ad);
    void onAdExposure();
    void onAdClicked(View view, ABAdNativeData data);
    void onAdDismiss();
}
