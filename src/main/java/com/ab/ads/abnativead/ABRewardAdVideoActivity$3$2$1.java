package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.view.View;

import com.StringDecoder;
import com.ab.ads.entity.AdEventType;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;

// Runnable that updates the playback progress once per second.
class ABRewardAdVideoActivity$3$2$1 implements Runnable {
    final ABRewardAdVideoActivity$3$2 holder;
    final MediaPlayer player;

    // Constructor for the nested class.
    ABRewardAdVideoActivity$3$2$1(ABRewardAdVideoActivity$3$2 outerInstance, MediaPlayer mediaPlayer) {
        this.holder = outerInstance;
        this.player = mediaPlayer;
    }

    /**
     * Runnable method to be executed on the handler to update video playback progress.
     */
    @Override
    public void run() {
        try {
            int currentPosition = player.getCurrentPosition();
            int percent = currentPosition * 100 / holder.duration;
            // Update the progress of a custom view in the outer activity.
            holder.parent.activity.progressView.setProgress(percent);

            try {
                // Update progress text and handle interactions based on video progress.
                holder.parent.activity.progressText.setText("" + (holder.duration - currentPosition) / 1000);

                // Show a bottom layout when the video reaches 5 seconds and it hasn't been shown yet.
                if (currentPosition / 1000 == 5 && holder.parent.bottomShown) {
                    holder.parent.activity.showBottomLayout();
                    holder.parent.bottomShown = false;
                }

                // Capture a bitmap from the video at the 1 second mark, off the main thread.
                if (currentPosition / 1000 == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            holder.parent.activity.blurBitmap = FastBlurUtility.getNetVideoBitmap(holder.parent.activity.videoUrl);
                        }
                    }).start();
                }

                // Once 3 seconds or less of the video remain, show the dislike view and grant the reward, once.
                if ((player.getDuration() - currentPosition) / 1000 <= 3 && !holder.parent.rewarded) {
                    holder.parent.rewarded = true;
                    holder.parent.activity.dislikeView.setVisibility(View.VISIBLE);
                    ABRewardAdVideoActivity.listener.onRewardVerify(true, ABRewardAdVideoActivity.rewardInfo);
                    holder.parent.activity.reportEvent(AdEventType.REWARD.getReportType());
                }
            } catch (Exception e) {
                // Handle any exceptions that might occur during progress handling.
                holder.parent.handler.removeCallbacks(this);
                return;
            }

            // Schedule the next progress update to be executed after 1 second.
            holder.parent.handler.postDelayed(this, 1000L);
        } catch (Exception e) {
            // Handle exceptions related to video playback and progress updates.
            LogUtils.w(StringDecoder.decode(new byte[] {  }, ""), false);
            holder.parent.handler.removeCallbacks(this);
        }
    }
}
