/*
 * Loads reward video ads through a chain of ad factories that BaseAdLoader drives, and passes the
 * first result to the caller. loadRewardVideoAd clamps the requested count to the range 1 to 3 and
 * checks the slot's placement id. It then puts the adapter's own factory at the front of the
 * caller's deque and starts an ABLogicConfig. loadFactory forwards each factory request with the
 * shared adListener, which reports back through getFetchCallback(). createReportData tags report
 * data with the stored app id and the reward video ad type.
 */
package com.ab.ads.rewardvideo;

import android.content.Context;

import com.StringDecoder;
import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.abadinterface.listener.load.RewardVideoAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.format.AdFormat;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.report.AdReportHelper;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class RewardVideoAdAdapter extends BaseAdLoader {
    /**
     * Read once from shared preferences when the adapter is built, and used in every report.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    /**
     * Never null after construction, because the constructor puts an empty list in place of null.
     */
    private List<Integer> sortLists;
    private Context mContext;

    public RewardVideoAdAdapter(ABAdInternalFactory adFactory, List<Integer> sortLists, Context context) {
        this.adFactory = adFactory;
        this.sortLists = sortLists;

        if (this.sortLists == null) {
            this.sortLists = new ArrayList<Integer>();
        }
        this.mContext = context;
    }

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot mAdSlot, AdRequestInfo adRequestInfo) {
        // adCount is not passed to the factory; results come back only through adListener.
        factory.loadRewardVideoAd(mAdSlot, adRequestInfo, adListener);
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
        return mContext;
    }

    @Override
    public ABReportData createReportData(Object adData, Map<AdPlatform, String> unionPlacementMap, String placementId) {
        return AdReportHelper.createRewardVideoReportData(adData, unionPlacementMap, appId, placementId, AdFormat.REWARD_VIDEO_AD.getAdType());
    }

    /**
     * Only onAdLoaded and onError forward to the fetch callback. The cached, load-failed and
     * load-succeeded overrides are empty, so nothing sent through them goes further.
     */
    private RewardVideoAdLoadListener adListener = new RewardVideoAdLoadListener() {
        @Override
        public void onAdRewardVideoCached() {

        }

        @Override
        public void onAdLoaded(ABRewardVideoAd abRewardVideoAd, AdRequestInfo adRequestInfo) {
            // The single ad is wrapped in a one-element list, because the fetch callback takes a
            // list.
            List<ABRewardVideoAd> data = new ArrayList<ABRewardVideoAd>();
            data.add(abRewardVideoAd);
            getFetchCallback().onLoadSuccess(data, adRequestInfo);
        }

        @Override
        public void onError(int code, String reason, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadFail(code, reason, adRequestInfo);
        }

        @Override
        public void onAdLoadFailed(int code, String reason) {

        }

        @Override
        public void onAdLoadSucceeded(ABRewardVideoAd ad) {

        }
    };

    public void loadRewardVideoAd(ABAdSlot mAdSlot, Deque<ABAdInternalFactory> list, final ABRewardVideoAdListener listener) {
        int adCount = mAdSlot.getAdCount();
        String placementId = mAdSlot.getAbPlatformId();
        // Clamps the count to the range 1 to 3. For example, 7 becomes 3, 0 becomes 1, and 3 stays
        // 3.
        if (adCount > 3) {
            adCount = 3;
        } else if (adCount <= 0) {
            adCount = 1;
        }

        // An empty placement id fails with errorCode5 before any factory is queued.
        if (StringUtils.isEmpty(placementId)) {
            listener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }

        if (adFactory != null) {
            // Puts the adapter's own factory ahead of the caller's entries; this changes the
            // caller's deque.
            list.offerFirst(adFactory);
        }
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(mAdSlot)
                .mABAdFactoryDeque(list)
                .adType(AdFormat.REWARD_VIDEO_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABRewardVideoAd>() {
                    @Override
                    public void onLoadSuccess(List<ABRewardVideoAd> listData) {
                        if (listener == null) {
                            return;
                        }
                        // Only the first ad in the list reaches the listener, even when more were
                        // requested.
                        listener.onAdLoadSucceeded(listData.get(0));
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
