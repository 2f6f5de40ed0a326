/*
 * Takes one frame from a network video and blurs it by shrinking it and scaling it back up with
 * filtering; it returns null when no frame comes back or the retriever throws.
 */
package com.bellalor.commonlib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/** A blurred first frame of a video on the net, for the background behind the video dialogs. */
public class FastBlurUtility {

    /**
     * Shrink factor: a 1080 x 1920 frame becomes 135 x 240 before it is scaled back to full size.
     */
    private static final int BLUR_SCALE = 8;

    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            int width = frame.getWidth();
            int height = frame.getHeight();
            // Math.max(1, …) keeps a frame under 8 pixels on a side from shrinking to a zero size.
            Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, width / BLUR_SCALE), Math.max(1, height / BLUR_SCALE), true);
            return Bitmap.createScaledBitmap(small, width, height, true);
        } catch (RuntimeException e) {
            LogUtils.w(e.getMessage(), false);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
