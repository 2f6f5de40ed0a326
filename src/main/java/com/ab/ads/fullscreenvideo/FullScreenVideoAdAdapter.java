/*
 * Loads one full-screen video ad through a chain of ad factories that BaseAdLoader drives, and
 * passes the result to the caller's listener. loadFullScreenVideoAd checks the slot's placement id
 * and puts the adapter's own factory at the front of the caller's deque. It then builds an
 * ABLogicConfig with an ad count of 1 and hands it to startLoad. loadFactory is the hook through
 * which a factory is asked to load, always with the shared adListener, which reports back through
 * getFetchCallback(). createReportData tags report data with the stored app id and the full-screen
 * video ad type.
 */
package com.ab.ads.fullscreenvideo;

import android.content.Context;

import com.StringDecoder;
import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.load.FullScreenVideoAdLoadListener;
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

public class FullScreenVideoAdAdapter extends BaseAdLoader {
    /**
     * Read once from shared preferences when the adapter is built, so a later change to the stored
     * app id does not reach this instance.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    /**
     * Never null after construction, because the constructor puts an empty list in place of a null
     * argument.
     */
    private List<Integer> sortLists;
    private Context context;
    /**
     * Connects factory results to BaseAdLoader's fetch callback. Only onAdLoaded and onError
     * forward anything; the other two callbacks are empty, so nothing reported through them goes
     * any further.
     */
    private FullScreenVideoAdLoadListener adListener = new FullScreenVideoAdLoadListener() {
        @Override
        public void onAdLoaded(ABFullScreenVideoAd abFullScreenVideoAd, AdRequestInfo adRequestInfo) {
            // The fetch callback takes a list, so the single loaded ad is wrapped in a one-element
            // list.
            List<ABFullScreenVideoAd> data = new ArrayList<ABFullScreenVideoAd>();
            data.add(abFullScreenVideoAd);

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
        public void onAdLoadSucceeded(ABFullScreenVideoAd ad) {

        }
    };

    public FullScreenVideoAdAdapter(ABAdInternalFactory adFactory, List<Integer> sortLists, Context context) {
        this.adFactory = adFactory;
        this.sortLists = sortLists;

        // Swapping null for an empty list means ABLogicConfig always receives a non-null sort
        // list.
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<Integer>();
        }
        this.context = context;
    }

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot mAdSlot, AdRequestInfo adRequestInfo) {
        // adCount is ignored here; every factory gets the same adListener, so all results go
        // through one bridge.
        factory.loadFullScreenVideoAd(mAdSlot, adRequestInfo, adListener);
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
        return AdReportHelper.createFullScreenVideoReportData(adData, unionPlacementMap, appId, placementId, AdFormat.FULLSCREEN_VIDEO_AD.getAdType());
    }

    public void loadFullScreenVideoAd(ABAdSlot mAdSlot, Deque<ABAdInternalFactory> list, ABFullScreenVideoListener listener) {
        String placementId = mAdSlot.getAbPlatformId();
        // An empty placement id fails at once with errorCode5, before any factory is queued or any
        // load is started.
        if (StringUtils.isEmpty(placementId)) {
            listener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }

        if (adFactory != null) {
            // Adds the adapter's own factory ahead of the caller's entries; this changes the deque
            // the caller passed in.
            list.offerFirst(adFactory);
        }
        ABLogicConfig config = new ABLogicConfig.Builder()
                .mABAdFactoryDeque(list)
                .adCount(1)
                .adSlot(mAdSlot)
                .adType(AdFormat.FULLSCREEN_VIDEO_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABFullScreenVideoAd>() {
                    @Override
                    public void onLoadSuccess(List<ABFullScreenVideoAd> listData) {
                        if (listener == null) {
                            return;
                        }
                        // If the list comes back empty, the listener gets neither a success nor a
                        // failure call.
                        if (listData.size() > 0) {
                            listener.onAdLoadSucceeded(listData.get(0));
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String reason) {
                        if (listener != null) {
                            listener.onAdLoadFailed(errorCode, reason);
                        }
                    }
                }).build();
        // startLoad must come last, because the config carries the deque, slot and callback set up
        // above.
        startLoad(config);
    }
}
