package com.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.load.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.load.BannerAdCallback;
import com.ab.ads.abadinterface.listener.load.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.FullScreenVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.SplashAdLoadListener;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.DensityUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsAdInternalFactory implements ABAdInternalFactory, ABFactoryPlatformInterface {

    private Context context;
    private String appId;
    private String abPlatformId;
    private String unitId;
    /**
     * 快手 adSource qid
     */
    private String ksPlacementId;
    private List<ABNativeExpressAd> nativeExpressAds;
    private List<ABDrawExpressVideoAd> drawExpressAds;
    private List<ABNativeAd> nativeAds;
    private BannerDestroyInterface bannerDestroyListener;

    private static final String tag = com.StringDecoder.decode(new byte[]{}, "");

    @Override
    public void destroyBannerAd() {
    }

    @Override
    public void destroyInterstitialAd() {
    }

    public KsAdInternalFactory(Context context, String adUnitId, BannerDestroyInterface listener) {
        this.context = context;
        this.unitId = adUnitId;
        this.bannerDestroyListener = listener;
        this.appId = com.bellalor.commonlib.utils.SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

    @Override
    public void loadLinkageAd(List<String> realSlots, ABAdSlot finalAdSlot, AdRequestInfo abPlatformEntity, NativeAdLoadListener listener) {
        listener.onError(AdConstants.errorCode9, AdConstants.message9, abPlatformEntity);
    }

    private List<ABNativeExpressAd> buildNativeExpressAds(List<KsFeedAd> nList, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        if (nList == null) {
            return null;
        }
        nativeExpressAds = new ArrayList<>();
        for (KsFeedAd nativeAd : nList) {
            KsNativeExpressAdWrapper ad = new KsNativeExpressAdWrapper(nativeAd, abPlatformId, unitId, ksPlacementId, context, adSlot, adRequestInfo);
            nativeExpressAds.add(ad);
        }
        return nativeExpressAds;
    }

    private List<ABDrawExpressVideoAd> buildDrawExpressAds(List<KsDrawAd> nList, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        if (nList == null) {
            return null;
        }
        drawExpressAds = new ArrayList<>();
        for (KsDrawAd nativeAd : nList) {
            KsDrawVideoAdAdapter ad = new KsDrawVideoAdAdapter(nativeAd, abPlatformId, unitId, ksPlacementId, context, adSlot, adRequestInfo);
            drawExpressAds.add(ad);
        }
        return drawExpressAds;
    }

    private List<ABNativeAd> buildNativeAds(List<KsNativeAd> nList, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        if (nList == null) {
            return null;
        }
        nativeAds = new ArrayList<>();
        for (KsNativeAd nativeAd : nList) {
            KsNativeAdAdapter ad = new KsNativeAdAdapter(abPlatformId, unitId, ksPlacementId, nativeAd, context, adSlot, adRequestInfo);
            nativeAds.add(ad);
        }
        return nativeAds;
    }

    @Override
    public void loadNativeAd(ABAdSlot ABAdSlot, AdRequestInfo adRequestInfo, NativeAdLoadListener listener) {
        Context context1 = ABAdSlot.getContext();


        if (!(context1  instanceof Activity)){
            listener.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo );
            return;
        }

        int count = ABAdSlot.getNeedCount();

        Map<AdPlatform, String> qidsMap = ABAdSlot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = ABAdSlot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long key = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(key);

        KsScene scene = new KsScene.Builder(key)
                .adNum(count)
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + s;
                listener.onError(i, errorLog, adRequestInfo);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> nList) {
                if (nList != null && nList.size() > 0) {
                    listener.onAdLoaded(buildNativeAds(nList, context1, ABAdSlot, adRequestInfo), adRequestInfo);
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    listener.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });

    }

    @Override
    public void loadNativeExpressAd(ABAdSlot ABAdSlot, AdRequestInfo adRequestInfo, NativeExpressAdLoadListener listener) {
        Map<AdPlatform, String> qidsMap = ABAdSlot.getUnionPlacementMap();
        Context context1 = ABAdSlot.getContext();

        //通过配置拿到广告平台
        String platformId = ABAdSlot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long finalPlacementId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(finalPlacementId);

        int adViewTargetWidth = DensityUtils.dip2px(context1, ABAdSlot.getWidth());
        KsScene scene = new KsScene.Builder(finalPlacementId)
                .width(adViewTargetWidth)
                .adNum(ABAdSlot.getNeedCount()) // 请求广告数量
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + s;
                listener.onError(i, errorLog, adRequestInfo);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList != null && adList.size() > 0) {
                    listener.onAdLoaded(buildNativeExpressAds(adList, context1, ABAdSlot, adRequestInfo), adRequestInfo);
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    listener.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });

    }

    @Override
    public void loadDrawExpressAd(ABAdSlot ABAdSlot, AdRequestInfo adRequestInfo, DrawExpressAdLoadListener listener) {
        Map<AdPlatform, String> qidsMap = ABAdSlot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = ABAdSlot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long key = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(key);

        KsScene scene = new KsScene.Builder(key)
                .adNum(ABAdSlot.getNeedCount())
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + s;
                listener.onError(i, errorLog, adRequestInfo);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (list != null && list.size() > 0) {
                    listener.onAdLoaded(buildDrawExpressAds(list, context, ABAdSlot, adRequestInfo), adRequestInfo);
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    listener.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });
    }

    @Override
    public void loadAudioAd(ABAdSlot ABAdSlot, AdRequestInfo adRequestInfo, AudioAdLoadListener listener) {
        listener.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo );
    }


    @Override
    public void loadSplashAd(ABAdSlot slot, AdRequestInfo adRequestInfo, SplashAdLoadListener adCallback) {
        Map<AdPlatform, String> qidsMap = slot.getUnionPlacementMap();
        ViewGroup adContainer = slot.getContainer();
        Context context1 = slot.getContext();

        //通过配置拿到广告平台
        String platformId = slot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long finalPlacementId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(finalPlacementId);

        KsScene scene = new KsScene.Builder(finalPlacementId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                if (null != slot.getContainer()){
                    adCallback.onAdLoaded(new KsSplashAdAdapter(ad, abPlatformId, unitId, ksPlacementId, slot.isFragmentShow(), context1, adContainer, slot, adRequestInfo), adRequestInfo);
                }else {
                    adCallback.onAdLoaded(new KsSplashAdAdapter(ad, abPlatformId, unitId, ksPlacementId,  slot.isFragmentShow(), context1, slot, adRequestInfo), adRequestInfo);

                }
            }

            @Override
            public void onError(int i, String s) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + s;
                adCallback.onError(i, errorLog, adRequestInfo);
            }
        });
    }

    @Override
    public void loadBannerAd(ABAdSlot slot, AdRequestInfo adRequestInfo, BannerAdCallback adCallback) {
        adCallback.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
    }

    @Override
    public void loadInterstitialAd(ABAdSlot slot, AdRequestInfo adRequestInfo, InterstitialAdLoadListener adCallback) {
        adCallback.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
    }

    @Override
    public void loadRewardVideoAd(ABAdSlot slot, AdRequestInfo adRequestInfo, RewardVideoAdLoadListener adCallback) {
        Context context1 = slot.getContext();
        if (!(context1  instanceof Activity)){
            adCallback.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
            return;
        }

        Map<AdPlatform, String> qidsMap = slot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = slot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long key = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(key);

        KsScene scene = new KsScene.Builder(key)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + s;
                adCallback.onError(i, errorLog, adRequestInfo);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    adCallback.onAdLoaded(new KsRewardVideoAdAdapter(list.get(0), abPlatformId, appId, ksPlacementId,slot.getRewardInfo(), (Activity) context1, slot, adRequestInfo), adRequestInfo);
                    adCallback.onAdRewardVideoCached();
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    adCallback.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(ABAdSlot slot, AdRequestInfo adRequestInfo, FullScreenVideoAdLoadListener adCallback) {
        Context context1 = slot.getContext();
        if (!(context1  instanceof Activity)){
            adCallback.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
            return;
        }
        Map<AdPlatform, String> qidsMap = slot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = slot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long finalPlacementId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(finalPlacementId);

        KsScene scene = new KsScene.Builder(finalPlacementId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + s;
                adCallback.onError(i, errorLog, adRequestInfo);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                if (list != null && list.size() > 0) {
                    adCallback.onAdLoaded(new KsFullScreenVideoAdAdapter(abPlatformId, appId, ksPlacementId, list.get(0), slot.getOrientation(), (Activity) context1, slot, adRequestInfo), adRequestInfo);

                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    adCallback.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });
    }


    @Override
    public PlatformType getPlatform() {
        return PlatformType.KS;
    }

}
