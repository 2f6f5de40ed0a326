/*
 * Builds and runs a splash ad that fills its container, using a loaded native unit. The
 * constructor creates the image, skip button, call-to-action button and logo views, starts loading
 * the first creative image with Glide, adds an empty root layout to the container and registers a
 * report with the request info. setInteractionListener must come before showAd, because showing
 * calls that listener and the button and countdown callbacks use it. showAd starts the countdown,
 * fills the root with the views and stamps the exposure type on the report. When the countdown
 * ends, a button is pressed or the landing page opens, the listener's onAdDismiss is called; the
 * ad's dialog pauses the countdown and resumes it from the last ticked second.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ads.adapter.AdapterConfig;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.loader.AdSettings;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ConvertUtils;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

public class BellalorSplashAd implements ABSplashAd {
    private ImageView imageView;
    private ABAdNative adNative;
    private ABAdData adData;
    private boolean shown = false;
    private ViewGroup container;
    private ABAdSlot adSlot;
    private TextView skipView;
    private TextView clickView;
    private ABSplashInteractionListener interactionListener;
    private AdSettings renderer;
    private String sourceId;
    private final ImageView logoView;
    private final RelativeLayout root;
    private final RelativeLayout.LayoutParams skipParams;
    private final RelativeLayout.LayoutParams clickParams;
    private final RelativeLayout.LayoutParams logoParams;
    /**
     * Default countdown length in seconds, replaced when the ad data supplies its own value.
     */
    private int countdownSeconds = 4;
    /**
     * A new timer is created by every startCountDown call; this stays null until the first call,
     * which showAd makes.
     */
    private CountDownUtils countDownTimer;
    private Context context;
    /**
     * Last whole second shown on the skip label, used to resume the countdown after the dialog
     * closes.
     */
    private int remainingSeconds;
    private AdReport report;
    private AdRequestInfo requestInfo;

    public BellalorSplashAd(ABAdSlot adSlot, ABAdNative adNativeAd, Context context, ViewGroup container, AdRequestInfo requestInfo) {
        this.context = context;
        this.adNative = adNativeAd;
        this.container = container;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;

        this.adData = adNativeAd.getAbAdData();
        renderer = new AdSettings();
        this.sourceId = AdapterConfig.getLogoUrl();

        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root = new RelativeLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the first image is used; with no images the image view stays empty, but the splash
        // still shows.
        if (adData.getImages() != null && adData.getImages().size() > 0) {
            Image image = adData.getImages().get(0);
            // Loading is asynchronous and uses the SDK's context, so the bitmap may arrive after
            // showAd has attached the views; it is set whenever it arrives.
            Glide.with(AdSdkManager.getInstance().getContext())
                    .asBitmap()
                    .load(image.getUrl())
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);
                            // The config listener is optional and is only told that the image is
                            // ready.
                            if (AdSdkManager.getInstance().getConfig().getListener() == null)
                                return;

                            AdSdkManager.getInstance().getConfig().getListener().onResourceReady();

                        }
                    });
        }
        // The root is added empty here and gets its children only in attachViews, so nothing is
        // visible before showAd.
        this.container.addView(root, imageParams);

        // init count down time
        if (adNative.getAbAdData().getCountdown() != 0) {
            countdownSeconds = adNative.getAbAdData().getCountdown();
            countdownSeconds += 1;
        }
        // 跳过按钮
        skipView = new TextView(context);
        skipView.setBackgroundResource(R.drawable.ab_count_down_bg);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skipView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},"")));
        skipParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.topMargin = ConvertUtils.dp2px(25);
        skipParams.rightMargin = ConvertUtils.dp2px(20);
        // Skipping ends the splash: the caller is told to dismiss and the timer is stopped. With
        // no listener set, the click does nothing.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != interactionListener) {
                    interactionListener.onAdDismiss();
                    countDownTimer.stopTimer();
                }
            }
        });

        clickView = new TextView(context);
        clickView.setBackgroundResource(R.drawable.ab_shape_bg_25);
        clickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        clickView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},"")));
        clickView.setText(StringDecoder.decode(new byte[]{},""));
        clickView.setGravity(Gravity.CENTER);
        clickView.setPadding(ConvertUtils.dp2px(22), ConvertUtils.dp2px(10), ConvertUtils.dp2px(22), ConvertUtils.dp2px(10));
        clickParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(40));
        clickParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clickParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Fullscreen splashes lift the button higher, 88 dp above the bottom instead of 32 dp.
        if (adData.isSplashFullscreen()) {
            clickParams.setMargins(0, 0, 0, ConvertUtils.dp2px(88));
        } else {
            clickParams.setMargins(0, 0, 0, ConvertUtils.dp2px(32));
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != interactionListener) {
                    interactionListener.onAdDismiss();
                    countDownTimer.stopTimer();
                }
            }
        });

        // logo layout
        logoView = new ImageView(context);
        GlideUtils.getInstance().load(context, sourceId, logoView);

        // Logo size and margins are raw pixel values, unlike the dp-converted sizes of the
        // buttons.
        logoParams = new RelativeLayout.LayoutParams(60, 40);
        logoParams.setMargins(0, 0, 30, 30);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        report = new AdReport();
        report.setAppId(SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
        report.setSlotId(adSlot.getUniqueId());
        report.setPlatformId(adSlot.getAbPlatformId());
        report.setCreativeUid(adData.getCreativeUid());
        report.setTag(StringDecoder.decode(new byte[]{},""));

        // The report is tied to the request here; its event type is set later by showAd or a
        // click.
        this.requestInfo.addReport(report);

    }

    /**
     * The root is cleared first, so repeated calls never add duplicate children. When the
     * container is not visible, nothing is attached.
     */
    public void attachViews() {
        if (container.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.removeAllViews();
            root.addView(imageView, imageParams);
            root.addView(skipView, skipParams);
            root.addView(clickView, clickParams);
            root.addView(logoView, logoParams);
        }
    }

    @Override
    public void setInteractionListener(final ABSplashInteractionListener listener) {
        interactionListener = listener;

        ABAdLandingPageListener landingPageListener = new ABAdLandingPageListener() {
            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {

            }

            @Override
            public void onAdLandingPageShow() {
                // Opening the landing page ends the splash: the timer stops before the caller is
                // told to dismiss.
                countDownTimer.stopTimer();
                listener.onAdDismiss();
            }

            @Override
            public void onAdLandingPageDismiss() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, ABAdNativeData adData) {
                listener.onAdClicked(view, adData);
                report.setEventType(AdEventType.CLICK.getReportType());
                // Each click sends the shared report with CLICK as its event type.
                AdSdkManager.getInstance().getReporter().report(report, requestInfo);
            }
        };

        ABAdDialogListener abAdDialogListener = new ABAdDialogListener() {

            @Override
            public void onDialogShow() {
                // The dialog pauses the countdown. Confirm or cancel then starts a new timer from
                // remainingSeconds, the last value shown on the skip label.
                countDownTimer.stopTimer();
            }

            @Override
            public void onDialogComfirm() {
                startCountDown(remainingSeconds);
            }

            @Override
            public void onDialogCancel() {
                startCountDown(remainingSeconds);
            }
        };
        // Only the call-to-action button is registered, under ClickType.ITEM; no main click view
        // is passed, so the image view is not handed to registerClickViews.
        Map<ClickType, View> clickViews = new HashMap<>();
        clickViews.put(ClickType.ITEM, clickView);
        // The dialog listener is set on the unit before click registration.
        adNative.setAbAdDialogListener(abAdDialogListener);
        adNative.registerClickViews(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(),
                null, clickViews, requestInfo, landingPageListener);
    }


    private void startCountDown(int remainingCount) {
        // Duration and tick interval are in milliseconds: 5 seconds gives 5000 ms, with a tick
        // every 1000 ms.
        countDownTimer = new CountDownUtils(context, remainingCount * 1000, 1000, new CountDownUtils.OnOverListener() {
            @Override
            public void onTick(int mss) {
                skipView.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(4), ConvertUtils.dp2px(8), ConvertUtils.dp2px(4));
                // mss is the number of milliseconds left; integer division floors it, so 4999 ms
                // shows and stores 4.
                skipView.setText((mss / 1000) + StringDecoder.decode(new byte[]{},""));
                remainingSeconds = mss / 1000;
            }

            @Override
            public void onOver() {
                // When the countdown ends, the splash is dismissed through the caller's listener.
                interactionListener.onAdDismiss();
            }
        });
        countDownTimer.startTimer();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

    @Override
    public void showAd() {
        // Shows only while the container is visible. Otherwise a warning with a stack trace is
        // logged and shown stays false, so isAdValid can still return true.
        if (container.getVisibility() == View.VISIBLE) {
            this.shown = true;
            interactionListener.onAdShow();
            interactionListener.onAdExposure();
            // The countdown starts before the views are attached, and the exposure type is stamped
            // on the report without sending it.
            startCountDown(countdownSeconds);

            attachViews();
            report.setEventType(AdEventType.EXPOSURE.getReportType());
        } else {
            try {
                throw new RuntimeException(StringDecoder.decode(new byte[]{},""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e), false);
            }
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            // Visibility is checked on the field container, not on the one passed in; the
            // parameter only serves as the new parent.
            if (this.container.getVisibility() == View.VISIBLE) {
                this.shown = true;
                interactionListener.onAdShow();
                interactionListener.onAdExposure();
                startCountDown(countdownSeconds);

                attachViews();
                // The splash container is detached by clearing every child of its current parent,
                // then added to the given container. Any exception is caught and printed, so
                // failures never reach the caller.
                ViewGroup adParent = (ViewGroup) this.container.getParent();
                if (adParent != null) {
                    adParent.removeAllViews();
                }
                container.addView(this.container);

                report.setEventType(AdEventType.EXPOSURE.getReportType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdValid() {
        // A splash counts as used once it is shown. Otherwise validity depends on the unit's
        // current data and expiry time, and missing data or a missing expiry counts as invalid.
        if (shown) {
            return false;
        }
        if (adNative == null) {
            return false;
        }
        ABAdData adData = adNative.getAbAdData();
        if (adData == null) {
            return false;
        }
        Long expiryTime = adData.getExpiryTime();
        if (expiryTime == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        return currentTime < expiryTime;
    }
}
