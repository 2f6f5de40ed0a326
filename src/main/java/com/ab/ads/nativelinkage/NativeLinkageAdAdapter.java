/*
 * Loads native ads for a list of linkage ids through a chain of ad factories that BaseAdLoader
 * drives. loadLinkageAd stores the ids in a field, rejects a missing or empty list and puts the
 * adapter's own factory at the front of the caller's deque. It then starts a linkage-flagged
 * ABLogicConfig with an ad count of 3. loadFactory reads the stored ids, so they must be set
 * before startLoad runs. The whole returned list reaches the caller, and createReportData returns
 * null.
 */
package com.ab.ads.nativelinkage;

import android.content.Context;

import com.StringDecoder;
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
import com.ab.ads.loader.BaseAdLoader;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 联动广告适配器
 */
public class NativeLinkageAdAdapter extends BaseAdLoader {
    /**
     * Shared between loadLinkageAd, which writes the ids, and loadFactory, which reads them; each
     * new call overwrites the value, including calls that then fail the empty check.
     */
    private List<String> linkageIds;

    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    /**
     * Never null after construction, because the constructor puts an empty list in place of null.
     */
    private List<Integer> sortLists;
    private Context context;
    /**
     * Passes the factory's whole ad list straight on, since it is already a list. Only onAdLoaded
     * and onError forward anything.
     */
    private NativeAdLoadListener adListener = new NativeAdLoadListener() {
        @Override
        public void onAdLoaded(List<ABNativeAd> abNativeAds, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadSuccess(abNativeAds, adRequestInfo);
        }

        @Override
        public void onError(int code, String reason, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadFail(code, reason, adRequestInfo);
        }

        @Override
        public void onAdLoadFailed(int code, String reason) {

        }

        @Override
        public void onAdLoadSucceeded(List<ABNativeAd> list) {

        }
    };

    public NativeLinkageAdAdapter(ABAdInternalFactory adFactory, List<Integer> sortLists, Context context) {
        this.adFactory = adFactory;
        this.sortLists = sortLists;

        if (this.sortLists == null) {
            this.sortLists = new ArrayList<Integer>();
        }
        this.context = context;
    }

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot mAdSlot, AdRequestInfo adRequestInfo) {
        // Uses the linkageIds field rather than a parameter, which is why loadLinkageAd assigns
        // the field before starting the load.
        factory.loadLinkageAd(linkageIds, mAdSlot, adRequestInfo, adListener);
    }

    @Override
    public String getLogTag() {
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
    public ABReportData createReportData(Object adData, Map<AdPlatform, String> unionPlacementMap, String placementId) {
        // No report data is built for this ad type.
        return null;
    }

    public void loadLinkageAd(List<String> linkageIds, ABAdSlot mAdSlot, Deque<ABAdInternalFactory> list, final ABNativeAdListener listener) {
        this.linkageIds = linkageIds;

        // A null or empty id list fails with errorCode5, and no factory is queued.
        if (linkageIds == null || linkageIds.size() == 0) {
            listener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }

        if (adFactory != null) {
            // Puts the adapter's own factory ahead of the caller's entries; this changes the
            // caller's deque.
            list.offerFirst(adFactory);
        }
        // The count is fixed at 3, the linkage flag is set, and no adType is given, unlike the
        // other adapters.
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(3)
                .adSlot(mAdSlot)
                .mABAdFactoryDeque(list)
                .setIsLinkage(true)
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeAd> listData) {
                        if (listener == null) {
                            return;
                        }
                        // The full list is forwarded, not just its first ad.
                        listener.onAdLoadSucceeded(listData);
                    }

                    @Override
                    public void onLoadFail(int errorCode, String reason) {
                        if (listener != null) {
                            listener.onAdLoadFailed(errorCode, reason);
                        }
                    }
                }).build();
        startLoad(config);
    }
}
