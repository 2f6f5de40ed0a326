/*
 * Handles a download broadcast by looking up the download's id in DownloadManager, reading its
 * status and logging it. On success it takes a file name from the stored path, trims it at a
 * decoded marker, and moves the file into a folder under the app's external cache directory. Any
 * file already at the target path is replaced. The query cursor is closed whatever the status
 * turns out to be.
 */
package com.ab.ads.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.StringDecoder2;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;

public class DownloadMangerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleDownload(context, intent);
    }

    private void handleDownload(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        // A missing id extra falls back to -1.
        query.setFilterById(intent.getLongExtra(StringDecoder2.decode(new byte[]{}, ""), -1));
        DownloadManager manager = (DownloadManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, ""));
        Cursor cursor = manager.query(query);
        // If no row matches the id, moveToFirst is false and only the cursor close below runs.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, "")));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
                    String uri = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, "")));
                    final String downloadFilePath;
                    // Above API 23 the path comes from parsing the stored URI string. On API 23
                    // and below it is read directly from a second column.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        downloadFilePath = Uri.parse(uri).getPath();
                    } else {
                        downloadFilePath = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, "")));
                    }
                    // If the separator is absent, lastIndexOf gives -1, so the substring starts at
                    // index 0 and the whole path is kept as the name.
                    int index = downloadFilePath.lastIndexOf(StringDecoder2.decode(new byte[]{}, ""));
                    String appName = downloadFilePath.substring(index + 1);
                    // The last occurrence of the marker and everything after it are dropped, so
                    // only the part before it names the new file.
                    if (appName.contains(StringDecoder2.decode(new byte[]{}, ""))) {
                        appName = appName.substring(0, appName.lastIndexOf(StringDecoder2.decode(new byte[]{}, "")));
                    }
                    String parentPath = context.getExternalCacheDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, "");
                    String newFilePath = parentPath + StringDecoder2.decode(new byte[]{}, "") + appName;
                    File newFile = new File(newFilePath);
                    File oldFile = new File(downloadFilePath);
                    //判断路径是否一致，一致就不执行任何逻辑
                    if (newFile.getPath().equalsIgnoreCase(oldFile.getPath())) {
                        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") + oldFile.getAbsolutePath(), true);
                    } else {
                        //重复删除
                        if (newFile.exists()) {
                            // Clears the destination so an existing file does not block renameTo;
                            // the result of delete is not checked.
                            newFile.delete();
                        }

                        // renameTo reports failure by returning false rather than throwing. The
                        // result is only logged, and on false the file stays at its old path.
                        boolean rename = oldFile.renameTo(newFile);
                        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),
                                StringDecoder2.decode(new byte[]{}, "") + rename + StringDecoder2.decode(new byte[]{}, "") + oldFile.getAbsolutePath() + StringDecoder2.decode(new byte[]{}, "") + newFile.getAbsolutePath(), true);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
                    break;
            }
        }
        cursor.close();
    }
}
