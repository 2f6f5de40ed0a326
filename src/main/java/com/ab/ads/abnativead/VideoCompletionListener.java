/*
 * Ends the ad when the video finishes: it rewinds, hides the playback controls, stops the progress
 * loop and playback, and opens the end card. The listener's onVideoComplete and the VIDEO_COMPLETE
 * report both happen only when a listener is set.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.view.View;

import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.entity.AdEventType;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreparedListener owner;

    VideoCompletionListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.activity.videoView.seekTo(0);
        this.owner.activity.isVideoPlaying = false;
        this.owner.activity.voiceView.setVisibility(View.GONE);
        this.owner.activity.progressText.setVisibility(View.GONE);
        this.owner.activity.progressView.setVisibility(View.GONE);
        this.owner.activity.bottomLayout.setVisibility(View.GONE);
        // The handler and runnable exist only if a first frame rendered with the progress view
        // enabled, so either may still be null here.
        if (this.owner.progressHandler != null && this.owner.progressRunnable != null) {
            this.owner.progressHandler.removeCallbacks(this.owner.progressRunnable);
        }
        this.owner.activity.videoView.stopPlayback();
        this.owner.activity.showEndCard();
        if (ABFullscreenVideoAdActivity.videoListener != null) {
            ABFullscreenVideoAdActivity.videoListener.onVideoComplete();
            ABFullscreenVideoAdActivity.adReportEntity.setReportType(AdEventType.VIDEO_COMPLETE.getReportType());
            AdSdkManager.getInstance().getReporter().report(ABFullscreenVideoAdActivity.adReportEntity, ABFullscreenVideoAdActivity.adRequestInfo);
        }
    }
}
