/*
 * Stand-in for the KS ad SDK (com.kwad.sdk.api), which is not served: it answers each load on the main looper with
 * the number of ads asked for, each carrying only the position id it was given, and fires the callbacks the SDK's
 * code waits for when that code shows them. Its failure callbacks are never fired by it.
 */
package com.kwad.sdk.api;

import android.app.Activity;

/** One reward video, carrying its position id only: shown, it starts playing. */
public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onAdClicked();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (listener != null) listener.onVideoPlayStart();
    }
}
