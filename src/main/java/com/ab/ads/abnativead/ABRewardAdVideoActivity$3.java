package com.ab.ads.abnativead;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.ab.ads.entity.AdEventType;

// Nested class to implement MediaPlayer.OnPreparedListener interface
class ABRewardAdVideoActivity$3 implements MediaPlayer.OnPreparedListener {
    boolean bottomShown;  // True until the bottom layout has been shown
    boolean rewarded;  // True once the reward has been granted

    Handler handler;
    Runnable progressRunnable;
    final ABRewardAdVideoActivity activity;
    final AnimationDrawable drawable;

    ABRewardAdVideoActivity$3(ABRewardAdVideoActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
        bottomShown = true;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        activity.videoView.start();
        activity.voiceView.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.VISIBLE);
        activity.progressText.setVisibility(View.VISIBLE);

        if (!activity.exposed && ABRewardAdVideoActivity.clickHandler != null && activity.nativeAd.getPlacementId() != null) {
            ABRewardAdVideoActivity.listener.onAdShow();
            ABRewardAdVideoActivity.adWrapper.addReport(ABRewardAdVideoActivity.access$4200(activity,
                    AdEventType.EXPOSURE.getReportType()));
            ABRewardAdVideoActivity.clickHandler.trackImpression(null, activity.nativeAd.getPlacementId(), ABRewardAdVideoActivity.adWrapper);
            activity.exposed = true;
        }

        final int duration = mediaPlayer.getDuration();

        // Set a listener for media completion
        mediaPlayer.setOnCompletionListener(new ABRewardAdVideoActivity$3$1(this));

        // Set an info listener to handle video rendering start event
        mediaPlayer.setOnInfoListener(new ABRewardAdVideoActivity$3$2(this, duration));
    }
}
