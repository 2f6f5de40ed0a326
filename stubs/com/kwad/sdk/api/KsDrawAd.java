/*
 * Stand-in for the KS ad SDK (com.kwad.sdk.api), which is not served: it answers each load on the main looper with
 * the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its end there, as
 * the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** One draw video ad: its view, once shown, tells its listener it shows and plays. */
public class KsDrawAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            }
        };
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        return view;
    }
}
