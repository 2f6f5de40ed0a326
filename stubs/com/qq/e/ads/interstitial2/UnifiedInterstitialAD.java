/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: it answers each load on the main looper with the
 * number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its end there, as
 * the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;

/**
 * An interstitial (or full-screen video) ad: loaded, it is received; shown, it is opened and exposed, and closed
 * after five seconds (a full-screen video starts and completes before).
 */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    private void load() {
        handler.post(listener::onADReceive);
        handler.post(listener::onVideoCached);
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    public void show() {
        handler.post(listener::onADOpened);
        handler.post(listener::onADExposure);
        handler.postDelayed(listener::onADClosed, 5000);
    }

    public void showFullScreenAD(Activity activity) {
        show();
        handler.post(() -> {
            if (mediaListener != null) mediaListener.onVideoStart();
        });
        handler.postDelayed(() -> {
            if (mediaListener != null) mediaListener.onVideoComplete();
        }, 4000);
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void destroy() {
        mediaListener = null;
    }
}
