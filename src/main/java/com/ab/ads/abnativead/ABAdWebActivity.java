/*
 * Shows an ad's landing page in a WebView built at runtime, with a back, forward, close and share
 * toolbar, an optional video player and an optional app-install bar, all built from the AdEntity
 * carried in the starting Intent. onCreate runs readIntentData first because setupWebView,
 * setupFloatLayer and setupVideo all read adData and landingUrl. The WebView's clients handle
 * navigation, downloads, JS alerts, image long-presses and file-upload requests. A file request
 * launches a picker, camera or video recorder under request codes 5173, 100 or 120, and
 * onActivityResult answers the page through the pending ValueCallback fields. onResume and
 * onDestroy tell LandingPageLauncher.listener when the page is shown and dismissed.
 */
package com.ab.ads.abnativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.StringDecoder;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdShareData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.ImageDownloader;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.device.WebViewLoader;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.view.ConfirmDialog;
import com.ab.ads.view.SaveDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.io.File;

public class ABAdWebActivity extends AppCompatActivity {

    /**
     * Ad read from the starting Intent in readIntentData. Every setup method and the JS bridge
     * read it, so it must be assigned before any of them run.
     */
    private AdEntity adData;

    /**
     * landingUrl has its spaces stripped and is then loaded into the WebView; it is also the text
     * in the fallback share intent. clickUrl is reported to the tracker when the install button
     * passes its permission check.
     */
    private String landingUrl, clickUrl;
    private WebView webView;
    private TextView titleView;
    private SaveDialog longPressDialog;
    private ConfirmDialog messageDialog;
    /**
     * Only the alert's yes button sets this to true, and the dismiss listener reads it to confirm
     * or cancel the JsResult. Nothing sets it back to false, so once one alert is confirmed, every
     * later alert is confirmed on any dismissal.
     */
    private boolean jsConfirmed;
    /**
     * Mirrors the voice button's state and starts false, matching the volume-on icon and
     * setVolume(true) in setupVideo.
     */
    private boolean muted = false;
    private boolean downloadStarted = false;
    private boolean pendingFlag = false;
    private Handler handler;
    /**
     * Pending callback for a file request from onShowFileChooser. Every path that answers it also
     * nulls it, so the page gets at most one answer per request.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Single-Uri upload callback. It is read by sendUploadResult on devices below Lollipop, by the
     * 5173 branch of onActivityResult and by cancelUploadCallbacks.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Output location handed to the camera in launchCamera. It is returned to the page when
     * request 100 succeeds, because the camera writes the photo there rather than returning it in
     * the result intent.
     */
    private Uri photoUri;

    /**
     * Intent extra key under which the serialized AdEntity arrives.
     */
    private static final String adDataKey = StringDecoder.decode(new byte[]{},"");


