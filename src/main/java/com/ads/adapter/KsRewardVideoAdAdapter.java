/*
 * Adapts a loaded KS reward video ad to ABRewardVideoAd. It shows the ad in the orientation from
 * its reward info, forwards SDK playback and reward events to the caller, and reports each step.
 * One TrackingInfo, seeded in the constructor with the reward info and ids, gains EXPOSURE, CLICK,
 * VIDEO_COMPLETE and REWARD events. Exposure goes out through ReportManager; the others go through
 * the holder's shared adapter with reportReward. The showing flag turns isAdValid false as soon as
 * a show starts, and shown, set after the SDK call returns, backs hasShown.
 */
package com.ads.adapter;

import android.app.Activity;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.ads.sdk.ReportManager;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.TrackingInfo;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.ks.KsAdapterHolder;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ResourceStringDecoder;

public class KsRewardVideoAdAdapter implements ABRewardVideoAd, AdCallback {

    private static String TAG = ResourceStringDecoder.decode(new byte[]{}, "");

    private KsRewardVideoAd ksRewardVideoAd;
    private Activity activity;
    /**
     * Used for orientation at show time and handed back unchanged on reward verify, so it must be
     * non-null.
     */
    private ABRewardInfo rewardInfo;
    private String adUnitId;
    private String adRequestId;
    private String placementId;
    /**
     * Set before the SDK show call, so isAdValid is false even if that call throws.
     */
    private boolean showing = false;
    /**
     * Set only after the SDK show call returns.
     */
    private boolean shown = false;

    private final TrackingInfo trackingInfo;
    private ReportManager reporter;
    private AdRequestInfo requestInfo;

    public KsRewardVideoAdAdapter(KsRewardVideoAd ksRewardVideoAd, String adUnitId, String adRequestId, String placementId,
                                  ABRewardInfo rewardInfo, Activity activity, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adUnitId = adUnitId;
        this.adRequestId = adRequestId;
        this.placementId = placementId;
        this.activity = activity;
        this.ksRewardVideoAd = ksRewardVideoAd;
        this.rewardInfo = rewardInfo;
        this.requestInfo = requestInfo;

        trackingInfo = new TrackingInfo();
        // The reward info is attached first, so the reward reports sent below go out with it on
        // the TrackingInfo.
        trackingInfo.addRewardInfo(rewardInfo);
        trackingInfo.setAdUnitId(adUnitId);
        trackingInfo.setAdRequestId(adRequestId);
        trackingInfo.setPlacementId(placementId);
        trackingInfo.setSlotId(adSlot.getUniqueId());
        trackingInfo.setPlatform(PlatformType.KS.getPlatformType() + "");
        // The reporter is given this adapter, which implements AdCallback, so replies to its
        // reports arrive in response and fail below.
        reporter = new ReportManager(KsRewardVideoAdAdapter.this);
    }

    public KsRewardVideoAd getKsRewardVideoAd() {
        return ksRewardVideoAd;
    }

    @Override
    public boolean isAdValid() {
        return !showing;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener interactionListener) {
        // All tracking happens inside this SDK listener, so it must be set before
        // showRewardVideoAd, and ksRewardVideoAd must be non-null.
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                interactionListener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                interactionListener.onVideoError(code, extra + "");
            }

            @Override
            public void onVideoPlayEnd() {
                interactionListener.onVideoComplete();
                // Completion is reported right after the caller hears of it, by adding
                // VIDEO_COMPLETE and calling reportReward.
                trackingInfo.addEvent(AdEventType.VIDEO_COMPLETE.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
            }

            @Override
            public void onVideoPlayStart() {
                interactionListener.onAdShow();
                trackingInfo.addEvent(AdEventType.EXPOSURE.getReportType());
                // requestInfo must be non-null. The TrackingInfo joins it before the exposure
                // report is sent.
                requestInfo.addReport(trackingInfo);
                reporter.sendEventReport(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
            }

            @Override
            public void onAdClicked() {
                interactionListener.onAdClick(new ABAdNativeData());
                KsAdapterHolder.getInstance().getAdapter().reportAdLog(adUnitId, adRequestId, placementId, PlatformType.KS.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
                // CLICK is added after the ad log and before reportReward, so that report includes
                // the click.
                trackingInfo.addEvent(AdEventType.CLICK.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
            }

            @Override
            public void onRewardVerify() {
                // The caller always receives true with the constructor's reward info. REWARD is
                // then added and reported.
                interactionListener.onRewardVerify(true, rewardInfo);
                trackingInfo.addEvent(AdEventType.REWARD.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
            }
        });
    }

    @Override
    public void showRewardVideoAd() {
        showing = true;
        // Orientation 2 plays the video in landscape
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(rewardInfo.getOrientation() == ABAdConstans.HORIZONTAL)
                .build();

        // If this call throws, showing stays true and shown stays false, so the ad is neither
        // valid nor counted as shown.
        ksRewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
        shown = true;
    }


    @Override
    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // The show report (UNION_SHOW) answered: send the tracking info again
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW) {
            // Replies of any other type, or with a tag that is not an AdRequestInfo, are ignored.
            if (tag instanceof AdRequestInfo) {
                KsAdapterHolder.getInstance().getAdapter().reportReward(trackingInfo, requestInfo);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {
        // Report failures are only logged with their code and message.
        LogUtils.e(code + ResourceStringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
