/*
 * Stand-in for the KS ad SDK (com.kwad.sdk.api), which is not served: it answers each load on the main looper with
 * the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its end there, as
 * the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.kwad.sdk.api;

import android.app.Activity;

/** One full-screen video: usable until shown; shown, it starts playing, and ten seconds later it ends and is dismissed. */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onAdClicked();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        if (listener == null) return;
        FullScreenVideoAdInteractionListener played = listener;
        AdLoader.post(0, played::onVideoPlayStart);
        AdLoader.post(10000, played::onVideoPlayEnd, played::onPageDismiss);
    }
}
