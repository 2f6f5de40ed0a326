/*
 * Waits for the player's first rendered frame, then stops the buffer animation and, if the video
 * policy enables the progress view, creates a handler and starts ProgressUpdater on it. It carries
 * the duration read in onPrepared so each progress tick can compute a percentage.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final int durationMs;
    final VideoPreparedListener owner;

    VideoInfoListener(VideoPreparedListener owner, int durationMs) {
        this.owner = owner;
        this.durationMs = durationMs;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // first video frame rendered
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.owner.activity.bufferView.setVisibility(View.GONE);
            this.owner.drawable.stop();
            if (this.owner.activity.videoPolicy.progressViewEnable) {
                this.owner.progressHandler = new Handler();
                this.owner.progressRunnable = new ProgressUpdater(this, mediaPlayer);
                this.owner.progressHandler.post(this.owner.progressRunnable);
            }
        }
        // Returning false reports the info as not handled by this listener.
        return false;
    }
}
