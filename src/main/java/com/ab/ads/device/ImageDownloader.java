/*
 * Downloads a URL into the app's external pictures directory, under the name of the URL's last
 * path segment, then asks MediaScannerConnection to index the file. The call blocks on the
 * network, so it belongs on a worker thread. Any failure is only logged, and the connection is
 * disconnected in every case.
 */
package com.ab.ads.device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Saves an image of a landing page into the app's pictures and lets the media scanner know of it. */
public class ImageDownloader {

    public static void download(String url, Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(ABConstants.connectTimeout);
            conn.setReadTimeout(ABConstants.readTimeout);
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // A URL ending in /pics/cat.png?size=2 saves as cat.png, and an existing file of that
            // name is overwritten.
            File file = new File(dir, FileNameUtils.getFileName(url));
            // try-with-resources closes both streams even when the copy fails partway.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            LogUtils.w(e.getMessage(), false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
