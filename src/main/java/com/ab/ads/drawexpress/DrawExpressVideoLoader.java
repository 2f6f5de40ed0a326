/*
 * Loads draw-style express video ads for one slot and hands them to the caller's listener.
 * loadDrawExpressAds clamps the requested count, rejects a slot with no platform id, puts the
 * constructor's factory at the head of the factory deque, and passes one config to startLoad
 * inherited from BaseAdLoader. Each per-factory request goes through loadFactory, whose outcome
 * reaches the shared listener field and is forwarded to getFetchCallback(), while the final result
 * reaches the caller through the callback built in loadDrawExpressAds.
 */
package com.ab.ads.drawexpress;

import android.content.Context;

import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.load.DrawExpressAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.format.AdFormat;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.report.AdReportHelper;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class DrawExpressVideoLoader extends BaseAdLoader {

    /**
     * Optional factory given at construction; when it is non-null, it is pushed to the front of
     * every deque passed to loadDrawExpressAds.
     */
    private ABAdInternalFactory factory;
    /**
     * Read from shared preferences once, when the loader is constructed, and reused in every
     * report built by createReportData.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private Context context;
    /**
     * Never null after construction, so the config builder always receives a list, possibly empty.
     */
    private List<Integer> sortLists;

    public DrawExpressVideoLoader(ABAdInternalFactory factory, List<Integer> sortLists, Context context) {
        this.factory = factory;
        this.sortLists = sortLists;
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Called with one factory at a time; the need count on the slot is set before the request, so
     * -2 becomes 1 and 3 stays 3, and the outcome arrives at the listener field below.
     */
    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        // Always request at least one ad
        if (adCount < 1) {
            adSlot.setNeedCount(1);
        } else {
            adSlot.setNeedCount(adCount);
        }
        factory.loadDrawExpressAd(adSlot, adRequestInfo, listener);
    }

    @Override
    public String getLogTag() {
        // Uses the runtime class name, so a subclass logs under its own name.
        return getClass().getName();
    }

    @Override
    public String getAdName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ABReportData createReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String placementId) {
        // Tags the report with the draw video ad type and the appId read at construction.
        return AdReportHelper.buildDrawVideoReport(ad, unionPlacementMap, appId, placementId, AdFormat.DRAW_VIDEO_AD.getAdType());
    }

    /**
     * One instance is shared by every loadFactory call; only the two request-scoped methods
     * forward anything, passing the AdRequestInfo of that request on to getFetchCallback().
     */
    private DrawExpressAdLoadListener listener = new DrawExpressAdLoadListener() {

        @Override
        public void onAdLoaded(List<ABDrawExpressVideoAd> ads, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadSuccess(ads, adRequestInfo);
        }

        @Override
        public void onError(int code, String message, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadFail(code, message, adRequestInfo);
        }

        @Override
        public void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads) {

        }

        @Override
        public void onAdLoadFailed(int errorCode, String message) {

        }
    };

    /**
     * The slot must carry a non-empty platform id; the outcome reaches listener as either the
     * loaded ad list or an error code with a message.
     */
    public void loadDrawExpressAds(ABAdSlot adSlot, final Deque<ABAdInternalFactory> factories,
                                   final ABDrawExpressVideoListener listener) {
        int adCount = adSlot.getAdCount();
        int needCount = 0;
        String slotId = adSlot.getAbPlatformId();
        // Clamp the requested count to 1..3
        if (adCount > 3) {
            needCount = 3;
        } else {
            needCount = adCount;
        }
        // Catches zero and negative counts left after the upper clamp, so 5 gives 3, 2 gives 2 and
        // 0 gives 1.
        if (needCount <= 0) {
            needCount = 1;
        }
        // Fails with errorCode5 before the deque is modified or any load starts.
        if (StringUtils.isEmpty(slotId)) {
            listener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }
        if (this.factory != null) {
            // Modifies the caller's deque, giving the constructor's factory first place in it.
            factories.offerFirst(this.factory);
        }
        // The clamped count, slot, deque, draw video ad type and sort list travel together in one
        // config to the inherited startLoad.
        this.startLoad(new ABLogicConfig.Builder().adCount(needCount)
                .adSlot(adSlot).mABAdFactoryDeque(factories)
                .adType(AdFormat.DRAW_VIDEO_AD.getAdType()).mSortLists(this.sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABDrawExpressVideoAd>() {

                    @Override
                    public void onLoadSuccess(List<ABDrawExpressVideoAd> data) {
                        // With a null listener, success and failure are both dropped.
                        if (listener != null) {
                            listener.onAdLoadSucceeded(data);
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String message) {
                        if (listener != null) {
                            listener.onAdLoadFailed(code, message);
                        }
                    }
                }).build());
    }

}
