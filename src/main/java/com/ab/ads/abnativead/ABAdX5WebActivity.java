/*
 * Shows an ad's landing page in an X5 WebView, with a title bar of back, forward, close and share
 * buttons, an optional app download strip and an optional video player. onCreate reads the
 * serialized AdEntity from the launching intent, then builds the web view, the download strip and
 * the video from it, so readAdInfo must run before the other setup steps. Navigation, JavaScript
 * alerts, file inputs, image long-presses and downloads are handled by callbacks installed in
 * setupWebView. File inputs start camera, video or chooser intents whose request codes 100, 120
 * and 5173 let onActivityResult route the answer back to whichever pending ValueCallback field is
 * set. A static LandingPageLauncher listener is told when the page resumes and when the activity
 * is destroyed.
 */
package com.ab.ads.abnativead;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class ABAdX5WebActivity extends AppCompatActivity {

    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Intent extra key under which the launcher stores the Serializable AdEntity; readAdInfo reads
     * it back with this same key.
     */
    private static final String AD_INFO_EXTRA = StringDecoder.decode(new byte[]{}, "");
    private WebView webView;
    private TextView titleView;

    private Handler handler;

    /**
     * Holds the volume the next tap on the speaker icon will apply, not the current one: the video
     * starts audible with volumeOn false, so the first tap mutes it and sets volumeOn to true.
     */
    private boolean volumeOn = false;
    private String landingUrl;
    private String clickUrl;
    private AdEntity adInfo;
    /**
     * Set true when the web view hands a download to another app, and reset to false when
     * shouldOverrideUrlLoading sends a URL out through AdRequestBuilder.
     */
    private boolean downloadStarted = false;

    // file
    private File externalTempFile;
    /**
     * Where launchCamera asked the capture app to write; onActivityResult delivers this for
     * request code 100 without looking at the returned intent.
     */
    private Uri cameraUri;
    /**
     * Output location for launchVideoCapture, used by onActivityResult only when the capture app
     * returns no data URI.
     */
    private Uri captureVideoUri;
    // >=5.0
    private ValueCallback<Uri[]> filePathsCallback;
    // <5.0
    private ValueCallback<Uri> filePathCallback;

    /**
     * Rebuilt for each JavaScript alert; jsConfirmed records whether its yes button was pressed so
     * the dismiss listener can answer the page.
     */
    private ConfirmDialog jsAlertDialog;
    private boolean jsConfirmed;

    /**
     * Kept as a field so onDestroy can dismiss a save dialog that is still showing when the
     * activity goes away.
     */
    private SaveDialog imageMenuDialog;


    public ABAdX5WebActivity() {
        // The middle of this path comes from SystemClock.currentThreadTimeMillis, which is the
        // calling thread's CPU time in milliseconds, not wall-clock time.
        externalTempFile = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, "") + SystemClock.currentThreadTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ab_activity_web_x5);

        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_web_container);
        // WebView construction can throw; when the stack trace contains the decoded marker text a
        // toast is shown and the activity closes before any setup runs, otherwise the error is
        // only logged and setup continues.
        try {
            webView = new WebView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);

            layout.addView(webView);
        } catch (Exception e) {
            if (Log.getStackTraceString(e).contains(StringDecoder.decode(new byte[]{}, ""))) {
                ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
                finish();
                return;
            } else {
                LogUtils.e(Log.getStackTraceString(e), true);
            }
        }

        // Order matters: readAdInfo fills adInfo and landingUrl, which setupWebView,
        // setupFloatLayer and setupVideo all read.
        readAdInfo();
        setupWebView();
        setupFloatLayer();
        setupVideo();
        handler = new Handler();
    }

    /**
     * Adds an ADVideoView only when the ad carries a video URL; the player starts at the ad's
     * saved position with its cover image and playback policy, and with sound on to match the
     * initial speaker icon.
     */
    private void setupVideo() {
        String url = adInfo.GetVideoUrl();
        if (url == null) return;
        Image frame = adInfo.GetCoverImg();
        int playPos = adInfo.GetVideoPos();
        ABAdNativeVideoPolicy videoPolicy = adInfo.GetVideoPolicy();
        final ADVideoView videoView = new ADVideoView(this, url, frame, playPos, videoPolicy);
        videoView.setVolume(true);
        final ImageView voiceView = (ImageView) findViewById(R.id.video_voice);
        voiceView.setVisibility(View.VISIBLE);
        voiceView.setImageResource(R.drawable.ab_ic_native_volume_on);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies volumeOn before flipping it: the first tap calls setVolume(false) and
                // shows the off icon, the second calls setVolume(true) and shows the on icon.
                videoView.setVolume(volumeOn);
                voiceView.setImageResource(volumeOn ? R.drawable.ab_ic_native_volume_on : R.drawable.ab_ic_native_volume_off);
                volumeOn = !volumeOn;
            }
        });
        // The player fills the holder's width and wraps its height; the surrounding container is
        // made visible only after the player is attached.
        FrameLayout videoHolder = (FrameLayout) findViewById(R.id.video_holder);
        videoHolder.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout) findViewById(R.id.video_relate)).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the app download strip only when the ad has an icon URL; its views are filled from the
     * ad, and its button starts DownloadService with the ad's download URL, app name and package.
     */
    private void setupFloatLayer() {
        if (adInfo.GetIconUrl() == null) return;
        final String downloadUrl = adInfo.GetDownloadUrl();
        String iconUrl = adInfo.GetIconUrl();
        String title = adInfo.GetTitle();
        String desc = adInfo.GetDesc();
        final String appName = adInfo.GetAppName();
        final String appPkg = adInfo.GetPkgName();
        View floatLayer = findViewById(R.id.float_layer);
        floatLayer.setVisibility(View.VISIBLE);
        // An empty click listener makes the strip clickable, so taps on it are consumed by the
        // strip rather than passing to views behind it.
        floatLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        ImageView iconView = (ImageView) findViewById(R.id.float_layer_icon);
        TextView titleView = (TextView) findViewById(R.id.float_layer_title);
        TextView descView = (TextView) findViewById(R.id.float_layer_desc);
        TextView downloadButton = (TextView) findViewById(R.id.float_layer_download);
        GlideUtils.getInstance().load(this, iconUrl, iconView);
        titleView.setText(title);
        descView.setText(desc);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops without recording a click when the storage permission check fails; only
                // after it passes is the click recorded against clickUrl and the download service
                // started.
                if (!CheckPermissionUtils.verifyStoragePermissions(ABAdX5WebActivity.this)) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                    return;
                }
                AdSdkManager.getInstance().getTracker().recordClick(clickUrl);
                Intent intent = new Intent(ABAdX5WebActivity.this, DownloadService.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), downloadUrl);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), appName);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), appPkg);
                startService(intent);
            }
        });
    }

    /**
     * Caches the landing and click URLs from the serialized AdEntity; when there is no intent,
     * adInfo and both URLs stay null.
     */
    private void readAdInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            adInfo = (AdEntity) intent.getSerializableExtra(AD_INFO_EXTRA);
            landingUrl = adInfo.GetLandingUrl();
            clickUrl = adInfo.GetClickUrl();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void setupWebView() {
        titleView = (TextView) findViewById(R.id.web_title);
        final ImageView back = (ImageView) findViewById(R.id.web_back);
        final ImageView forward = (ImageView) findViewById(R.id.web_forward);
        ImageView close = (ImageView) findViewById(R.id.web_close);
        ImageView share = (ImageView) findViewById(R.id.web_share);
        // Tears the web view down before finishing the activity, in the order reload,
        // removeAllViews, destroy.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                ABAdX5WebActivity.this.finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and forward move only when history allows, so taps at either end of the
                // history do nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoader.loadUrl(webView);
            }
        });

        // The X5 extension may be null, in which case the scroll bar fading setting is skipped.
        IX5WebViewExtension x5Extension = webView.getX5WebViewExtension();
        if (x5Extension != null) {
            x5Extension.setScrollBarFadingEnabled(false);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Exposes an Android instance to page scripts under the decoded name; pages call its
        // setUrlInfo to start sharing.
        webView.addJavascriptInterface(new Android(), StringDecoder.decode(new byte[]{}, ""));

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, ""));

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(false);
        // Both the app cache and the HTTP cache are off, so each visit fetches the landing page
        // again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        // 允许访问文件 假如为文件型`<input>`打开本地文件
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File access is allowed for file inputs, while pages loaded from file URLs are kept from
        // reaching other files or other origins; these two setters exist only from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webSettings.setSupportZoom(true);

        // Third-party cookies are accepted for this web view from Lollipop on, where
        // setAcceptThirdPartyCookies exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {


            // Returning false lets the web view load the URL itself; true means this method
            // handled it. A null URL goes to the web view, and URLs ending in the first decoded
            // suffix are swallowed. URLs with either decoded prefix load in place, unless they
            // contain the decoded marker (left to the web view) or end in the second suffix (sent
            // to another app). Any other URL goes to AdRequestBuilder.openUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, false);
                if (url == null) return false;
                try {
                    if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        return true;
                    } else if (url.startsWith(StringDecoder.decode(new byte[]{}, "")) || url.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        if (url.contains(StringDecoder.decode(new byte[]{}, "")))
                            return false;
                        if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                            startActivity(intent);
                            return true;
                        }

                        // normal case
                        view.loadUrl(url);
                        return true;
                    } else {
                        // Anything without either prefix leaves the web view through
                        // AdRequestBuilder.openUrl, and downloadStarted is cleared.
                        AdRequestBuilder.openUrl(ABAdX5WebActivity.this, url);
                        downloadStarted = false;
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception while routing is logged, and the URL is left to the web view
                    // by returning false.
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After each load the arrow icons switch to their active images when history
                // allows that direction, so the bar tracks the web view's history.
                if (webView.canGoBack()) {
                    back.setImageResource(R.drawable.ab_web_back_click);
                } else {
                    back.setImageResource(R.drawable.ab_web_back);
                }

                if (webView.canGoForward()) {
                    forward.setImageResource(R.drawable.ab_web_forward_click);
                } else {
                    forward.setImageResource(R.drawable.ab_web_forward);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load of any page whose certificate fails, instead of
                // proceeding.
                sslErrorHandler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                // A new dialog is built for each alert. Returning true tells the engine the alert
                // is handled here, so the JsResult must be answered, which the dismiss listener
                // does however the dialog closes.
                jsAlertDialog = new ConfirmDialog(ABAdX5WebActivity.this);
                jsAlertDialog.setMessage(message);
                jsAlertDialog.setNoButtonMode(1);
                jsAlertDialog.setYesButton(StringDecoder.decode(new byte[]{}, ""), new ConfirmDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        jsAlertDialog.dismiss();
                        jsConfirmed = true;
                    }
                });
                jsAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (jsConfirmed) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                jsAlertDialog.show();
                return true;
            }

            // <5.0
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // A non-empty capture value means the page asked for capture. The first decoded
                // accept-type marker picks video capture, the second picks the camera, and
                // anything else opens the generic chooser. The callback is kept only when a
                // capture intent actually starts; otherwise null is returned at once, so the
                // page's input is not left waiting.
                boolean camera = !TextUtils.isEmpty(capture);
                if (camera && acceptType != null && acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    if (launchVideoCapture()) {
                        filePathCallback = uploadMsg;
                    } else {
                        uploadMsg.onReceiveValue(null);
                    }
                } else if (camera && acceptType != null && acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    if (launchCamera()) {
                        filePathCallback = uploadMsg;
                    } else {
                        uploadMsg.onReceiveValue(null);
                    }
                } else {
                    filePathCallback = uploadMsg;
                    launchFileChooser();
                }
            }

            // >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Takes over only when the page lists accept types. Without capture it opens the
                // generic chooser. With capture it tries video capture when any type contains the
                // first decoded marker, then the camera when any contains the second. With no
                // matching type, or no types at all, it falls through to the default behaviour.
                boolean camera = fileChooserParams.isCaptureEnabled();
                String[] types = fileChooserParams.getAcceptTypes();
                if (types != null && types.length > 0) {
                    if (!camera) {
                        // The parameter shadows the field of the same name, hence the qualified
                        // this to store it.
                        ABAdX5WebActivity.this.filePathsCallback = filePathCallback;
                        launchFileChooser();
                        return true;
                    } else {
                        boolean ok = false;
                        for (String type : types) {
                            if (type.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                ok = true;
                                break;
                            }
                        }
                        if (ok) {
                            if (launchVideoCapture()) {
                                ABAdX5WebActivity.this.filePathsCallback = filePathCallback;
                            } else {
                                filePathCallback.onReceiveValue(null);
                            }
                            // Returning true claims the request even when the launch failed,
                            // because the callback has already been answered with null.
                            return true;
                        } else {
                            ok = false;
                            for (String type : types) {
                                if (type.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                    ok = true;
                                    break;
                                }
                            }
                            if (ok) {
                                if (launchCamera()) {
                                    ABAdX5WebActivity.this.filePathsCallback = filePathCallback;
                                } else {
                                    filePathCallback.onReceiveValue(null);
                                }
                                return true;
                            }
                        }

                    }
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Keeps the title bar in step with the page's own title; the share fallback in
                // Android later uses this text as the chooser title.
                titleView.setText(s);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                try {
                    // Only image hits open the save dialog; returning true stops further
                    // long-press handling. Any other hit, or an exception, returns false.
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        imageMenuDialog = new SaveDialog(ABAdX5WebActivity.this);
                        imageMenuDialog.setListener(new SaveDialog.SaveListener() {
                            @Override
                            public void onSave() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // ImageDownloader runs on a new thread, off the UI thread,
                                        // and uses the hitTestResult captured at press time, so a
                                        // later hit test does not change which image is saved.
                                        ImageDownloader.download(hitTestResult.getExtra(), ABAdX5WebActivity.this);
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancel() {
                                // do nothing
                            }
                        });
                        imageMenuDialog.show();
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download the page starts is handed to another app through an intent with
                // the decoded action and the raw URL, and downloadStarted is set.
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, true);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                startActivity(intent);
                downloadStarted = true;
            }
        });

        // Spaces are removed, not encoded, before loading: a path of /a b/c d becomes /ab/cd.
        String url = landingUrl.replaceAll(" ", "");
        webView.loadUrl(url);
    }

    /**
     * Returns true only when the capture activity was started with request code 100, in which case
     * the caller keeps the ValueCallback; false means the caller must answer the page itself.
     */
    private boolean launchCamera() {
        File file = null;
        // The external cache is used when the storage state equals the decoded value;
        // getExternalCacheDir can still return null, so the internal cache is the fallback.
        if (StringDecoder.decode(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            file = getExternalCacheDir();
        }
        if (file == null) {
            file = getCacheDir();
        }

        // Names the output file after the current wall-clock millisecond plus a decoded suffix.
        File takenPhoto = new File(file, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Above Marshmallow the output is shared through FileProvider, with an authority built
        // from the package name and a read grant; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + StringDecoder.decode(new byte[]{}, ""), takenPhoto);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(takenPhoto);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), cameraUri);
            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        }

        // Without the decoded permission a toast is shown and false is returned; with it, but with
        // no activity able to handle the intent, false is returned silently.
        boolean hasPermission = ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, ""))
                == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(intent, 100);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * Same steps as launchCamera, but with request code 120 and an extra whose value is 5;
     * onActivityResult uses the returned data URI first and captureVideoUri only as a fallback.
     */
    private boolean launchVideoCapture() {

        File file = null;
        if (StringDecoder.decode(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            file = getExternalCacheDir();
        }
        if (file == null) {
            file = getCacheDir();
        }

        File takenVideo = new File(file, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), 5);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            captureVideoUri = FileProvider.getUriForFile(this, getPackageName() + StringDecoder.decode(new byte[]{}, ""), takenVideo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), captureVideoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureVideoUri = Uri.fromFile(takenVideo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), captureVideoUri);
            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        }


        boolean hasPermission = ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, ""))
                == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(intent, 120);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK; a cancelled or failed result of any request, or an unknown
        // code, falls to cancelFileCallbacks, so no pending callback is left unanswered.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            Uri uri = data != null ? data.getData() : null;
            if (uri == null) {
                uri = captureVideoUri;
            }
            deliverFileUri(uri);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            deliverFileUri(cameraUri);
        } else if (requestCode == 5173 && resultCode == Activity.RESULT_OK) {
            // For the chooser, the array callback wins when it is set and is filled by
            // handleChooserResult; otherwise the single-URI callback gets the data URI, which may
            // be null.
            if (filePathCallback != null || filePathsCallback != null) {
                Uri result = data == null ? null : data.getData();
                if (filePathsCallback != null) {
                    handleChooserResult(requestCode, resultCode, data);
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        } else {
            cancelFileCallbacks();
        }
    }

    /**
     * Picks the callback by platform version: the array callback from Lollipop on, the single one
     * before; a null URI sends null. The field is cleared afterwards, so each pending request is
     * answered once.
     */
    private void deliverFileUri(Uri resultUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathsCallback != null) {
                if (resultUri != null) {
                    filePathsCallback.onReceiveValue(new Uri[]{resultUri});
                } else {
                    filePathsCallback.onReceiveValue(null);
                }
                filePathsCallback = null;
            }
        } else {
            if (filePathCallback != null) {
                if (resultUri != null) {
                    filePathCallback.onReceiveValue(resultUri);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void launchFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(StringDecoder.decode(new byte[]{}, ""));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")), 5173);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5173 && filePathsCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathsCallback.onReceiveValue(results);
            filePathsCallback = null;
        }
    }

    /**
     * Answers both pending callbacks with null and clears them.
     */
    private void cancelFileCallbacks() {
        if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the activity, so the listener may receive
        // onAdLandingPageShow more than once for one page.
        if (LandingPageLauncher.listener != null) {
            LandingPageLauncher.listener.onAdLandingPageShow();
        }
    }

    @Override
    protected void onDestroy() {
        // The save dialog is dismissed so it does not outlive its window, and the listener is told
        // of the dismissal last.
        super.onDestroy();
        if (imageMenuDialog != null)
            imageMenuDialog.dismiss();
        if (webView != null)
            webView.destroy();
        if (LandingPageLauncher.listener != null)
            LandingPageLauncher.listener.onAdLandingPageDismiss();

    }

    public final class Android {

        @JavascriptInterface
        public void setUrlInfo(final String title, final String desc, final String imgUrl) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                    Thread.currentThread().getName(),
                    true);
            // This may be called off the UI thread, so the work is posted with runOnUiThread
            // because it reads the web view and other views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a share listener configured, the resource takes desc or else the
                    // current URL, and imgUrl or else the ad's show image, plus always the web
                    // view's URL and title; the title argument is not used. Without a listener, a
                    // system chooser shares landingUrl under the title bar text.
                    if (AdSdkManager.getInstance().getConfig().getShareListener() != null) {
                        ABAdShareData resource = new ABAdShareData();
                        if (!StringUtils.isEmpty(desc)) resource.setDesc(desc);
                        else resource.setDesc(webView.getUrl());
                        if (!StringUtils.isEmpty(imgUrl)) resource.setImgUrl(imgUrl);
                        else resource.setImgUrl(adInfo.GetShowImgUrl());
                        resource.setLandingUrl(webView.getUrl());
                        resource.setTitle(webView.getTitle());
                        AdSdkManager.getInstance().getConfig().getShareListener()
                                .onShareResource(resource, ABAdX5WebActivity.this);
                    } else {
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        intent.setType(StringDecoder.decode(new byte[]{}, ""));
                        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), landingUrl);
                        ABAdX5WebActivity.this.startActivity(Intent.createChooser(intent, titleView.getText()));
                    }
                }
            });

        }
    }

}
