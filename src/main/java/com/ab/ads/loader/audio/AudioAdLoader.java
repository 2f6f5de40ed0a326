/*
 * Loads a single audio ad through a queue of ad factories. requestAudioAd rejects a slot without a
 * placement id, puts this loader's own factory at the front of the caller's deque, and passes a
 * one-ad config to startLoad. loadFactory sends a load request to a factory's loadAudioAd with
 * nativeListener. That listener wraps a loaded ad in a one-element list for the fetch callback, or
 * passes the error on. The final callback gives the first ad, or the failure, to the caller's
 * ABAudioAdListener.
 */
package com.ab.ads.loader.audio;

import android.content.Context;

import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.load.AudioAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.format.AdFormat;
import com.ads.sdk.AdConstants;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class AudioAdLoader extends BaseAdLoader {

    private List<Integer> sortLists;
    private Context context;
    /**
     * Read from shared preferences once, when the loader is constructed.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    public AudioAdLoader(ABAdInternalFactory factory, List<Integer> sortLists, Context context) {
        super();
        this.factory = factory;
        this.sortLists = sortLists;
        // A null sort list is replaced with an empty one, so the config built in requestAudioAd
        // never receives null.
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    private ABAdInternalFactory factory;

    /**
     * Only onAdLoaded and onError do any work. The two other callbacks are empty, so factory
     * results reach the fetch callback only through those two methods.
     */
    private AudioAdLoadListener nativeListener = new AudioAdLoadListener() {
        @Override
        public void onAdLoadSucceeded(ABNativeAd nativeAd) {
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {

        }

        @Override
        public void onAdLoaded(ABNativeAd abNativeAd, AdRequestInfo reportBean) {

            // The factory delivers a single ad, and onLoadSuccess takes a list, so the ad is
            // wrapped in a one-element list.
            List<ABNativeAd> nativeAds = new ArrayList<>();
            nativeAds.add(abNativeAd);
            getFetchCallback().onLoadSuccess(nativeAds, reportBean);
        }

        @Override
        public void onError(int code, String msg, AdRequestInfo reportBean) {
            getFetchCallback().onLoadFail(code,msg,reportBean);
        }
    };

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot slot, AdRequestInfo adRequestInfo) {
        factory.loadAudioAd(slot, adRequestInfo, nativeListener);
    }

    @Override
    public String getLogTag() {
        return getClass().getName();
    }

    @Override
    public ABReportData createReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String placementId) {
        // Audio ads produce no report data; this method always returns null.
        return null;
    }

    @Override
    public String getAdName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    //请求音频广告
    public void requestAudioAd(ABAdSlot slot, Deque<ABAdInternalFactory> deque, ABAudioAdListener adListener) {

        // An empty placement id fails at once with the code-5 error, before the factory is queued
        // or any load starts.
        if (StringUtils.isEmpty(slot.getAbPlatformId())) {
            adListener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }
        //插入到队列第一个
        if (factory != null) {
            // offerFirst changes the caller's deque, so the constructor's factory is tried before
            // every factory the caller queued. A null factory leaves the deque unchanged.
            deque.offerFirst(factory);
        }
        // adCount 1 matches the callback below, which passes on only the first ad of the list.
        startLoad(new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(slot)
                //工厂队列
                .mABAdFactoryDeque(deque)
                .adType(AdFormat.AUDIO_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeAd> list) {
                        if (adListener != null) {

                            // An empty list passes nothing on, so in that case the listener hears
                            // neither success nor failure.
                            if (list.size() > 0) {
                                adListener.onAdLoadSucceeded(list.get(0));
                            }
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errorMsg) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(errorCode, errorMsg);
                        }
                    }


                })
                .build());
    }
}
