/*
 * Tracks DownloadManager downloads by URL. startDownload enqueues a hidden download into a folder
 * under the external cache and records the returned ID through saveDownloadId, which keeps the
 * URL-to-ID map in memory and writes it as Gson JSON to SharePreferUtil. restoreDownloadStatus
 * reloads that map, and it must run after a process restart before isDownloading can see earlier
 * downloads, because the map starts empty. isDownloading asks DownloadManager for the stored ID's
 * current status.
 */
package com.ab.ads.device;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadTracker {
    /**
     * Appended straight to the cache directory's absolute path with no separator added, so any
     * path separator must be part of this value itself.
     */
    public static final String downloadSubDir = com.absdke.a(new byte[]{}, "");
    /**
     * Keyed by the exact URL string and shared by all callers; a later download for the same URL
     * replaces the earlier ID.
     */
    private static Map<String, Long> downloadIds = new HashMap<>();

    public static void saveDownloadId(String url, long downloadId) {
        downloadIds.put(url, downloadId);
        // The whole map is serialized again on each save, so the stored JSON matches the map as it
        // stands after this put.
        String downloadJson = new Gson().toJson(downloadIds);
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS, downloadJson);
    }

    public static boolean isDownloading(Context context, String url) {
        Long downloadId = downloadIds.get(url);
        // URLs never recorded return false without querying DownloadManager.
        if (downloadId == null) {
            return false;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(com.absdke.a(new byte[]{}, ""));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // No row means DownloadManager no longer knows the ID, which also counts as not
        // downloading.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(com.absdke.a(new byte[]{}, ""));
            int status = cursor.getInt(columnIndex);
            cursor.close();
            LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + url + com.absdke.a(new byte[]{}, "") + status, true);
            // 判断状态是否不是STATUS_FAILED和STATUS_SUCCESSFUL
            return status != DownloadManager.STATUS_FAILED && status != DownloadManager.STATUS_SUCCESSFUL;
        }
        cursor.close();
        return false;
    }

    public static void restoreDownloadStatus() {
        String downloadJson = SharePreferUtil.getString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS, "");
        if (!TextUtils.isEmpty(downloadJson)) {
            try {
                // Restored entries are merged into the current map, not swapped in; on a parse
                // failure the catch logs it and the map stays as it was.
                Map<?, ?> downloadIdMap = new Gson().fromJson(downloadJson, Map.class);
                // Gson 将数字解析为 Double，需转换为 Long
                for (Map.Entry<?, ?> entry : downloadIdMap.entrySet()) {
                    // Values that are not numbers are skipped, and keys are turned into strings
                    // with String.valueOf.
                    if (entry.getValue() instanceof Number) {
                        downloadIds.put(String.valueOf(entry.getKey()), ((Number) entry.getValue()).longValue());
                    }
                }
            } catch (Exception e) {
                LogUtils.e(com.absdke.a(new byte[]{}, "") + Log.getStackTraceString(e), false);
            }
        }
    }

    public static void startDownload(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The download is silently skipped when the context is null or no external cache directory
        // is available.
        if (context == null || context.getExternalCacheDir() == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // NETWORK_MOBILE|NETWORK_WIFI 流量消耗
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 下载时不显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setAllowedOverRoaming(false);
        // The file is named by FileNameUtils.getFileName(url), so two URLs mapping to the same
        // name target the same file.
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalCacheDir().getAbsolutePath() + downloadSubDir, FileNameUtils.getFileName(url))));
        DownloadManager manager = (DownloadManager) context.getSystemService(com.absdke.a(new byte[]{}, ""));
        // enqueue returns the ID right away, and it is saved immediately so isDownloading can see
        // the download while it is still pending.
        long downloadId = manager.enqueue(request);
        saveDownloadId(url, downloadId);
    }
}
