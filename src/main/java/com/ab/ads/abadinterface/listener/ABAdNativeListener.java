package com.ab.ads.abadinterface.listener;

import android.view.View;
import com.ab.ads.abadinterface.ABNativeAd;

/** Events of a native ad the host rendered. */
public interface ABAdNativeListener {
    void onAdShow(ABNativeAd ad);
    void onAdClicked(View view, ABNativeAd ad);
}
