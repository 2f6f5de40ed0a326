/*
 * Adapts the Ks ad SDK to the project's ad factory interfaces and answers each load request
 * through the listener it is given. Native, feed express, draw, splash, reward video and
 * full-screen video requests read the slot's kKSPlatform placement id and store it, together with
 * the slot's platform id, on this instance. They then build a KsScene and pass it to the SDK load
 * manager. The SDK callback wraps the returned ads in this package's adapter classes, or reports
 * an empty result as errorCode1. Linkage, audio, banner and interstitial requests fail at once
 * with errorCode9. Because the ids live in fields, every callback builds its wrappers from the
 * values set by the most recent load call.
 */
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
    /**
     * The platform id and Ks placement id of the latest load call. Wrappers built in the SDK
     * callbacks read them from here, not from the request that started the load.
     */
    private String abPlatformId;
    private String unitId;
    /**
     * 快手 adSource qid
     */
    private String ksPlacementId;
    /**
     * Each build method replaces its list with a new one on every successful load, so these lists
     * only hold the latest batch.
     */
    private List<ABNativeExpressAd> nativeExpressAds;
    private List<ABDrawExpressVideoAd> drawExpressAds;
    private List<ABNativeAd> nativeAds;
    private BannerDestroyInterface bannerDestroyListener;

    private static final String tag = com.StringDecoder.decode(new byte[]{}, "");

    /**
     * Does nothing. Banner loads never succeed in this factory, so there is nothing to release,
     * and the same holds for interstitials below.
     */
    @Override
    public void destroyBannerAd() {
    }

    @Override
    public void destroyInterstitialAd() {
    }

    /**
     * The app id comes from shared preferences under APP_ID_S, not from the caller. Only the
     * reward and full-screen wrappers receive it; the other wrappers get unitId instead.
     */
    public KsAdInternalFactory(Context context, String adUnitId, BannerDestroyInterface listener) {
        this.context = context;
        this.unitId = adUnitId;
        this.bannerDestroyListener = listener;
        this.appId = com.bellalor.commonlib.utils.SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

    @Override
    public void loadLinkageAd(List<String> linkageIds, ABAdSlot adSlot, AdRequestInfo adRequestInfo, NativeAdLoadListener listener) {
        // Linkage ads are not supported here, so the request fails synchronously with errorCode9
        // and never reaches the SDK.
        listener.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
    }

    /**
     * Wraps each feed ad, in SDK order, in a KsNativeExpressAdWrapper that uses the ids stored on
     * this instance. Null input returns null, but the callers only pass non-empty lists.
     */
    private List<ABNativeExpressAd> buildNativeExpressAds(List<KsFeedAd> ads, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        if (ads == null) {
            return null;
        }
        nativeExpressAds = new ArrayList<>();
        for (KsFeedAd nativeAd : ads) {
            KsNativeExpressAdWrapper ad = new KsNativeExpressAdWrapper(nativeAd, abPlatformId, unitId, ksPlacementId, context, adSlot, adRequestInfo);
            nativeExpressAds.add(ad);
        }
        return nativeExpressAds;
    }

    /**
     * Same pattern as above for draw ads, producing KsDrawVideoAdAdapter instances.
     */
    private List<ABDrawExpressVideoAd> buildDrawExpressAds(List<KsDrawAd> ads, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        if (ads == null) {
            return null;
        }
        drawExpressAds = new ArrayList<>();
        for (KsDrawAd nativeAd : ads) {
            KsDrawVideoAdAdapter ad = new KsDrawVideoAdAdapter(nativeAd, abPlatformId, unitId, ksPlacementId, context, adSlot, adRequestInfo);
            drawExpressAds.add(ad);
        }
        return drawExpressAds;
    }

    private List<ABNativeAd> buildNativeAds(List<KsNativeAd> ads, Context context, ABAdSlot adSlot, AdRequestInfo adRequestInfo) {
        if (ads == null) {
            return null;
        }
        nativeAds = new ArrayList<>();
        for (KsNativeAd nativeAd : ads) {
            KsNativeAdAdapter ad = new KsNativeAdAdapter(abPlatformId, unitId, ksPlacementId, nativeAd, context, adSlot, adRequestInfo);
            nativeAds.add(ad);
        }
        return nativeAds;
    }

    @Override
    public void loadNativeAd(ABAdSlot adSlot, AdRequestInfo adRequestInfo, NativeAdLoadListener listener) {
        Context slotContext = adSlot.getContext();


        // Native ads need an Activity context. Any other context fails with errorCode9 before a
        // request is made.
        if (!(slotContext  instanceof Activity)){
            listener.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo );
            return;
        }

        // The requested count goes to the SDK as adNum. The SDK may return fewer ads, and every ad
        // it returns is wrapped.
        int count = adSlot.getNeedCount();

        Map<AdPlatform, String> qidsMap = adSlot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = adSlot.getAbPlatformId();
        // The kKSPlatform entry must exist and be numeric. A missing entry or non-digit text makes
        // Long.parseLong throw NumberFormatException here, before the SDK is called.
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long posId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        // Storing the parsed value normalises the id, so a configured "0042" is stored and
        // reported as "42".
        this.ksPlacementId = String.valueOf(posId);

        KsScene scene = new KsScene.Builder(posId)
                .adNum(count)
                .build();
        // The listener runs later, in an SDK callback. slotContext, adSlot and adRequestInfo are
        // captured per request, while the ids are read from the fields when the callback fires.
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On SDK failure, the SDK's own error code is passed on unchanged, and its message
                // is appended to a fixed prefix.
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + msg;
                listener.onError(code, errorLog, adRequestInfo);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // A null or empty list is treated as no fill and reported as errorCode1, not as an
                // empty success.
                if (ads != null && ads.size() > 0) {
                    listener.onAdLoaded(buildNativeAds(ads, slotContext, adSlot, adRequestInfo), adRequestInfo);
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    listener.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });

    }

    @Override
    public void loadNativeExpressAd(ABAdSlot adSlot, AdRequestInfo adRequestInfo, NativeExpressAdLoadListener listener) {
        Map<AdPlatform, String> qidsMap = adSlot.getUnionPlacementMap();
        Context slotContext = adSlot.getContext();

        //通过配置拿到广告平台
        String platformId = adSlot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long posId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(posId);

        // The feed width is sent to the SDK in pixels, converted by DensityUtils from the slot's
        // width using the slot context.
        int adViewTargetWidth = DensityUtils.dip2px(slotContext, adSlot.getWidth());
        KsScene scene = new KsScene.Builder(posId)
                .width(adViewTargetWidth)
                .adNum(adSlot.getNeedCount()) // 请求广告数量
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + msg;
                listener.onError(code, errorLog, adRequestInfo);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList != null && adList.size() > 0) {
                    listener.onAdLoaded(buildNativeExpressAds(adList, slotContext, adSlot, adRequestInfo), adRequestInfo);
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    listener.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });

    }

    @Override
    public void loadDrawExpressAd(ABAdSlot adSlot, AdRequestInfo adRequestInfo, DrawExpressAdLoadListener listener) {
        Map<AdPlatform, String> qidsMap = adSlot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = adSlot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long posId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(posId);

        // Draw requests pass only the count. They have no Activity check and no width.
        KsScene scene = new KsScene.Builder(posId)
                .adNum(adSlot.getNeedCount())
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + msg;
                listener.onError(code, errorLog, adRequestInfo);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (list != null && list.size() > 0) {
                    // Draw wrappers get the factory's constructor context, unlike the other
                    // formats, which use the slot's context.
                    listener.onAdLoaded(buildDrawExpressAds(list, context, adSlot, adRequestInfo), adRequestInfo);
                } else {
                    String errorLog = com.StringDecoder.decode(new byte[]{}, "") + AdConstants.message1;
                    listener.onError(AdConstants.errorCode1, errorLog, adRequestInfo);
                }
            }
        });
    }

    @Override
    public void loadAudioAd(ABAdSlot adSlot, AdRequestInfo adRequestInfo, AudioAdLoadListener listener) {
        // Audio, banner and interstitial requests follow the same rule as linkage: an immediate
        // errorCode9.
        listener.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo );
    }


    @Override
    public void loadSplashAd(ABAdSlot slot, AdRequestInfo adRequestInfo, SplashAdLoadListener adCallback) {
        Map<AdPlatform, String> qidsMap = slot.getUnionPlacementMap();
        // The container is read once here and reused in the callback.
        ViewGroup adContainer = slot.getContainer();
        Context slotContext = slot.getContext();

        //通过配置拿到广告平台
        String platformId = slot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long posId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(posId);

        // Splash scenes carry no count or size, and the SDK callback delivers a single ad.
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // The container is checked again when the ad arrives. If one exists, the adapter
                // gets the container captured at request time; otherwise, the constructor without
                // a container is used.
                if (null != slot.getContainer()){
                    adCallback.onAdLoaded(new KsSplashAdAdapter(ad, abPlatformId, unitId, ksPlacementId, slot.isFragmentShow(), slotContext, adContainer, slot, adRequestInfo), adRequestInfo);
                }else {
                    adCallback.onAdLoaded(new KsSplashAdAdapter(ad, abPlatformId, unitId, ksPlacementId,  slot.isFragmentShow(), slotContext, slot, adRequestInfo), adRequestInfo);

                }
            }

            @Override
            public void onError(int code, String msg) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + msg;
                adCallback.onError(code, errorLog, adRequestInfo);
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
        Context slotContext = slot.getContext();
        // The same Activity rule applies. It also makes the later cast of slotContext to Activity
        // valid.
        if (!(slotContext  instanceof Activity)){
            adCallback.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
            return;
        }

        Map<AdPlatform, String> qidsMap = slot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = slot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long posId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(posId);

        KsScene scene = new KsScene.Builder(posId)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + msg;
                adCallback.onError(code, errorLog, adRequestInfo);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    // Only the first returned ad is used. The wrapper receives the
                    // preference-based appId instead of unitId, and onAdRewardVideoCached is
                    // signalled right after onAdLoaded.
                    adCallback.onAdLoaded(new KsRewardVideoAdAdapter(list.get(0), abPlatformId, appId, ksPlacementId,slot.getRewardInfo(), (Activity) slotContext, slot, adRequestInfo), adRequestInfo);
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
        Context slotContext = slot.getContext();
        if (!(slotContext  instanceof Activity)){
            adCallback.onError(AdConstants.errorCode9, AdConstants.message9, adRequestInfo);
            return;
        }
        Map<AdPlatform, String> qidsMap = slot.getUnionPlacementMap();

        //通过配置拿到广告平台
        String platformId = slot.getAbPlatformId();
        String placementId = qidsMap.get(AdPlatform.kKSPlatform);

        long posId = Long.parseLong(placementId);
        this.abPlatformId = platformId;
        this.ksPlacementId = String.valueOf(posId);

        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorLog = com.StringDecoder.decode(new byte[]{}, "") + msg;
                adCallback.onError(code, errorLog, adRequestInfo);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                if (list != null && list.size() > 0) {
                    // As with reward video, only the first ad is wrapped, together with the slot's
                    // orientation and the Activity that the check above guarantees.
                    adCallback.onAdLoaded(new KsFullScreenVideoAdAdapter(abPlatformId, appId, ksPlacementId, list.get(0), slot.getOrientation(), (Activity) slotContext, slot, adRequestInfo), adRequestInfo);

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
