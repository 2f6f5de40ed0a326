/*
 * Adapts the bytedance openadsdk TTAdNative loader to the ABAdInternalFactory interface. Each load
 * reads the TT placement id from the slot's union placement map and builds an AdSlot from the
 * slot's sizes, counts or reward data. It then calls the matching TTAdNative method, and in the
 * callback wraps the SDK ad in an adapter type and passes it, with the same AdRequestInfo, to the
 * caller's listener. Six of the loads first require the slot context to be an Activity and report
 * errorCode9 otherwise, and the linkage and audio loads always fail with it. Each load that
 * reaches the SDK overwrites the shared placementId and codeId fields, so they describe only the
 * latest request.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.StringDecoder2;
import com.ads.sdk.AdConstants;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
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
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtAdFactory implements ABAdInternalFactory, ABFactoryPlatformInterface {
    private static final String logTag= StringDecoder2.decode(new byte[]{},"");
    /**
     * Replaced with a new list by each toExpressAds call, so it holds only the most recent native
     * express batch.
     */
    private List<ABNativeExpressAd> expressAds;
    /**
     * Replaced by each toDrawExpressAds call, like expressAds.
     */
    private List<ABDrawExpressVideoAd> drawExpressAds;
    /**
     * Loader supplied at construction; every SDK request in this class goes through it.
     */
    private TTAdNative ttAdNative;
    private String appKey;
    private String codeId;
    /**
     * Factory-level context, used here only to measure screen width in loadNativeExpressAd; the
     * other loads use the slot's own context.
     */
    private Context context;
    /**
     * Last template banner loaded by loadBannerAd; destroyBannerAd releases it, and each new
     * express banner replaces the reference.
     */
    private TTNativeExpressAd bannerExpressAd;
    private BannerDestroyInterface bannerDestroyCallback;
    /**
     * Both fields are overwritten by every load that reaches the SDK; appId is filled once in the
     * constructor.
     */
    private String appId,placementId;

    public TtAdFactory(Context context, TTAdNative ttAdNative, String appKey, BannerDestroyInterface bannerDestroyCallback) {
        this.appKey =appKey;
        this.ttAdNative = ttAdNative;
        this.context=context;
        this.bannerDestroyCallback=bannerDestroyCallback;

        // Read once from shared preferences, so later changes to the stored value are not seen by
        // this instance.
        this.appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

    // 转换 穿山甲的list对象 -> 自己的list对象
    private List<ABNativeAd> toFeedAds(List<TTFeedAd> tmp, ABAdSlot abAdSlot,AdRequestInfo requestInfo){
        // A null SDK list yields null rather than an empty list, and that null reaches onAdLoaded;
        // an empty input yields an empty list.
        if (tmp == null) return null;
        List<ABNativeAd> newList=new ArrayList<>();
        for (int i = 0; i < tmp.size(); i++) {
            TTFeedAd feedAd=tmp.get(i);
            // Each wrapper gets the slot's AB platform id, the factory appKey and the TT union id,
            // and the SDK order is kept.
            TtNativeAd object=new TtNativeAd(feedAd,abAdSlot.getAbPlatformId(),appKey,abAdSlot.getUnionPlacementMap().get(AdPlatform.kTTPlatform),abAdSlot,requestInfo);
            newList.add(object);
        }
        return newList;
    }
    /**
     * Same conversion as toFeedAds, but each adapter also gets a context, and the result is kept
     * in the expressAds field as well as returned.
     */
    private List<ABNativeExpressAd> toExpressAds(List<TTNativeExpressAd> tmp,Context context,ABAdSlot abAdSlot,AdRequestInfo requestInfo){
        if (tmp == null) return null;
        this.expressAds=new ArrayList<>();
        for (int i = 0; i < tmp.size(); i++) {
            TTNativeExpressAd expressAd=tmp.get(i);
            NativeExpressAdAdapter object=new NativeExpressAdAdapter(expressAd,abAdSlot.getAbPlatformId(),appKey,abAdSlot.getUnionPlacementMap().get(AdPlatform.kTTPlatform), context,abAdSlot,requestInfo);
            this.expressAds.add(object);
        }
        return expressAds;
    }
    /**
     * Same pattern for draw express ads; the result is also stored in drawExpressAds.
     */
    private List<ABDrawExpressVideoAd> toDrawExpressAds(List<TTNativeExpressAd> tmp,ABAdSlot abAdSlot,AdRequestInfo requestInfo){
        if (tmp == null) return null;
        this.drawExpressAds=new ArrayList<>();
        for (int i = 0; i < tmp.size(); i++) {
            TTNativeExpressAd expressAd=tmp.get(i);
            DrawExpressAdapter object=new DrawExpressAdapter(expressAd,abAdSlot.getAbPlatformId(),appKey,abAdSlot.getUnionPlacementMap().get(AdPlatform.kTTPlatform),abAdSlot,requestInfo);
            this.drawExpressAds.add(object);
        }
        return drawExpressAds;
    }

    /**
     * Requests getNeedCount feed ads without an Activity check, and writes to the request log
     * before loading, on error, and on success.
     */
    @Override
    public void loadNativeAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final NativeAdLoadListener listener) {
        String unionPlacementId= abAdSlot.getUnionPlacementMap().get(AdPlatform.kTTPlatform);
        // The log grows by concatenation onto its current text, so later steps append after what
        // earlier steps wrote.
        requestInfo.setRequestLog(requestInfo.getRequestLog()+ StringDecoder2.decode(new byte[]{},"")+abAdSlot.getNeedCount());
        LogUtils.e(StringDecoder2.decode(new byte[]{},"")+abAdSlot.getNeedCount(), true);
        this.placementId=abAdSlot.getAbPlatformId();
        this.codeId=unionPlacementId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(abAdSlot.getNeedCount())
                .build();

        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                requestInfo.setRequestLog(requestInfo.getRequestLog()+ StringDecoder2.decode(new byte[]{},""));
                listener.onError(
                        code,
                        StringDecoder2.decode(new byte[]{},"")+message,
                        requestInfo);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // The returned count is appended before the list is converted and passed on.
                requestInfo.setRequestLog(requestInfo.getRequestLog()+ StringDecoder2.decode(new byte[]{},"")+list.size());
                listener.onAdLoaded(
                        toFeedAds(list,abAdSlot,requestInfo),
                        requestInfo);
            }
        });
    }

    /**
     * Requests native express ads sized to the slot width, or to the full screen width when the
     * slot width is 0.
     */
    @Override
    public void loadNativeExpressAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final NativeExpressAdLoadListener listener) {
        // Checked against the slot's context, although the width below comes from the factory's
        // context.
        if (!(abAdSlot.getContext() instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9,requestInfo);
            return;
        }
        // 屏幕宽度取自创建工厂时传入的Context
        DisplayMetrics outMetrics = this.context.getResources().getDisplayMetrics();
        // Converts pixels to dp; for example 1080 px at density 3.0 gives 360 dp.
        float widthDp = outMetrics.widthPixels / outMetrics.density;
        // A slot width of 0 means use the screen width; any other value is passed as given.
        float width=abAdSlot.getWidth()!=0?abAdSlot.getWidth():widthDp;

        Map<AdPlatform,String> unionIds=abAdSlot.getUnionPlacementMap();
        String platformId=abAdSlot.getAbPlatformId();
        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);

        this.placementId=platformId;
        this.codeId=unionPlacementId;
        // Only the width is fixed here; the accepted height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionPlacementId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width,0.0F)
                .setAdCount(abAdSlot.getNeedCount())
                .build();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onError(
                        code,
                        StringDecoder2.decode(new byte[]{},"")+message,
                        requestInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The adapters get the slot's context, not the factory's.
                listener.onAdLoaded(
                        toExpressAds(list,abAdSlot.getContext(),abAdSlot,requestInfo),
                        requestInfo);
            }
        });
    }

    @Override
    public void loadLinkageAd(List<String> appleIds,ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final NativeAdLoadListener listener) {
        // Linkage ads are not offered by this platform, so the listener always gets errorCode9 at
        // once, without an SDK call.
        listener.onError(AdConstants.errorCode9,AdConstants.message9,requestInfo);
    }

    /**
     * isExpress chooses the AdSlot shape: express uses the screen width in dp and the height from
     * UIUtils, otherwise a fixed 1080x1920 image size. The slot timeout is passed to the SDK.
     */
    @Override
    public void loadSplashAd(ABAdSlot abAdSlot, final AdRequestInfo requestInfo, final SplashAdLoadListener listener) {
        Map<AdPlatform,String> unionIds=abAdSlot.getUnionPlacementMap();
        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);
        String placementId=abAdSlot.getAbPlatformId();
        boolean isEntity=abAdSlot.isExpress();
        ViewGroup viewGroup=abAdSlot.getContainer();

        Context context=abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onError(AdConstants.errorCode9,AdConstants.message9,requestInfo);
            return;
        }
        // The local placementId shadows the field; both get the same value, and the callback
        // captures the local.
        this.placementId=placementId;
        this.codeId=unionPlacementId;

        AdSlot adSlot;
        if (isEntity){
            float width = UIUtils.getScreenWidthDp(context);
            float height = UIUtils.getHeight((Activity) context);
            adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)
                    .build();
        }else{
            adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080,1920)
                    .build();
        }

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onError(
                        code,
                        StringDecoder2.decode(new byte[]{},"")+message,
                        requestInfo);
            }

            @Override
            public void onTimeout() {
                // An SDK timeout is turned into errorCode8 so callers see it through the same
                // onError path as other failures.
                listener.onError(
                        AdConstants.errorCode8,
                        StringDecoder2.decode(new byte[]{},"")+AdConstants.message8,
                        requestInfo);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // The container is read again from the slot when the ad arrives, but the adapter
                // that takes a container gets viewGroup, captured when the request was made.
                if (abAdSlot.getContainer()==null)listener.onAdLoaded(
                        new SplashAdAdapter(ttSplashAd,placementId,appKey,unionPlacementId,context,abAdSlot,requestInfo),
                        requestInfo);
                else listener.onAdLoaded(
                        new SplashAdAdapter(ttSplashAd, placementId, appKey, unionPlacementId,context,viewGroup,abAdSlot,requestInfo),
                        requestInfo);
            }
        },abAdSlot.getTimeout());
    }


    /**
     * isExpress chooses between a template banner, rendered on arrival and kept for
     * destroyBannerAd, and an image banner sized from the slot with its floats cast to int.
     */
    @Override
    public void loadBannerAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final BannerAdCallback callback) {
        Context context=abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            callback.onError(AdConstants.errorCode9, AdConstants.message9,requestInfo);
            return;
        }
        // Width and height are appended with no separator between them.
        LogUtils.w(StringDecoder2.decode(new byte[]{},""), StringDecoder2.decode(new byte[]{},"")+abAdSlot.getWidth()+abAdSlot.getHeight(), true);

        Map<AdPlatform,String> unionIds=abAdSlot.getUnionPlacementMap();
        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);

        String placementId=abAdSlot.getAbPlatformId();
        boolean isEntity=abAdSlot.isExpress();
        ViewGroup viewGroup=abAdSlot.getContainer();

        this.placementId=placementId;
        this.codeId=unionPlacementId;

        if (isEntity){
            LogUtils.w(StringDecoder2.decode(new byte[]{},""), StringDecoder2.decode(new byte[]{},"")+abAdSlot.getWidth()+abAdSlot.getHeight(), true);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(abAdSlot.getWidth(),abAdSlot.getHeight())
                    .build();
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message,requestInfo);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Only the first ad in the list is used, and render is started before the
                    // adapter is built.
                    if (list.size()>0) {
                        list.get(0).render();
                        callback.onAdLoaded(new BannerAdapter(list.get(0),placementId,appKey,unionPlacementId,(Activity)context,viewGroup,isEntity,bannerDestroyCallback,abAdSlot,requestInfo),
                                requestInfo);
                        // Stored after the callback, so destroyBannerAd can release the latest
                        // template banner.
                        bannerExpressAd=list.get(0);
                    }
                }
            });
        }else{
            // The casts truncate, so a slot width of 320.7 requests 320.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize((int) abAdSlot.getWidth(),(int) abAdSlot.getHeight())
                    .build();

            ttAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message,requestInfo);
                }

                @Override
                public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                    BannerAdapter bannerAdapter=new BannerAdapter(ttBannerAd,placementId,appKey,unionPlacementId,(Activity)context,viewGroup,isEntity,bannerDestroyCallback,abAdSlot,requestInfo);

                    callback.onAdLoaded(bannerAdapter,requestInfo);
                }
            });
        }
    }

    @Override
    public void destroyBannerAd() {
        //释放资源  暂时只有模板banner进行释放
        if (null != bannerExpressAd) bannerExpressAd.destroy();
    }
    /**
     * Three paths: new-style interstitials use the full-screen video loader; otherwise express
     * slots load an interaction express ad and other slots a classic interaction ad. Each result
     * is wrapped and passed to onAdLoaded.
     */
    @Override
    public void loadInterstitialAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final InterstitialAdLoadListener callback) {
        Context context=abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            callback.onError(AdConstants.errorCode9, AdConstants.message9,requestInfo);
            return;
        }
        Map<AdPlatform,String> unionIds=abAdSlot.getUnionPlacementMap();
        boolean isEntity=abAdSlot.isExpress();
        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);
        this.placementId=abAdSlot.getAbPlatformId();
        this.codeId=unionPlacementId;

        // Tested before isExpress, so a new-style interstitial ignores the express flag.
        if (abAdSlot.isNewInterstitialAd()){
            // fullScreenAd
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId) //广告位id
                    .setExpressViewAcceptedSize(abAdSlot.getWidth(),abAdSlot.getHeight())
                    .setSupportDeepLink(true)
                    .setOrientation(abAdSlot.getOrientation())//期望视频的播放方向
                    .build();
            ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message,requestInfo);
                }

                // Caching is not forwarded; the listener hears only load and error.
                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    callback.onAdLoaded(new InterstitialAdAdapter(abAdSlot.getAbPlatformId(), appKey, unionPlacementId, ad, abAdSlot.getContext(), abAdSlot,requestInfo),requestInfo);
                }
            });
            // Needed so the interaction request below is not also sent.
            return;
        }

        if (isEntity){
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(abAdSlot.getWidth(), abAdSlot.getHeight())
                    .build();
            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message,requestInfo);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Only the first ad is wrapped, and render is started first.
                    if (list.size()>0) {
                        list.get(0).render();
                        callback.onAdLoaded(new TtInterstitialAd(list.get(0),abAdSlot.getAbPlatformId(),appKey,unionPlacementId,(Activity)context,isEntity,abAdSlot,requestInfo),requestInfo);
                    }
                }
            });
        }else{
            // The classic interaction request carries no size.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .build();
            //load interaction ad
            ttAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message,requestInfo);
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ad) {
                    callback.onAdLoaded(new TtInterstitialAd(ad,abAdSlot.getAbPlatformId(),appKey,unionPlacementId,(Activity)context,isEntity,abAdSlot,requestInfo),requestInfo);
                }
            });
        }}

    @Override
    public void destroyInterstitialAd() {
    }

    /**
     * Needs an Activity context and non-null reward info, and reports errorCode9 when either is
     * missing. Reward name, amount, user id and orientation come from the reward info.
     */
    @Override
    public void loadRewardVideoAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final RewardVideoAdLoadListener listener) {
        Context context=abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9,requestInfo);
            return;
        }
        ABRewardInfo rewardInfo=abAdSlot.getRewardInfo();
        if (rewardInfo==null){
            listener.onError(AdConstants.errorCode9, AdConstants.message9,requestInfo);
            return;
        }
        Map<AdPlatform,String> unionIds=abAdSlot.getUnionPlacementMap();
        String placementId=abAdSlot.getAbPlatformId();
        boolean isEntity=abAdSlot.isExpress();
        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);

        this.placementId=placementId;
        this.codeId=unionPlacementId;

        AdSlot adSlot;
        // The express request also carries the accepted size from the reward info; otherwise the
        // two builders set the same fields.
        if (isEntity) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId) //广告位id
                    .setSupportDeepLink(true)
                    .setRewardName(rewardInfo.getRewardName()) //奖励的名称
                    .setRewardAmount(rewardInfo.getRewardAmount())  //奖励的数量
                    .setUserID(rewardInfo.getRewardUserId())//用户id
                    .setExpressViewAcceptedSize(rewardInfo.getWidth(), rewardInfo.getHeight())
                    .setOrientation(rewardInfo.getOrientation())//期望视频的播放方向
                    .build();
        }else{
            adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId) //广告位id
                    .setSupportDeepLink(true)
                    .setRewardName(rewardInfo.getRewardName()) //奖励的名称
                    .setRewardAmount(rewardInfo.getRewardAmount())  //奖励的数量
                    .setUserID(rewardInfo.getRewardUserId())//用户id
                    .setOrientation(rewardInfo.getOrientation())//期望视频的播放方向
                    .build();
        }
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message,requestInfo);
            }

            // Unlike the full-screen loads, caching is forwarded to the listener.
            @Override
            public void onRewardVideoCached() {
                listener.onAdRewardVideoCached();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The wrapper gets the Activity cast of the context that was checked above.
                listener.onAdLoaded(new RewardVideoAdAdapter(placementId,appKey,unionPlacementId,ad,rewardInfo,(Activity)context,abAdSlot,requestInfo),requestInfo);
            }
        });
    }
    /**
     * Unlike most loads there is no Activity check. The request sets the ad count, the slot's
     * express size and a fixed 640x320 image size together.
     */
    @Override
    public void loadDrawExpressAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final DrawExpressAdLoadListener listener) {

        Map<AdPlatform,String> unionIds=abAdSlot.getUnionPlacementMap();
        String placementId=abAdSlot.getAbPlatformId();
        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);
        this.placementId=placementId;
        this.codeId=unionPlacementId;

        AdSlot adSlot;
        adSlot = new AdSlot.Builder()
                .setCodeId(unionPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(abAdSlot.getNeedCount())
                .setExpressViewAcceptedSize(abAdSlot.getWidth(),abAdSlot.getHeight())
                .setImageAcceptedSize(640,320)
                .build();
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message,requestInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The converted list is also kept in drawExpressAds.
                listener.onAdLoaded(
                        toDrawExpressAds(list,abAdSlot,requestInfo),
                        requestInfo);
            }
        });
    }

    /**
     * Orientation and size are copied into an ABFullScreenInfo, and the request reads them back
     * from it.
     */
    @Override
    public void loadFullScreenVideoAd(final ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final FullScreenVideoAdLoadListener listener) {
        Context context=abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9,requestInfo);
            return;
        }
        Map<AdPlatform, String> unionIds = abAdSlot.getUnionPlacementMap();
        String placementId = abAdSlot.getAbPlatformId();
        boolean isEntity = abAdSlot.isExpress();

        ABFullScreenInfo rewardInfo=new ABFullScreenInfo();
        rewardInfo.setOrientation(abAdSlot.getOrientation());
        rewardInfo.setWidth(abAdSlot.getWidth());
        rewardInfo.setHeight(abAdSlot.getHeight());

        // Zero width or height is rejected for both express and non-express slots, though only the
        // express request uses the size. This happens before placementId and codeId are
        // overwritten.
        if (abAdSlot.getWidth()==0||abAdSlot.getHeight()==0) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9+ StringDecoder2.decode(new byte[]{},""),requestInfo);
            return;
        }

        String unionPlacementId = unionIds.get(AdPlatform.kTTPlatform);
        this.placementId=placementId;
        this.codeId=unionPlacementId;

        AdSlot adSlot;

        if (isEntity) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setExpressViewAcceptedSize(rewardInfo.getWidth(), rewardInfo.getHeight())
                    .setSupportDeepLink(true)
                    .setOrientation(rewardInfo.getOrientation())//期望视频的播放方向
                    .build();
        }else{
            adSlot = new AdSlot.Builder()
                    .setCodeId(unionPlacementId)
                    .setSupportDeepLink(true)
                    .setOrientation(rewardInfo.getOrientation())//期望视频的播放方向
                    .build();
        }
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message,requestInfo);
            }

            // The cache event is dropped, and the listener hears only load and error.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The wrapper gets the slot's context, not the factory's.
                listener.onAdLoaded(new TtFullScreenVideoAd(placementId, appKey, unionPlacementId, ad, abAdSlot.getContext(), abAdSlot,requestInfo),requestInfo);
            }
        });
    }

    @Override
    public void loadAudioAd(ABAdSlot abAdSlot,final AdRequestInfo requestInfo,final AudioAdLoadListener listener) {
        // Audio ads are not offered by this platform, so the listener always gets errorCode9
        // without an SDK call.
        listener.onError(AdConstants.errorCode9,AdConstants.message9,requestInfo);
    }

    @Override
    public PlatformType getPlatform() {
        return PlatformType.TT;
    }
}
