/*
 * Runs when the player is prepared: it starts the video, shows the controls and skip button, and
 * reports the impression once. It then attaches the completion and info listeners to the same
 * player. It also holds the progress handler, the progress runnable and the bottom-bar flag that
 * the other listeners and ProgressUpdater share through their owner reference.
 */
package com.ab.ads.abnativead;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.entity.AdEventType;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Both stay null until the first frame renders with the progress view enabled; bottomPending
     * starts true and is cleared after the bar is shown.
     */
    Handler progressHandler;
    Runnable progressRunnable;
    boolean bottomPending;
    final ABFullscreenVideoAdActivity activity;
    final AnimationDrawable drawable;

    VideoPreparedListener(ABFullscreenVideoAdActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
        this.bottomPending = true;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
        this.activity.voiceView.setVisibility(View.VISIBLE);
        this.activity.progressView.setVisibility(View.VISIBLE);
        this.activity.progressText.setVisibility(View.VISIBLE);
        this.activity.dislikeButton.setVisibility(View.VISIBLE);
        // The impression is sent only when the loader and placement id are present, and exposed is
        // set only then, so a later prepare tries again if they were missing.
        if (!this.activity.exposed) {
            if (ABFullscreenVideoAdActivity.nativeAdLoader != null && ABFullscreenVideoAdActivity.adNative.getPlacementId() != null) {
                ABFullscreenVideoAdActivity.videoListener.onAdShow();
                ABFullscreenVideoAdActivity.nativeAdLoader.trackImpression(null, ABFullscreenVideoAdActivity.adNative.getPlacementId(), ABFullscreenVideoAdActivity.adRequestInfo);
                ABFullscreenVideoAdActivity.adReportEntity.setReportType(AdEventType.EXPOSURE.getReportType());
                AdSdkManager.getInstance().getReporter().report(ABFullscreenVideoAdActivity.adReportEntity, ABFullscreenVideoAdActivity.adRequestInfo);
                this.activity.exposed = true;
            }
        }
        // The duration is read once here and fixed for every later progress calculation.
        final int duration = mediaPlayer.getDuration();
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this, duration));
    }
}
