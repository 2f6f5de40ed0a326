package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.view.View;

import com.ab.ads.entity.AdEventType;

// Completion listener for the reward video.
class ABRewardAdVideoActivity$3$1 implements MediaPlayer.OnCompletionListener {
    // Reference to the outer class.
    final ABRewardAdVideoActivity$3 parent;

    // Constructor for the nested class.
    ABRewardAdVideoActivity$3$1(ABRewardAdVideoActivity$3 this$1) {
        this.parent = this$1;
    }

    // Method triggered when the media play is completed.
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Notify the listener that the video has completed playing.
        ABRewardAdVideoActivity.listener.onVideoComplete();

        // Report the video completion event.
        parent.activity.reportEvent(AdEventType.VIDEO_COMPLETE.getReportType());

        // Reset video seek position to the beginning.
        parent.activity.videoView.seekTo(0);

        // Set a flag to indicate that the video should not resume.
        parent.activity.shouldResume = false;

        // Hide UI elements related to the video play.
        parent.activity.dislikeView.setVisibility(View.GONE);
        parent.activity.voiceView.setVisibility(View.GONE);
        parent.activity.progressText.setVisibility(View.GONE);
        parent.activity.progressView.setVisibility(View.GONE);
        parent.activity.bottomLayout.setVisibility(View.GONE);

        // Remove any ongoing callbacks from the handler.
        if (parent.handler != null && parent.progressRunnable != null) {
            parent.handler.removeCallbacks(parent.progressRunnable);
        }

        // Pause video playback.
        parent.activity.videoView.pausePlayback();

        // Show an ad dialog.
        parent.activity.showAdDialog();
    }
}
