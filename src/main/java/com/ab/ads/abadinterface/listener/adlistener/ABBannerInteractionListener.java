/*
 * The host follows a shown banner through these; show and click also say whether the ad opens a
 * web page or downloads an app.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a shown banner. */
public interface ABBannerInteractionListener {
    void onAdShow(View view, AdInteractType type);
    void onAdClicked(View view, AdInteractType type, ABAdNativeData data);
    void onClose();
}
