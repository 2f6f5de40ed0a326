/*
 * Adapts a TTSplashAd to ABSplashAd. It hosts the SDK's splash view inside a RelativeLayout it
 * creates, forwards click, show, skip and time-over callbacks to an ABSplashInteractionListener,
 * and reports exposure and click events. There are two constructors: one attaches the wrapper
 * layout to a caller's container at once, and the other leaves it detached until showAd(ViewGroup)
 * adds it. Either showAd puts the SDK view into the wrapper and marks the adapter used, after
 * which isAdValid returns false. ReportManager results return through response and fail.
 */
package com.ab.ads.adapter.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.ReportEntity;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.tt.TTReportManager;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashAdAdapter implements ABSplashAd, AdCallback {
    private String appId;
    private String posId;
    private String placementId;
    private TTSplashAd splashAd;
    /**
     * MATCH_PARENT in both directions, so the splash view fills the wrapper; reused by both showAd
     * overloads.
     */
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Wrapper owned by this adapter; the SDK's splash view is always added here, never straight to
     * a caller's container.
     */
    private RelativeLayout splashContainer;
    private boolean shown = false;
    private final ReportEntity reportEntity;
    private ReportManager reporter;
    private AdRequestInfo requestInfo;

    public SplashAdAdapter(TTSplashAd splashAd, String appId, String posId, String placementId, Context context, ViewGroup adContainer, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.splashAd = splashAd;
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        splashContainer = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The wrapper is attached before any ad is shown, and showAd() with no argument relies on
        // that.
        adContainer.addView(splashContainer);

        reportEntity = new ReportEntity();
        reportEntity.setUniqueId(adSlot.getUniqueId());
        reportEntity.setAppId(appId);
        reportEntity.setPosId(posId);
        reportEntity.setPlacementId(placementId);
        reportEntity.setPlatform("" + PlatformType.TT.getPlatformType());

        reporter = new ReportManager(this);
    }

    /**
     * With this constructor the wrapper has no parent, so showAd(ViewGroup) is the overload that
     * puts it on screen.
     */
    public SplashAdAdapter(TTSplashAd splashAd, String appId, String posId, String placementId, Context context, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.splashAd = splashAd;
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        splashContainer = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        reportEntity = new ReportEntity();
        reportEntity.setUniqueId(adSlot.getUniqueId());
        reportEntity.setAppId(appId);
        reportEntity.setPosId(posId);
        reportEntity.setPlacementId(placementId);
        reportEntity.setPlatform("" + PlatformType.TT.getPlatformType());

        reporter = new ReportManager(this);
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    @Override
    public void setInteractionListener(final ABSplashInteractionListener listener) {
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClicked(view, new ABAdNativeData());

                TTReportManager.getInstance().getReportHelper().reportAdLog(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.SPLASH_AD.getAdType(), requestInfo);
                reportEntity.setEventType(AdEventType.CLICK.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow();
                // One SDK show event fires both listener calls, onAdShow first, and then reports
                // the exposure.
                listener.onAdExposure();

                reportEntity.setEventType(AdEventType.EXPOSURE.getReportType());
                requestInfo.addReport(reportEntity);
                reporter.sendEventReport(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.SPLASH_AD.getAdType(), requestInfo);
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over both map to onAdDismiss, so the listener cannot tell them
                // apart, and no report is sent for either.
                listener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                listener.onAdDismiss();
            }
        });
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void showAd() {
        shown = true;
        // A second showAd adds the same splash view again; Android rejects a view that already has
        // a parent with IllegalStateException.
        splashContainer.addView(splashAd.getSplashView(), layoutParams);
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        shown = true;
        splashContainer.addView(splashAd.getSplashView(), layoutParams);
        // If the container-taking constructor already attached the wrapper, this second addView
        // throws IllegalStateException for the same reason.
        adContainer.addView(splashContainer);
    }

    @Override
    public boolean isAdValid() {
        // The shown check comes first. Example: an adapter with a non-null ad is valid until
        // either showAd runs, after which it returns false; a null ad is never valid.
        if (shown) {
            return false;
        }
        return splashAd != null;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            // Only UNION_SHOW results tagged with an AdRequestInfo send the follow-up report.
            TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Report failures are only logged.
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
