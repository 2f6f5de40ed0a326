/*
 * Extends VideoView so that the sound setting reaches the MediaPlayer whether it is set before or
 * after preparation, and chooses between a local file and the network URL as the source. On a
 * cache miss setVideoSource streams the URL and asks DownloadTracker to start a download unless
 * one is already running. The wrapped prepared listener stores the player so that later setVolume
 * calls can reach it.
 */
package com.ab.ads.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.ab.ads.device.DownloadTracker;
import com.ab.ads.device.FileNameUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The video player of the SDK's video ads. It plays a video from the SDK's video cache when the cached file
 * matches the ad's MD5, and otherwise streams it and caches it for the next time.
 */
public class ABTextureVideoView extends VideoView {

    private MediaPlayer player;
    /**
     * Sound is on by default; a setVolume call made before preparation only records the choice,
     * which onPrepared then applies.
     */
    private boolean unmuted = true;

    public ABTextureVideoView(Context context) {
        super(context);
    }

    public ABTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Stored so that setVolume can change the volume after preparation; it stays null
                // until then.
                player = mp;
                // The volume is applied before the caller's listener runs, so that listener sees
                // the chosen volume already set.
                setVolume(unmuted);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void setVolume(boolean unmute) {
        unmuted = unmute;
        if (player != null) {
            float volume = unmute ? 1f : 0f;
            player.setVolume(volume, volume);
        }
    }

    public void setVideoSource(String url, String md5, Context context) {
        // The cache path is the external cache directory plus DownloadTracker's subdirectory plus
        // a name derived from the URL; when there is no external cache directory, no cache is read
        // or written.
        File cached = context.getExternalCacheDir() == null ? null
                : new File(context.getExternalCacheDir().getAbsolutePath() + DownloadTracker.downloadSubDir, FileNameUtils.getFileName(url));
        // A missing or empty md5 accepts any cached file; otherwise the hex strings are compared
        // ignoring case, and a file that cannot be read never matches a non-empty md5.
        if (cached != null && cached.isFile() && (StringUtils.isEmpty(md5) || md5.equalsIgnoreCase(md5Of(cached)))) {
            setVideoURI(Uri.fromFile(cached));
            return;
        }
        setVideoURI(Uri.parse(url));
        try {
            // A download starts only when a cache location exists and DownloadTracker reports none
            // in progress for this URL.
            if (cached != null && !DownloadTracker.isDownloading(context, url)) {
                DownloadTracker.startDownload(url, context);
            }
        } catch (RuntimeException e) {
            // the video plays from the net whether or not it can be cached
            LogUtils.w(e.toString(), false);
        }
    }

    public void resumePlayback() {
        start();
    }

    public void pausePlayback() {
        pause();
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            // %032x zero-pads to 32 lowercase hex digits, so a digest whose first byte is 0x0a
            // still gives a leading "0a".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
