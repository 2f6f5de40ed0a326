/*
 * Loads interstitial ads through a chain of ad factories that BaseAdLoader drives.
 * loadInterstitialAd clamps the requested count, records the slot's express and new-interstitial
 * flags, checks the placement id and puts the adapter's own factory at the front of the caller's
 * deque. It then starts the load with an ABLogicConfig. loadFactory forwards each factory request
 * with the shared adListener, which reports back through getFetchCallback(). The flags saved by
 * loadInterstitialAd are shared state that createReportData reads later, so a report reflects the
 * most recent load call.
 */
package com.ab.ads.interstitial;

import android.content.Context;

import com.StringDecoder;
import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.load.InterstitialAdLoadListener;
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

/**
 * 插屏广告适配器
 */
public class InterstitialAdAdapter extends BaseAdLoader {
    private ABAdInternalFactory adFactory;
    /**
     * Read once from shared preferences when the adapter is built, and passed into every report.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    /**
     * Set on each loadInterstitialAd call and read by createReportData; the value is overwritten
     * even when the call then fails on the placement check.
     */
    private boolean isExpress;
    private boolean isNewInterstitial;
    /**
     * Never null after construction, because the constructor puts an empty list in place of null.
     */
    private List<Integer> sortLists;
    private Context context;

    public InterstitialAdAdapter(ABAdInternalFactory adFactory, List<Integer> sortLists, Context context) {
        this.adFactory = adFactory;
        this.sortLists = sortLists;

        if (this.sortLists == null) {
            this.sortLists = new ArrayList<Integer>();
        }
        this.context = context;
    }

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot mAdSlot, AdRequestInfo adRequestInfo) {
        // adCount is not passed on here; the factory reports through the shared adListener.
        factory.loadInterstitialAd(mAdSlot, adRequestInfo, adListener);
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
        // Uses the express and new-interstitial flags from the latest loadInterstitialAd call, so
        // building a report before any load sees both as false.
        return AdReportHelper.createInterstitialReportData(adData, unionPlacementMap, appId, placementId, AdFormat.INTERSTITIAL.getAdType(), isExpress, isNewInterstitial);
    }

    /**
     * Only onAdLoaded and onError reach the fetch callback; the two empty overrides drop anything
     * sent through them.
     */
    private InterstitialAdLoadListener adListener = new InterstitialAdLoadListener() {
        @Override
        public void onAdLoaded(ABInterstitialAd abInterstitialAd, AdRequestInfo adRequestInfo) {
            // The single ad is wrapped in a one-element list, because the fetch callback expects a
            // list.
            List<ABInterstitialAd> data = new ArrayList<ABInterstitialAd>();
            data.add(abInterstitialAd);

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
        public void onAdLoadSucceeded(ABInterstitialAd ad) {

        }
    };

    public void loadInterstitialAd(final ABAdSlot mAdSlot, Deque<ABAdInternalFactory> list, final ABInterstitialAdListener listener) {
        int adCount = mAdSlot.getAdCount();
        String placementId = mAdSlot.getAbPlatformId();
        // Clamps the count to the range 1 to 3. For example, 5 becomes 3, 0 or -2 becomes 1, and 2
        // stays 2.
        if (adCount > 3) {
            adCount = 3;
        } else if (adCount <= 0) {
            adCount = 1;
        }

        isExpress = mAdSlot.isExpress();
        isNewInterstitial = mAdSlot.isNewInterstitialAd();

        // An empty placement id fails with errorCode5, but only after the flags above have already
        // been stored.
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
                .adType(AdFormat.INTERSTITIAL.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABInterstitialAd>() {
                    @Override
                    public void onLoadSuccess(List<ABInterstitialAd> listData) {
                        if (listener == null) {
                            return;
                        }
                        // Even when up to 3 ads were requested, only the first ad in the list is
                        // passed to the listener.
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
