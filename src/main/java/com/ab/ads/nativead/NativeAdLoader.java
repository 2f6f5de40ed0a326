/*
 * Loads native ads for one slot and delivers them to an ABNativeAdListener. loadNativeAds
 * validates the slot, bounds the count to 1..3, prepends the constructor's factory to the factory
 * deque and starts the inherited BaseAdLoader flow with a native-ad config. Per-factory requests
 * made through loadFactory report back via the shared listener field to getFetchCallback(), and
 * the final list or error reaches the caller through the callback created in loadNativeAds.
 */
package com.ab.ads.nativead;

import android.content.Context;

import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.load.NativeAdLoadListener;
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

public class NativeAdLoader extends BaseAdLoader {
    private final static String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * When non-null, this factory is placed ahead of every factory the caller supplies to
     * loadNativeAds.
     */
    private ABAdInternalFactory factory;
    /**
     * Taken from shared preferences at construction time and used for every report from
     * createReportData.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private Context context;
    /**
     * A null argument is replaced by an empty list, so mSortLists never receives null.
     */
    private List<Integer> sortLists;

    public NativeAdLoader(ABAdInternalFactory factory, List<Integer> sortLists, Context context) {
        this.factory = factory;
        this.sortLists = sortLists;
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Sets the slot's need count before asking one factory for native ads, so an adCount of 0
     * becomes 1 and 2 stays 2; the result flows into the listener field.
     */
    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        // Always request at least one ad
        if (adCount < 1) {
            adSlot.setNeedCount(1);
        } else {
            adSlot.setNeedCount(adCount);
        }
        factory.loadNativeAd(adSlot, adRequestInfo, listener);
    }

    @Override
    public String getLogTag() {
        // The runtime class name, so subclasses get their own tag.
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
        // Builds a native report carrying the native ad type and the appId read at construction.
        return AdReportHelper.buildNativeReport(ad, unionPlacementMap, appId, placementId, AdFormat.NATIVE_AD.getAdType());
    }

    /**
     * A single instance serves every loadFactory request; the two methods that take an
     * AdRequestInfo pass results on to getFetchCallback(), and the other two do nothing.
     */
    private NativeAdLoadListener listener = new NativeAdLoadListener() {

        @Override
        public void onAdLoaded(List<ABNativeAd> ads, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadSuccess(ads, adRequestInfo);
        }

        @Override
        public void onError(int code, String message, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadFail(code, message, adRequestInfo);
        }

        @Override
        public void onAdLoadSucceeded(List<ABNativeAd> data) {

        }

        @Override
        public void onAdLoadFailed(int code, String message) {

        }
    };

    /**
     * Requires a non-empty platform id on the slot; adListener receives either the loaded ads or
     * an error code and message.
     */
    public void loadNativeAds(ABAdSlot adSlot, final Deque<ABAdInternalFactory> factories,
                              final ABNativeAdListener adListener) {
        int adCount = adSlot.getAdCount();
        int needCount = 0;
        String slotId = adSlot.getAbPlatformId();
        // Clamp the requested count to 1..3
        if (adCount > 3) {
            needCount = 3;
        } else {
            needCount = adCount;
        }
        // Covers zero or negative counts after the upper bound, for example 7 becomes 3, 1 stays 1
        // and -1 becomes 1.
        if (needCount <= 0) {
            needCount = 1;
        }
        // Stops with errorCode5 before the deque changes and before any loading begins.
        if (StringUtils.isEmpty(slotId)) {
            adListener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }
        if (this.factory != null) {
            // offerFirst changes the deque the caller passed in, so the constructor's factory is
            // first in it.
            factories.offerFirst(this.factory);
        }
        // Count, slot, deque, native ad type and sort list are bundled into one config for the
        // inherited startLoad.
        this.startLoad(new ABLogicConfig.Builder().adCount(needCount)
                .adSlot(adSlot).mABAdFactoryDeque(factories)
                .adType(AdFormat.NATIVE_AD.getAdType()).mSortLists(this.sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {

                    @Override
                    public void onLoadSuccess(List<ABNativeAd> data) {
                        // A null adListener means the outcome is silently discarded.
                        if (adListener != null) {
                            adListener.onAdLoadSucceeded(data);
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String message) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(code, message);
                        }
                    }
                }).build());

    }
}
