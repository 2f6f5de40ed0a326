/*
 * Downloads an app package through the system DownloadManager, then opens or installs it.
 * onStartCommand reads a url, package name and title from the intent, and startDownload picks one
 * of three paths: launch the app if it is installed, install the file if one with that title is
 * already in the download folder, or enqueue a new download. Each enqueued request is kept in
 * downloadTasks under the id DownloadManager returns, and handleDownloadStatus, given that id,
 * installs a finished download or drops a failed one. Both receivers are registered in onCreate
 * and unregistered in onDestroy.
 */
package com.ab.ads.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;

import com.ab.ads.entity.DownloadTask;
import com.ab.ads.receiver.DownloadReceiver;
import com.ab.ads.receiver.InstalledReceiver;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SdcardUtils;
import com.bellalor.commonlib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadService extends Service {
    /**
     * Set once when the service object is built; getDownloadPath prefixes every file path with it.
     */
    private    String storageRoot = "" +    Environment.getExternalStorageDirectory();
    private   DownloadManager downloadManager;
    private   static final Uri DOWNLOAD_URI = Uri.parse(StringDecoder.decode(new byte[]{}, ""));
    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, "");
    public static final String EXTRA_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String EXTRA_TITLE = StringDecoder.decode(new byte[]{}, "");
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private BroadcastReceiver installReceiver = new InstalledReceiver();
    /**
     * Overwritten on each start command and passed straight to startDownload; nothing else reads
     * these fields.
     */
    private String url;
    private String packageName;
    private String title;
    /**
     * Maps each DownloadManager id to the task it started. isDownloading scans it to refuse a
     * second request for the same url, and handleDownloadStatus looks tasks up and removes them by
     * id.
     */
    private LongSparseArray<DownloadTask> downloadTasks;
    private String getDownloadPath(){
        return storageRoot +StringDecoder.decode(new byte[]{}, "") + Environment.DIRECTORY_DOWNLOADS+StringDecoder.decode(new byte[]{}, "") +ABConstants.DOWNLOAD_FILE_NAME;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);

    }

    /**
     * Must run before onStartCommand, since startDownload and handleDownloadStatus use
     * downloadManager and downloadTasks. mkdir creates only the last directory level, and its
     * result is ignored.
     */
    private void initialize() {
        downloadManager = (DownloadManager) getSystemService(StringDecoder.decode(new byte[]{}, ""));
        File sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        sdCardDirectory.mkdir();
        registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        registerReceiver(installReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        downloadTasks = new LongSparseArray<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
        // A null intent carries nothing to download, so the service stops itself instead.
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            title = intent.getStringExtra(EXTRA_TITLE);
            startDownload(url, packageName, title);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The order decides the outcome. An installed app is launched and never downloaded again, and
     * an existing file is installed before any network use. The empty-url check sits only in the
     * last branch, so launching or installing still works without a url.
     */
    private void startDownload(String url, String packageName, String title) {
        if (isPackageInstalled(packageName)) {
            launchApp(packageName);
        } else if (isApkDownloaded(title)) {
            installApk(title, packageName);
        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Nests the title under the DOWNLOAD_FILE_NAME folder. The canonical check that
            // follows drops a title whose ".." segments would lead out of the Downloads directory,
            // before anything is enqueued.
            String subPath = ABConstants.DOWNLOAD_FILE_NAME+StringDecoder.decode(new byte[]{}, "")+title + StringDecoder.decode(new byte[]{}, "");
            if (!isInDownloadDirectory(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), subPath))) {
                return;
            }
            if (!isDownloading(url)) {
                DownloadTask task = new DownloadTask();
                task.setUrl(url);
                task.setPackageName(packageName);
                task.setTitle(title);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subPath);
                request.setTitle(title);
                request.setDescription(StringDecoder.decode(new byte[]{}, ""));
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                // The id from enqueue becomes the key that handleDownloadStatus later looks up.
                downloadTasks.append(downloadManager.enqueue(request), task);
                ToastUtils.getInstance().show(title + StringDecoder.decode(new byte[]{}, ""));
            } else {
                ToastUtils.getInstance().show(title + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * 是否是正在下载的链接
     */
    private boolean isDownloading(String url) {
        // Linear scan over the values. It matches on the url only, and returns true at the first
        // equal one.
        for (int i=0;i<downloadTasks.size();i++){
            long key = downloadTasks.keyAt(i);
            DownloadTask value = downloadTasks.get(key);
            if(value.getUrl().equals(url)){
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the APK file with the given title already exists in the download folder
     */
    public boolean isApkDownloaded(String title) {
        // Builds the same path as installApk, so a file found here is the file installApk opens.
        String filePath =getDownloadPath()+StringDecoder.decode(new byte[]{}, "")+title+StringDecoder.decode(new byte[]{}, "");
        if (!isInDownloadDirectory(new File(filePath))) {
            return false;
        }
        return SdcardUtils.fileExists(filePath);
    }

    /**
     * Both paths are made canonical, so ".." and symbolic links are resolved before the prefix
     * test. Appending File.separator stops a sibling from matching. With base /sdcard/Download,
     * the path /sdcard/Download/a/b passes, while /sdcard/DownloadX/b and the Downloads directory
     * itself fail. Any IOException counts as outside.
     */
    private boolean isInDownloadDirectory(File file) {
        try {
            String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 启动指定包名的app
     * @param packagename 该app的包名
     */
    public    void launchApp(String packagename){
        PackageInfo   packageinfo  =   null;
        PackageManager pckManager   =   getPackageManager();
        try  {
            // Throws NameNotFoundException for a missing package. It is caught below, so nothing
            // starts.
            packageinfo  =   pckManager.getPackageInfo(packagename,   0);
            Intent  resolveIntent  =   new   Intent(StringDecoder.decode(new byte[]{}, ""),   null);
            resolveIntent.addCategory(StringDecoder.decode(new byte[]{}, ""));
            resolveIntent.setPackage(packageinfo.packageName);
            List<ResolveInfo> resolveinfoList  =   pckManager.queryIntentActivities(resolveIntent,   0);
            // 通过getPackageManager()的queryIntentActivities方法遍历
            ResolveInfo   resolveinfo  =   resolveinfoList.iterator().next();
            if (resolveinfo  !=   null)  {
                String className  =   resolveinfo.activityInfo.name;
                Intent intent  =   new   Intent(StringDecoder.decode(new byte[]{}, ""));
                // Needed because the activity is started from a Service context, not from an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 设置ComponentName参数1:packagename参数2:Activity路径
                ComponentName cn  =   new   ComponentName(packagename,   className);
                intent.setComponent(cn);
                startActivity(intent);
            }
        }   catch   (Exception  e)  {
        }
    }



    /**
     * 检查程序是否安装
     * @param packagename 需要判断的app的包名
     */
    private boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo =   null;
        try  {
            // Any found PackageInfo counts as installed, whatever its version.
            packageInfo  =   getPackageManager().getPackageInfo(packagename,   0);
        }  catch   (PackageManager.NameNotFoundException e)  {
            packageInfo  =   null;
        }
        if(packageInfo  ==   null)  {
            return   false;
        }  else   {
            return   true;
        }
    }
    //handle the download status,
    public void handleDownloadStatus(long downloadId) {
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        try {
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                if(status == DownloadManager.STATUS_SUCCESSFUL && downloadTasks.get(downloadId) != null) {
                    String title = downloadTasks.get(downloadId).getTitle();
                    if(!"".equals(title)){
                        installApk(title,downloadTasks.get(downloadId).getPackageName());
                        downloadTasks.remove(downloadId);
                    }
                    ToastUtils.getInstance().show(title + StringDecoder.decode(new byte[]{}, ""));
                }else if (status == DownloadManager.STATUS_FAILED) {
                    //删除下载的文件
                    downloadManager.remove(downloadId);
                    downloadTasks.remove(downloadId);
                }
            }
        } finally {
            c.close();
        }
    }
    //install app
    private void installApk(String title,String packageName) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""),title + StringDecoder.decode(new byte[]{}, "") + packageName, true);
        // From Android O an app needs the install-unknown-apps permission. Without it, the
        // settings screen opens and this install is abandoned. The file stays, so a later start
        // with the same title reaches here again through isApkDownloaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            openInstallPermissionSettings();
            return;
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String s = getDownloadPath()+StringDecoder.decode(new byte[]{}, "")+title+StringDecoder.decode(new byte[]{}, "");
        File file = new File(s);
        // Repeats the Downloads-directory check, because handleDownloadStatus reaches here with
        // titles that never went through isApkDownloaded.
        if (!isInDownloadDirectory(file)) {
            return;
        }
        // From Android N, handing a file uri to another app raises FileUriExposedException. A
        // FileProvider content uri with granted read access is used instead, and its authority
        // must match a provider declared by this package. Older versions get a uri built from the
        // same path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uriForFile, StringDecoder.decode(new byte[]{}, ""));
        } else {
            intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, "") + getDownloadPath()+StringDecoder.decode(new byte[]{}, "")+title+StringDecoder.decode(new byte[]{}, "")), StringDecoder.decode(new byte[]{}, ""));
        }
        startActivity(intent);
    }
    private void unregisterReceivers() {
        // Exceptions are swallowed, so a receiver that is not registered does not abort onDestroy.
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
            if (installReceiver != null) {
                unregisterReceiver(installReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    private void openInstallPermissionSettings() {
        // The uri names this app's own package, so the settings screen opens on its entry.
        Uri packageURI = Uri.parse(StringDecoder.decode(new byte[]{}, "") + getPackageName());
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Downloads already in DownloadManager keep running, but their ids in downloadTasks are
        // lost with this instance.
        unregisterReceivers();
    }

}
