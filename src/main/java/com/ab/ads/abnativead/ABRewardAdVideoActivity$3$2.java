package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

// Info listener that starts the progress updates once video rendering begins.
class ABRewardAdVideoActivity$3$2 implements MediaPlayer.OnInfoListener {
    final ABRewardAdVideoActivity$3 parent;
    final int duration;

    // Constructor for the nested class.
    ABRewardAdVideoActivity$3$2(ABRewardAdVideoActivity$3 outerInstance, int videoDuration) {
        this.parent = outerInstance;
        this.duration = videoDuration;
    }

    // Method called when media player encounters an info event.
    @Override
    public boolean onInfo(final MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Hide the buffer view once video rendering starts.
                parent.activity.bufferView.setVisibility(View.GONE);
                // Stop the buffering animation.
                parent.drawable.stop();

                /*
                 * Handle the progress view, if enabled.
                 * Instantiates a new Handler and Runnable to update the progress view periodically.
                 */
                if (parent.activity.videoPolicy.progressViewEnable) {
                    // Instantiate a new Handler.
                    parent.handler = new Handler();

                    // Runnable that will be executed periodically.
                    parent.progressRunnable = new ABRewardAdVideoActivity$3$2$1(this, mp);

                    // Start the Runnable to update the progress view and other elements.
                    parent.handler.post(parent.progressRunnable);
                }
                break;
            default:
                break; // Do nothing for other MediaPlayer info events.
        }

        // Return false to indicate that the event was not handled here.
        return false;
    }
}
