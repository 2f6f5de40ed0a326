/*
 * Ticks the ad's playback progress once a second on the handler that VideoInfoListener creates,
 * reposting itself after each successful run. Each tick sets the circular progress to a whole
 * percent and the text to the seconds remaining. When the position is five seconds it slides in
 * the bottom bar, guarded by the owner's bottomPending flag. When it is one second, it grabs a
 * blurred frame from the video URL on a new thread for the end card's background. Any exception
 * ends the loop.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;

import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;

class ProgressUpdater implements Runnable {
    final VideoInfoListener infoListener;
    final MediaPlayer player;

    ProgressUpdater(VideoInfoListener infoListener, MediaPlayer player) {
        this.infoListener = infoListener;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            int currentPosition = this.player.getCurrentPosition();
            // Integer math: at 12,500 ms of a 30,000 ms video, the progress is 41 and the text
            // shows (30000 - 12500) / 1000 = 17. A zero duration throws ArithmeticException, which
            // the outer catch turns into a stopped loop.
            int progress = currentPosition * 100 / this.infoListener.durationMs;
            this.infoListener.owner.activity.progressView.setProgress(progress);

            try {
                this.infoListener.owner.activity.progressText.setText((infoListener.durationMs - currentPosition) / 1000 + "");
                // bottom bar slides in once, five seconds into playback
                if (currentPosition / 1000 == 5) {
                    if (this.infoListener.owner.bottomPending) {
                        this.infoListener.owner.activity.showBottomLayout();
                        this.infoListener.owner.bottomPending = false;
                    }
                }
                // The frame grab runs on a new thread, and its result goes into the activity's
                // volatile blurBitmap for showEndCard to use.
                if (currentPosition/1000==1){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            infoListener.owner.activity.blurBitmap = FastBlurUtility.getNetVideoBitmap(infoListener.owner.activity.videoUrl);
                        }
                    }).start();
                }
            } catch (Exception e) {
                // The inner failure removes pending callbacks and returns before the repost below,
                // so the loop ends.
                this.infoListener.owner.progressHandler.removeCallbacks(this);
                return;
            }
            this.infoListener.owner.progressHandler.postDelayed(this, 1000L);
        } catch (Exception e) {
            // The outer failure logs a warning and removes any pending tick.
            LogUtils.w(com.absdke.a(new byte[]{}, ""), false);
            this.infoListener.owner.progressHandler.removeCallbacks(this);
        }
    }
}
