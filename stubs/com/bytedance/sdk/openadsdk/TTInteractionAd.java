/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** One interstitial: shown, it tells its listener, and is dismissed five seconds later. */
public class TTInteractionAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        if (listener == null) return;
        AdInteractionListener shown = listener;
        AdLoader.post(0, shown::onAdShow);
        AdLoader.post(5000, shown::onAdDismiss);
    }
}
