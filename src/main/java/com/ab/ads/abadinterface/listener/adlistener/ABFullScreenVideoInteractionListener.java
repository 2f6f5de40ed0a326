/*
 * The host follows a shown full-screen video through these, from show and click to close,
 * including completion, a playback error or a skip.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a shown full-screen video. */
public interface ABFullScreenVideoInteractionListener {
    void onAdShow();
    void onAdClick(ABAdNativeData data);
    void onAdClose();
    void onVideoComplete();
    void onVideoError(int code, String message);
    void onSkippedVideo();
}