    private File tempFile = new File(Environment.getExternalStorageDirectory().getPath()+StringDecoder.decode(new byte[]{},"")+
            SystemClock.currentThreadTimeMillis()+StringDecoder.decode(new byte[]{},""));
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout supplies the WebView container, the toolbar, the float layer and the video
        // holders, which later steps look up by id.
        setContentView(R.layout.ab_activity_web);
        FrameLayout frame = findViewById(R.id.fl_web_container);
        try {
            // Building a WebView can throw, so it is wrapped. If the stack trace contains a given
            // string, a toast is shown and the activity finishes before any setup runs. Any other
            // failure is only logged, and setup continues.
            webView = new WebView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            frame.addView(webView);
        }catch (Exception e){
            if (Log.getStackTraceString(e).contains(StringDecoder.decode(new byte[]{},""))){
                ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{},""));
                finish();
                return;
            }else {
                LogUtils.e(Log.getStackTraceString(e),true);
            }

        }


        // Order matters: readIntentData fills adData and landingUrl, and the three setup calls
        // after it read both.
        readIntentData();
        setupWebView();
        setupFloatLayer();
        setupVideo();

        handler = new Handler();
    }

    public static final String extraKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Runs only when the ad has a video URL. It builds an ADVideoView from the cover image, start
     * position and playback policy, makes the voice toggle visible and shows the video section.
     */
    private void setupVideo() {
        String videoUrl = adData.GetVideoUrl();

        if (videoUrl==null)
            return;

        Image preImg = adData.GetCoverImg();
        int videoPos = adData.GetVideoPos();
        ABAdNativeVideoPolicy policy = adData.GetVideoPolicy();

        final ADVideoView videoView = new ADVideoView(ABAdWebActivity.this,videoUrl,preImg,videoPos, policy);
        videoView.setVolume(true);



        final ImageView voice = findViewById(R.id.video_voice);
        voice.setVisibility(View.VISIBLE);

        voice.setImageResource(R.drawable.ab_ic_native_volume_on);
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setVolume receives muted before it flips. The first tap passes false and shows
                // the off icon, and muted becomes true; the second tap passes true and shows the
                // on icon again.
                videoView.setVolume(muted);
                voice.setImageResource(muted?R.drawable.ab_ic_native_volume_on:R.drawable.ab_ic_native_volume_off);
                muted = !muted;
            }
        });

        FrameLayout holder = findViewById(R.id.video_holder);
        // The player fills the holder's width and takes only the height it needs.
        holder.addView(videoView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout videoRelate = findViewById(R.id.video_relate);
        videoRelate.setVisibility(View.VISIBLE);

    }

    /**
     * The install bar appears only when the ad has an icon URL. The other fields are read as they
     * are, so title, description or download details may be null.
     */
    private void setupFloatLayer() {

        if (adData.GetIconUrl()==null)
            return;
        final String downloadUrl = adData.GetDownloadUrl();
        String iconUrl = adData.GetIconUrl();
        String title = adData.GetTitle();
        String desc = adData.GetDesc();
        final String appName = adData.GetAppName();
        final String pkgName = adData.GetPkgName();

        View rootView = findViewById(R.id.float_layer);
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });
        ImageView icon = findViewById(R.id.float_layer_icon);
        TextView titleView = findViewById(R.id.float_layer_title);
        TextView descView = findViewById(R.id.float_layer_desc);
        final TextView install = findViewById(R.id.float_layer_download);

        GlideUtils.getInstance().load(ABAdWebActivity.this, iconUrl, icon);

        titleView.setText(title);
        descView.setText(desc);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission, only a warning is logged and no click is recorded.
                // Otherwise the click is reported first, and then DownloadService starts with the
                // download URL, app name and package name as extras.
                if (!CheckPermissionUtils.verifyStoragePermissions(ABAdWebActivity.this)) {
                    LogUtils.w(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), false);
                    return;
                }
                AdSdkManager.getInstance().getTracker().recordClick(clickUrl);
                Intent intent = new Intent(ABAdWebActivity.this, DownloadService.class);
                intent.putExtra(StringDecoder.decode(new byte[]{},""), downloadUrl);
                intent.putExtra(StringDecoder.decode(new byte[]{},""), appName);
                intent.putExtra(StringDecoder.decode(new byte[]{},""), pkgName);
                startService(intent);
            }
        });

    }

    /**
     * Copies the ad and its landing and click URLs into fields that setupWebView and the listeners
     * rely on.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            adData = (AdEntity) intent.getSerializableExtra(adDataKey);
            landingUrl = adData.GetLandingUrl();
            clickUrl = adData.GetClickUrl();
        }
    }

    private void setupWebView() {
        titleView = findViewById(R.id.web_title);
        final ImageView back = findViewById(R.id.web_back);
        final ImageView forward = findViewById(R.id.web_forward);
        ImageView close = findViewById(R.id.web_close);
        ImageView share = findViewById(R.id.web_share);


        // Close reloads the page, detaches the WebView's child views, destroys it and finishes the
        // activity.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()){
                    webView.goForward();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share hands the WebView to WebViewLoader.loadUrl; the share sheet itself is
                // built in Android.setUrlInfo.
                WebViewLoader.loadUrl(webView);
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        // Exposes the Android bridge to page JavaScript under a name from StringDecoder. Only
        // methods marked @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new Android(), StringDecoder.decode(new byte[]{},""));
        WebSettings settings = webView.getSettings();

        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{},""));
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);

        // Text zoom is fixed at 100%, so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        // The WebView may open file and content URLs, but pages loaded from file URLs may not read
        // other files or other origins through scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setSupportZoom(true);

        // Both calls need Lollipop. They allow mixed HTTP/HTTPS content in compatibility mode and
        // accept third-party cookies for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"")+ url, false);

                // Returning false lets the WebView handle the load itself.
                if (url == null) {
                    return false;
                }

                // The checks run in order. A URL ending in one suffix is swallowed and nothing
                // loads. A URL with either of two prefixes is loaded by the WebView when it
                // contains a marker, is sent to an Intent when it ends in another suffix, and
                // otherwise is loaded explicitly. Any other URL goes to AdRequestBuilder.openUrl.
                // An exception is logged and returns false.
                try {
                    if (url.endsWith(StringDecoder.decode(new byte[]{},""))) {
                        return true;
                    }
                    if (url.startsWith(StringDecoder.decode(new byte[]{},"")) || url.startsWith(StringDecoder.decode(new byte[]{},""))) {

                        if (url.contains(StringDecoder.decode(new byte[]{},""))) {
                            return false;
                        }

                        if (url.endsWith(StringDecoder.decode(new byte[]{},""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{},""), uri);
                            startActivity(intent);
                            return true;
                        } else {
                            view.loadUrl(url);
                            return true;
                        }
                    }
                    AdRequestBuilder.openUrl(ABAdWebActivity.this, url);
                    downloadStarted = false;
                    return true;
                } catch (Exception ex) {
                    LogUtils.e(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), false);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After each finished load, the back and forward icons switch to their highlighted
                // image only when there is history in that direction.
                if (webView.canGoBack()){
                    back.setImageResource(R.drawable.ab_web_back_click);
                }else {
                    back.setImageResource(R.drawable.ab_web_back);
                }

                if (webView.canGoForward()){
                    forward.setImageResource(R.drawable.ab_web_forward_click);
                }else {
                    forward.setImageResource(R.drawable.ab_web_forward);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so pages with certificate problems are never
                // shown.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the app shows the alert. The page stays blocked
                // until the dismiss listener confirms or cancels the result.
                messageDialog = new ConfirmDialog(ABAdWebActivity.this);
                messageDialog.setMessage(message);
                messageDialog.setNoButtonMode(1);
                messageDialog.setYesButton(StringDecoder.decode(new byte[]{},""), new ConfirmDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        messageDialog.dismiss();
                        jsConfirmed = true;
                    }
                });
                messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (jsConfirmed) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                messageDialog.show();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Empty accept types fall back to the base implementation. Without capture, the
                // picker opens. With capture, an accept type containing one string starts video
                // capture, otherwise one containing another string starts the camera, and
                // otherwise the base implementation runs. For example, capture with a single type
                // that matches neither falls through to super.
                boolean capture = fileChooserParams.isCaptureEnabled();
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes==null || acceptTypes.length<=0){
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                if (!capture){//Invoke file selector
                    uploadMessageArray = filePathCallback;
                    ABAdWebActivity.this.openFileChooser();
                    return true;
                }

                boolean video=false;
                for (String type:acceptTypes){
                    if(type.contains(StringDecoder.decode(new byte[]{},""))){
                        video=true;
                        break;
                    }
                }

                if (video){//Video capture
                    // The callback is stored only after the recorder starts. If the launch fails,
                    // the page gets null right away instead of waiting for an answer.
                    if(launchVideoCapture()){
                        uploadMessageArray = filePathCallback;
                    }else {
                        filePathCallback.onReceiveValue(null);
                    }

                }else {
                    boolean image = false;
                    for (String type:acceptTypes){
                        if(type.contains(StringDecoder.decode(new byte[]{},""))){
                            image=true;
                            break;
                        }
                    }

                    if (image){
                        if (launchCamera()){
                            uploadMessageArray = filePathCallback;
                        }else {
                            filePathCallback.onReceiveValue(null);
                        }

                    }else {
                        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }
                }


                // true means this class owns filePathCallback and will answer it, either already
                // with null or later in onActivityResult.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Left empty, so full-screen views the page asks for are never shown and the callback
            // is never invoked.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is shown in the toolbar, and the fallback share chooser later
                // uses it as its title.
                titleView.setText(title);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    // Only image hits open the save dialog. Any other hit type returns false so
                    // default long-press handling continues.
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult == null || hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE) {
                        return false;
                    }

                    longPressDialog = new SaveDialog(ABAdWebActivity.this);
                    longPressDialog.setListener(new SaveDialog.SaveListener() {
                        @Override
                        public void onSave() {
                            // The download runs on a new thread, off the UI thread, using the
                            // image URL that the hit test stored in getExtra().
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageDownloader.download(hitTestResult.getExtra(),ABAdWebActivity.this);
                                }
                            }).start();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    longPressDialog.show();
                    return true;
                } catch (Exception e) {

                }
                // Any exception while building or showing the dialog is swallowed, and the long
                // press is reported as unhandled.
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView. The URL goes to an activity through an
                // Intent with an action from StringDecoder, and downloadStarted is set.
                Log.e(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"")+url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{},""), uri);
                startActivity(intent);
                downloadStarted = true;
            }
        });
        // Only literal spaces are removed before loading, so "a b c" becomes "abc"; tabs and other
        // whitespace stay.
        landingUrl = landingUrl.replaceAll(" ", "");
        webView.loadUrl(landingUrl);
    }

    /**
     * Picks external cache when the external storage state equals a given string, and otherwise,
     * or if that dir is null, internal cache. The photo file is named by the current millis plus a
     * suffix. Returns true only when camera permission is held, an activity resolves the intent
     * and startActivityForResult(100) does not throw.
     */
    private boolean launchCamera() {
        File storageDir = null;
        if (StringDecoder.decode(new byte[]{},"").equals(Environment.getExternalStorageState())) {
            storageDir = getExternalCacheDir();

        }
        if (storageDir == null) {
            storageDir = getCacheDir();
        }

        String timeStamp = System.currentTimeMillis()+"";
        File imageFile = new File(storageDir,timeStamp+StringDecoder.decode(new byte[]{},""));

        Intent takePictureIntent = new Intent(StringDecoder.decode(new byte[]{},""));

        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M){
            // The check is SDK_INT > M, so this branch runs from API 24 on. The FileProvider
            // authority is the package name plus a suffix, and it must match a provider the app
            // declares.
            photoUri = FileProvider.getUriForFile(this,getPackageName()+StringDecoder.decode(new byte[]{},""),imageFile);
            takePictureIntent.putExtra(StringDecoder.decode(new byte[]{},""), photoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//android N或以上必须添加Uri权限
        }else {
            photoUri = Uri.fromFile(imageFile);
            takePictureIntent.putExtra(StringDecoder.decode(new byte[]{},""), photoUri);
            takePictureIntent.addCategory(StringDecoder.decode(new byte[]{},""));
        }
        // The permission is only checked, never requested. On false, a toast is shown and the
        // caller immediately sends null to the page.
        boolean cameraPermission = ContextCompat.checkSelfPermission(ABAdWebActivity.this, StringDecoder.decode(new byte[]{},""))==PackageManager.PERMISSION_GRANTED;
        if(!cameraPermission){
            ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{},""));
            return false;
        }

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivityForResult(takePictureIntent, 100);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @description open the file chooser
     */
    private void openFileChooser() {
        // The chooser result comes back under 5173 and is delivered in handleFileChooserResult.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{},""));
        intent.addCategory(StringDecoder.decode(new byte[]{},""));
        intent.setType(StringDecoder.decode(new byte[]{},""));
        startActivityForResult(
                Intent.createChooser(intent, StringDecoder.decode(new byte[]{},"")),
                5173);
    }
    /**
     * @description deliver the file chooser results
     */
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent intent) {
        // Acts only for 5173 while a callback is pending. Results stay null unless the result is
        // OK with data. ClipData items are copied first, then a non-null data string replaces them
        // with a single Uri, so two clip items plus a data string yield one Uri. The callback is
        // always answered and then cleared.
        if (requestCode == 5173
                && uploadMessageArray != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                @SuppressLint("NewApi") ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[] { Uri.parse(dataString) };
            }
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    /**
     * Recorder output location. It is used when the result intent carries no data Uri.
     */
    private Uri videoUri;
    /**
     * Follows the same steps as launchCamera, but names a video file, adds an integer extra of 5
     * under a key from StringDecoder and uses request code 120.
     */
    private boolean launchVideoCapture() {
        File storageDir = null;
        if (StringDecoder.decode(new byte[]{},"").equals(Environment.getExternalStorageState())) {
            storageDir = getExternalCacheDir();

        }
        if (storageDir == null) {
            storageDir = getCacheDir();
        }

        String timeStamp = System.currentTimeMillis()+"";
        File videoFile = new File(storageDir,timeStamp+StringDecoder.decode(new byte[]{},""));

        Intent videoCaptureIntent = new Intent(StringDecoder.decode(new byte[]{},""));
        videoCaptureIntent.putExtra(StringDecoder.decode(new byte[]{},""), 5);


        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M){
            videoUri = FileProvider.getUriForFile(this,getPackageName()+StringDecoder.decode(new byte[]{},""),videoFile);
            videoCaptureIntent.putExtra(StringDecoder.decode(new byte[]{},""), videoUri);
            videoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//android N或以上必须添加Uri权限
        }else {
            videoUri = Uri.fromFile(videoFile);
            videoCaptureIntent.putExtra(StringDecoder.decode(new byte[]{},""), videoUri);
            videoCaptureIntent.addCategory(StringDecoder.decode(new byte[]{},""));
        }
        boolean cameraPermission = ContextCompat.checkSelfPermission(ABAdWebActivity.this, StringDecoder.decode(new byte[]{},""))==PackageManager.PERMISSION_GRANTED;
        if(!cameraPermission){
            ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{},""));
            return false;
        }

        if (videoCaptureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivityForResult(videoCaptureIntent, 120);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Request 120 returns the result intent's Uri, or videoUri when there is none. Request 100
     * returns photoUri. Request 5173 answers the array callback through handleFileChooserResult,
     * or else the single callback. Every other case, including a cancelled capture, goes to
     * cancelUploadCallbacks, so the page is never left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 120 && resultCode == Activity.RESULT_OK){
            Uri result = data==null?null:data.getData();
            if (result==null){
                result = videoUri;
            }
            sendUploadResult(result);

        }else if (requestCode == 100 && resultCode == Activity.RESULT_OK){
               sendUploadResult(photoUri);

        } else if (requestCode== 5173 && resultCode == Activity.RESULT_OK){

            // If no callback is pending there is nobody to answer, so the result is dropped.
            if (uploadMessage == null && uploadMessageArray == null)
                return;

            Uri result = data == null ? null : data.getData();

            if(uploadMessageArray!=null){
                handleFileChooserResult(requestCode,resultCode,data);

            }else if (uploadMessage!=null){
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        else {
            cancelUploadCallbacks();
        }

    }

    /**
     * Sends null to each pending callback and clears it, which the page treats as no file chosen.
     */
    private void cancelUploadCallbacks() {
        if (uploadMessageArray!=null){
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }


        if (uploadMessage!=null){
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * Lollipop and later answer the array callback; older versions answer the single one. A null
     * result is passed on as null, and either callback is cleared after its one answer.
     */
    private void sendUploadResult(Uri result) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP ){
            if (uploadMessageArray!=null){
                if (result!=null){
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                }else {
                    uploadMessageArray.onReceiveValue(null);
                }
                uploadMessageArray = null;
            }


        }else {
            if (uploadMessage!=null){
                if (result!=null){
                    uploadMessage.onReceiveValue(result);
                }else {
                    uploadMessage.onReceiveValue(null);
                }

                uploadMessage = null;
            }

        }
    }

    /**
     * Fires every time the activity returns to the foreground, so the listener can be told more
     * than once per landing-page visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LandingPageLauncher.listener!=null){
            LandingPageLauncher.listener.onAdLandingPageShow();
        }
    }


    @Override
    protected void onDestroy() {
        // Cleanup order: dismiss the long-press dialog so it does not outlive the window, destroy
        // the WebView, then tell the listener the page was dismissed.
        super.onDestroy();

        if (longPressDialog!=null){
            longPressDialog.dismiss();
        }
        if (webView!=null){
            webView.destroy();
        }

        if (LandingPageLauncher.listener!=null){
            LandingPageLauncher.listener.onAdLandingPageDismiss();
        }
    }

    /**
     * Bridge object exposed to page JavaScript. Its methods are called on a WebView background
     * thread, not the UI thread.
     */
    public final class Android{
        @JavascriptInterface
        public void setUrlInfo(String url,String desc,String imgUrl){
            LogUtils.e(StringDecoder.decode(new byte[]{},""),Thread.currentThread().getName(),true);
            // The work is posted to the UI thread because WebView getters such as getUrl and
            // getTitle must be called there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a share listener configured, an empty desc falls back to the current
                    // URL and an empty imgUrl falls back to the ad's show image. Otherwise a
                    // system chooser shares landingUrl, titled with the toolbar text.
                    if (AdSdkManager.getInstance().getConfig().getShareListener()!=null){
                        ABAdShareData shareData = new ABAdShareData();
                        if (!StringUtils.isEmpty(desc)){
                            shareData.setDesc(desc);
                        }else {
                            shareData.setDesc(webView.getUrl());
                        }

                        if (!StringUtils.isEmpty(imgUrl)){
                            shareData.setImgUrl(imgUrl);
                        }else {
                            shareData.setImgUrl(adData.GetShowImgUrl());
                        }

                        shareData.setLandingUrl(webView.getUrl());
                        shareData.setTitle(webView.getTitle());
                        AdSdkManager.getInstance().getConfig().getShareListener().onShareResource(shareData,ABAdWebActivity.this);
                    }else {
                        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{},""));
                        shareIntent.setType(StringDecoder.decode(new byte[]{},""));
                        shareIntent.putExtra(StringDecoder.decode(new byte[]{},""), landingUrl);
                        startActivity(Intent.createChooser(shareIntent,titleView.getText()));
                    }

                }
            });
        }
    }

}
