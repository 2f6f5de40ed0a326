package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;
import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a draw video ad the host rendered. */
public interface ABDrawNativeAdInteractionListener {
    void onAdShow(ABDrawNativeVideoAd ad);
    void onAdClicked(View view, ABDrawNativeVideoAd ad, ABAdNativeData data);
}
