/*
 * Adapts a TTRewardVideoAd to ABRewardVideoAd, forwarding show, click, close, completion, error
 * and reward-verify callbacks to an ABRewardVideoInteractionListener. It reports exposure, click,
 * completion and reward events. A single ReportEntity, built in the constructor with the
 * ABRewardInfo attached, is reused for every event, and its event type is overwritten just before
 * each report. Two flags track display: invoked records any call to showRewardVideoAd and drives
 * isAdValid, while shown records a real SDK show, drives hasShown and blocks a second show. The
 * ReportManager calls back into response and fail on this adapter.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;

import com.ads.sdk.AdConstants;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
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
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAdAdapter implements ABRewardVideoAd, AdCallback {
    private String appId;
    private String posId;
    private String placementId;
    private TTRewardVideoAd rewardVideoAd;
    private Activity activity;
    /**
     * Returned unchanged by getRewardInfo and onRewardVerify; the SDK's reward amount and name are
     * never copied into it.
     */
    private ABRewardInfo rewardInfo;
    /**
     * True only after the SDK show call has actually been made.
     */
    private boolean shown = false;
    /**
     * True after any showRewardVideoAd call, even one that found a null ad.
     */
    private boolean invoked = false;
    private final ReportEntity reportEntity;
    private ReportManager reporter;
    private AdRequestInfo requestInfo;

    /**
     * Static, so it is computed once at class load and shared by every instance.
     */
    private static String logTag = StringDecoder2.decode(new byte[]{}, "");

    public RewardVideoAdAdapter(String appId, String posId, String placementId, TTRewardVideoAd rewardVideoAd, ABRewardInfo rewardInfo, Activity activity, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.rewardVideoAd = rewardVideoAd;
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.requestInfo = requestInfo;

        reportEntity = new ReportEntity();
        // Attached once here, so every report built from this entity holds the reward info.
        reportEntity.setRewardInfo(this.rewardInfo);
        reportEntity.setUniqueId(adSlot.getUniqueId());
        reportEntity.setAppId(appId);
        reportEntity.setPosId(posId);
        reportEntity.setPlacementId(placementId);
        reportEntity.setPlatform("" + PlatformType.TT.getPlatformType());

        reporter = new ReportManager(this);
    }

    public TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void setInteractionListener(final ABRewardVideoInteractionListener listener) {
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();

                reportEntity.setEventType(AdEventType.EXPOSURE.getReportType());
                requestInfo.addReport(reportEntity);
                // Every onAdShow reports an exposure; no flag stops repeats.
                reporter.sendEventReport(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick(new ABAdNativeData());

                TTReportManager.getInstance().getReportHelper().reportAdLog(appId, posId, placementId, PlatformType.TT.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
                reportEntity.setEventType(AdEventType.CLICK.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();

                reportEntity.setEventType(AdEventType.VIDEO_COMPLETE.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
            }

            @Override
            public void onVideoError() {
                // The message is prefixed with String.valueOf of the class, e.g. "class
                // com.ab.ads.adapter.toutiao.RewardVideoAdAdapter" followed by message13; no event
                // report is sent for errors.
                listener.onVideoError(AdConstants.errorCode13, String.valueOf(RewardVideoAdAdapter.this.getClass()) + AdConstants.message13);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                // Only the verify flag is passed on, together with the stored rewardInfo;
                // rewardAmount, rewardName, code and msg are dropped. The REWARD event is reported
                // even when rewardVerify is false.
                listener.onRewardVerify(rewardVerify, rewardInfo);

                reportEntity.setEventType(AdEventType.REWARD.getReportType());
                TTReportManager.getInstance().getReportHelper().reportReward(reportEntity, requestInfo);
            }

            @Override
            public void onSkippedVideo() {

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
    public void showRewardVideoAd() {
        // Set before the null check. Example: with a null ad, invoked becomes true and shown stays
        // false, so isAdValid is false while hasShown is also false.
        invoked = true;
        if (rewardVideoAd != null) {
            if (!shown) {
                rewardVideoAd.showRewardVideoAd(activity);
                // Set only after the SDK call returns. A second showRewardVideoAd therefore logs
                // an error instead of showing again.
                shown = true;
            } else {
                LogUtils.e(logTag, StringDecoder2.decode(new byte[]{}, ""), false);
            }
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isAdValid() {
        return !invoked;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return this.rewardInfo;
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
