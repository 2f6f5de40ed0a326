/*
 * Runs a splash load for exactly one ad. loadSplashAd checks the slot, puts the house factory at
 * the head of the factory deque and passes everything to the base loader's startLoad. The base
 * loader asks a factory for an ad through loadFactory, and the factory's answer comes back through
 * adListener into the fetch callback. The final outcome reaches the host through the
 * ABLogicReturnDataCallback built in loadSplashAd.
 */
package com.ab.ads.loader.splash;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.load.SplashAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.format.AdFormat;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.report.AdReportHelper;
import com.ads.sdk.AdConstants;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/** Loads one splash ad, the house factory first, like the sibling loaders. */
public class SplashAdLoader extends BaseAdLoader {
    /**
     * Read once, when the loader is built, and used as the app id in the report data.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    private List<Integer> sortLists;
    private Context context;
    /**
     * Forwards a factory's splash callbacks to the base loader's fetch callback, passing the
     * request info through unchanged.
     */
    private SplashAdLoadListener adListener = new SplashAdLoadListener() {
        @Override
        public void onAdLoaded(ABSplashAd ad, AdRequestInfo adRequestInfo) {
            // A splash load yields one ad, which is wrapped in a list to fit the list-based fetch
            // callback.
            List<ABSplashAd> data = new ArrayList<>();
            data.add(ad);
            getFetchCallback().onLoadSuccess(data, adRequestInfo);
        }

        @Override
        public void onError(int code, String message, AdRequestInfo adRequestInfo) {
            getFetchCallback().onLoadFail(code, message, adRequestInfo);
        }

        // Left empty because this listener forwards only through onAdLoaded and onError.
        @Override
        public void onAdLoadSucceeded(ABSplashAd ad) {
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
        }
    };

    public SplashAdLoader(ABAdInternalFactory adFactory, List<Integer> sortLists, Context context) {
        this.adFactory = adFactory;
        // A null sort list is replaced by an empty one, so later code never sees null.
        this.sortLists = sortLists == null ? new ArrayList<Integer>() : sortLists;
        this.context = context;
    }

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        // adCount is not passed on; a factory's splash call has no count and returns a single ad.
        factory.loadSplashAd(adSlot, adRequestInfo, adListener);
    }

    @Override
    public ABReportData createReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String placementId) {
        // Splash reports are never express, and the kind id passed is 1.
        return AdReportHelper.createReportData(ad, unionPlacementMap, appId, placementId, AdFormat.SPLASH_AD.getAdType(), false);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAdName() {
        return AdFormat.SPLASH_AD.name();
    }

    @Override
    public String getLogTag() {
        return getClass().getName();
    }

    public void loadSplashAd(ABAdSlot adSlot, Deque<ABAdInternalFactory> factories, final ABSplashAdListener listener) {
        // A slot without a platform id fails at once with error 5, before any factory is queued or
        // asked.
        if (StringUtils.isEmpty(adSlot.getAbPlatformId())) {
            listener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }
        if (adFactory != null) {
            // The house factory goes to the head of the deque, ahead of every network factory from
            // the queue builder.
            factories.offerFirst(adFactory);
        }
        startLoad(new ABLogicConfig.Builder()
                .mABAdFactoryDeque(factories)
                .adCount(1)
                .adSlot(adSlot)
                .adType(AdFormat.SPLASH_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABSplashAd>() {
                    @Override
                    public void onLoadSuccess(List<ABSplashAd> data) {
                        // The load was configured for one ad, so the first entry is the whole
                        // result.
                        listener.onAdLoadSucceeded(data.get(0));
                    }

                    @Override
                    public void onLoadFail(int code, String message) {
                        listener.onAdLoadFailed(code, message);
                    }
                }).build());
    }
}
