/*
 * Adapts the com.qq.e ad SDK to this program's ad factory interfaces, covering native, native
 * express, splash, banner, interstitial, reward video, draw and full-screen video formats. Each
 * load method reads the GDT placement id from the slot's union placement map, stores it and the
 * slot's platform id in shared fields, builds an SDK object with an anonymous listener, and starts
 * loading. SDK callbacks are relayed to the caller's load listener and to the interaction listener
 * of the wrapper handed back. Exposures go out through ReportManager, whose reply arrives in
 * response() and is then forwarded by reportRewardEvent; clicks, rewards and video completions
 * call reportRewardEvent directly.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder;
import com.ads.sdk.AdConstants;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abadinterface.listener.load.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.load.BannerAdCallback;
import com.ab.ads.abadinterface.listener.load.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.FullScreenVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.SplashAdLoadListener;
import com.ads.adapter.AdReportApi;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.gdt.GdtAdapterHolder;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the per-platform ad factory and as the AdCallback that receives ReportManager's
 * replies, so exposure reporting completes in two steps: sendEventReport in a listener, then
 * response() here.
 */
public class GdtAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface, AdCallback {

    /**
     * Constructor context; used for native, native express, draw and express reward video loads,
     * while splash, banner, interstitial, plain reward video and full-screen loads use the slot's
     * own context instead.
     */
    private Context context;
    /**
     * GDT code id of the most recent load; listeners read this field when they fire, not when they
     * were created, so a later load changes what earlier callbacks report.
     */
    private String placementId;
    private String sdkAppId;
    /**
     * Every express wrapper produced by convertExpressViews or convertExpressData is appended
     * here; the exposure, click and close callbacks scan it linearly to map an SDK view back to
     * its wrapper.
     */
    private List<ABNativeExpressAd> expressAds = new ArrayList<>();
    private NativeExpressAD nativeExpressAd;
    private UnifiedInterstitialAD unifiedInterstitialAd;
    private RewardVideoAD rewardVideoAd;
    private SplashAD splashAd;
    /**
     * Flagged with setIsDestroy(true) when a banner reports it was closed; may be null, which the
     * close callback checks.
     */
    private BannerDestroyInterface bannerDestroy;
    /**
     * Kept so the next loadBannerAd can detach and destroy the previous view, and so
     * destroyBannerAd has something to destroy.
     */
    private UnifiedBannerView unifiedBannerView;
    /**
     * Fixed for this instance's lifetime and stamped onto every wrapper and every report it sends.
     */
    private String requestId;
    private NativeUnifiedAD nativeUnifiedAd;
    /**
     * Resolved once from the GdtAdapterHolder singleton; used for the click logs sent alongside
     * each click report.
     */
    private final AdReportApi adReportApi;
    /**
     * Platform id of the latest slot; like placementId it is overwritten by each load and read by
     * callbacks at fire time.
     */
    private String appId;
    private NativeExpressAD2 nativeExpressAd2;
    private ABFullScreenVideoListener fullScreenListener;
    private ExpressRewardVideoAD expressRewardVideoAd;
    private final ReportManager reportManager;
    /**
     * Rebuilt from scratch in each event callback before it is sent, so one field is shared by
     * every format's callbacks.
     */
    private AdReportData reportData;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Captures the request id and banner-destroy hook, reads the app id from shared preferences,
     * and wires the report paths before any load runs.
     */
    public GdtAdapter(Context context, String requestId, BannerDestroyInterface destroy){
        this.context = context;
        this.requestId = requestId;
        this.bannerDestroy = destroy;
        this.sdkAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
        this.adReportApi = GdtAdapterHolder.getInstance().getAdapter();
        // Passing this makes ReportManager's results arrive in response() and fail() below, which
        // is how exposure reports reach reportRewardEvent.
        this.reportManager = new ReportManager(this);
    }

    /**
     * Wraps each SDK native item in a GdtNativeAd carrying the current appId, requestId and
     * placementId; a null list yields null and an empty list yields an empty list, and either is
     * passed straight to the caller.
     */
    private List<ABNativeAd> convertNativeAds(List<NativeUnifiedADData> nativeADList, ABAdSlot slot, AdRequestInfo requestInfo){
        if (nativeADList == null) {
            return null;
        }
        List<ABNativeAd> convertData = new ArrayList<>();
        for (NativeUnifiedADData data : nativeADList) {
            GdtNativeAd nativeAd = new GdtNativeAd(data, appId, requestId, placementId, slot, requestInfo);
            convertData.add(nativeAd);
        }
        return convertData;
    }

    /**
     * Wraps each SDK express view and registers it in expressAds as well as returning it, because
     * the exposure, click and close callbacks can only find wrappers that were registered here.
     */
    private List<ABNativeExpressAd> convertExpressViews(List<NativeExpressADView> nativeExpressADViews, ABAdSlot slot, AdRequestInfo requestInfo){
        if (nativeExpressADViews == null) {
            return null;
        }
        List<ABNativeExpressAd> data = new ArrayList<>();
        for (NativeExpressADView view: nativeExpressADViews){
            GdtNativeExpressAd nativeData = new GdtNativeExpressAd(view, appId, requestId, placementId, slot, requestInfo);
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + view, true);
            GdtNativeExpressAd nativeAd = new GdtNativeExpressAd(view, appId, requestId, placementId, slot, requestInfo);
            // Attaching the view is what lets the later lookups compare getABNativeExpressView()
            // with the view the SDK passes to its callbacks.
            nativeAd.setExpressView(view);
            expressAds.add(nativeAd);
            data.add(nativeAd);
        }

        return data;
    }

    /**
     * Same wrapping for the data-based express ads of NativeExpressAD2; each wrapper is attached
     * to its data object and marked shown at conversion time, then registered in expressAds and
     * returned.
     */
    private List<ABNativeExpressAd> convertExpressData(List<NativeExpressADData2> nativeExpressADDatas, ABAdSlot slot, AdRequestInfo requestInfo){
        if (nativeExpressADDatas == null) {
            return null;
        }
        List<ABNativeExpressAd> data = new ArrayList<>();
        for (NativeExpressADData2 adData : nativeExpressADDatas){
            GdtNativeExpressAd nativeAd = new GdtNativeExpressAd(adData, appId, requestId, placementId, slot, requestInfo);
            nativeAd.setExpressData(adData);
            nativeAd.setShown(true);
            expressAds.add(nativeAd);
            data.add(nativeAd);
        }
        return data;
    }

    //Draw 广告由原生自渲染数据构建
    private List<ABDrawExpressVideoAd> convertDrawAds(List<NativeUnifiedADData> nativeUnifiedADList, ABAdSize adSize, ABAdSlot slot, AdRequestInfo requestInfo){
        // A null list yields null; otherwise one GdtDrawVideoAd per item, each given the requested
        // size, the constructor context and the SDK data object, which is passed in two argument
        // positions.
        if (nativeUnifiedADList == null){
            return null;
        }
        List<ABDrawExpressVideoAd> drawList = new ArrayList<>();
        for (NativeUnifiedADData adData : nativeUnifiedADList) {
            GdtDrawVideoAd adAdapter = new GdtDrawVideoAd(adData, appId, requestId, placementId, adSize, context, adData, slot, requestInfo);
            drawList.add(adAdapter);
        }
        return drawList;
    }


    /**
     * Loads self-rendered native ads: builds a NativeUnifiedAD on the constructor context,
     * requests getNeedCount() items, and hands either the converted list or the SDK error to the
     * caller's listener.
     */
    @Override
    public void loadNativeAd(ABAdSlot slot, final AdRequestInfo requestInfo, final NativeAdLoadListener listener) {
        // Map.get returns null when the slot has no GDT entry, and that null is passed on to the
        // SDK as the code id.
        String platformCodeId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        appId = slot.getAbPlatformId();
        nativeUnifiedAd = new NativeUnifiedAD(context, platformCodeId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Failure forwards the SDK's own error code and message unchanged, with the same
                // requestInfo the caller supplied.
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), adError.getErrorMsg(), true);
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adDataList) {
                // Conversion happens on the callback, so the wrappers pick up whatever appId and
                // placementId the fields hold at that moment.
                List<ABNativeAd> convertData = convertNativeAds(adDataList, slot, requestInfo);
                listener.onAdLoaded(convertData, requestInfo);
            }
        });
        nativeUnifiedAd.loadData(slot.getNeedCount());
        // Stored after loadData so later wrappers and reports use this load's code id.
        this.placementId = platformCodeId;
    }


    /**
     * Loads template (express) ads; isProAd() selects NativeExpressAD2, which returns data
     * objects, otherwise NativeExpressAD, which returns ready views and reports exposure, click
     * and close through the same listener.
     */
    @Override
    public void loadNativeExpressAd(ABAdSlot slot, final AdRequestInfo requestInfo, final NativeExpressAdLoadListener listener) {
        boolean proAd = slot.isProAd();
        String platformCodeId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        appId = slot.getAbPlatformId();
        this.placementId = platformCodeId;
        if (proAd){
            nativeExpressAd2 = new NativeExpressAD2(context, platformCodeId, new NativeExpressAD2.AdLoadListener() {

                @Override
                public void onLoadSuccess(List<NativeExpressADData2> ads) {
                    // For example, with getNeedCount() of 3 and five ads returned, subList(0, 3)
                    // keeps the first three; with three or fewer the list is used as is, so both
                    // branches convert and deliver the same way.
                    if (ads.size() > slot.getNeedCount()) {
                        ads = ads.subList(0, slot.getNeedCount());//GDT返回结果可能会多余需求广告数目，此处进行截取
                        listener.onAdLoaded(convertExpressData(ads, slot, requestInfo), requestInfo);
                    }else {
                        listener.onAdLoaded(convertExpressData(ads, slot, requestInfo), requestInfo);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Failure logs the SDK code and message and forwards them unchanged to the
                    // caller.
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), adError.getErrorCode(), adError.getErrorMsg()), true);
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                }
            });

            // Width and height are cast to int, so a fractional size such as 320.7 becomes 320.
            nativeExpressAd2.setAdSize((int)slot.getWidth(), (int)slot.getHeight());
            VideoOption2.Builder builder = new VideoOption2.Builder();
            // Video is set to autoplay muted, with sound on in the detail page and both duration
            // bounds passed as 0.
            builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS) //设置播放策略
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .setMaxVideoDuration(0)
                    .setMinVideoDuration(0);
            VideoOption2 videoOption2 = builder.build();

            nativeExpressAd2.setVideoOption2(videoOption2);

            // Loading starts only after size and video options are set, since both are configured
            // on the object before the request.
            nativeExpressAd2.loadAd(slot.getNeedCount());
        }else {
            ADSize adSize;
            // A nonzero slot width becomes a fixed integer width with -2 as height (width 360.5
            // gives ADSize(360, -2)); a width of 0 passes -1 for width as well.
            if (slot.getWidth() != 0){
                adSize = new ADSize((int)slot.getWidth(), -2);
            }else {
                adSize = new ADSize(-1, -2);
            }
            nativeExpressAd = new NativeExpressAD(context, adSize, platformCodeId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
                    // Truncation mirrors the express2 branch, so only the first getNeedCount()
                    // views are wrapped and registered in expressAds; extra views are never
                    // matched by the later lookups.
                    if (nativeExpressADViewList.size() > slot.getNeedCount()) {
                        listener.onAdLoaded(convertExpressViews(nativeExpressADViewList.subList(0,slot.getNeedCount()), slot, requestInfo), requestInfo);
                    } else {
                        listener.onAdLoaded(convertExpressViews(nativeExpressADViewList, slot, requestInfo), requestInfo);
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // Render outcome is only logged; loading already succeeded through onADLoaded,
                    // so nothing is forwarded here.
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                    GdtNativeExpressAd nativeExpressAd = null;
                    for (int i = 0; i < expressAds.size() ; i++){
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((ABNativeExpressAd)expressAds.get(i)).getABNativeExpressView(), true);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + nativeExpressADView, true);
                        if (((ABNativeExpressAd)expressAds.get(i)).getABNativeExpressView().equals(nativeExpressADView)) {
                            nativeExpressAd = (GdtNativeExpressAd) expressAds.get(i);
                            break;
                        }
                    }
                    if (nativeExpressAd == null){
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                    }
                    if (nativeExpressAd != null){
                        // The wrapper's interaction listener is told first, then the EXPOSURE
                        // report is built for this slot and sent.
                        nativeExpressAd.getInteractionListener().onADShow(nativeExpressAd);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                        reportData = new AdReportData();
                        reportData.setAbPlatformId(slot.getAbPlatformId());
                        reportData.setUniqueId(slot.getUniqueId());
                        reportData.setPlacementId(placementId);
                        reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                        // response() reads the report back with getReport() from an AdRequestInfo
                        // tag, so setReport must run before sendEventReport for the exposure to
                        // reach reportRewardEvent.
                        requestInfo.setReport(reportData);
                        // Express exposures are reported with the NATIVE_AD format type, the same
                        // as self-rendered native ads.
                        reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    GdtNativeExpressAd nativeExpressAd = null;
                    for (int i = 0; i < expressAds.size() ; i++){
                        if (((ABNativeExpressAd)expressAds.get(i)).getABNativeExpressView().equals(nativeExpressADView)) {
                            nativeExpressAd = (GdtNativeExpressAd) expressAds.get(i);
                            break;
                        }
                    }
                    if (nativeExpressAd != null){
                        nativeExpressAd.getInteractionListener().onADClicked(nativeExpressAd, new ABAdNativeData());
                        adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.NATIVE_AD.getAdType(), requestInfo);
                        reportData = new AdReportData();
                        reportData.setAbPlatformId(slot.getAbPlatformId());
                        reportData.setUniqueId(slot.getUniqueId());
                        reportData.setPlacementId(placementId);
                        reportData.setEventType(AdEventType.CLICK.getReportType());
                        reportRewardEvent(reportData, requestInfo);
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    GdtNativeExpressAd nativeExpressAd = null;
                    for (int i = 0; i < expressAds.size() ; i++){
                        if (((ABNativeExpressAd)expressAds.get(i)).getABNativeExpressView().equals(nativeExpressADView)) {
                            nativeExpressAd = (GdtNativeExpressAd) expressAds.get(i);
                            break;
                        }
                    }
                    if (nativeExpressAd != null){
                        nativeExpressAd.getInteractionListener().onADClosed(nativeExpressAd);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), adError.getErrorCode(), adError.getErrorMsg()), true);
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }
            });
            // Requests getNeedCount() views in one call; results arrive in onADLoaded above.
            nativeExpressAd.loadAD(slot.getNeedCount());
        }
    }

    /**
     * This format has no GDT implementation here; the caller's listener immediately receives
     * errorCode9 and message9, the same pair used for every precondition failure in this class.
     */
    @Override
    public void loadLinkageAd(List<String> advertisingDetail, ABAdSlot slot, AdRequestInfo requestInfo, NativeAdLoadListener nativeAdLoadListener) {
        nativeAdLoadListener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
    }

    /**
     * Loads a splash ad on the slot's Activity; a non-Activity context fails at once with
     * errorCode9 before any field is changed.
     */
    @Override
    public void loadSplashAd(ABAdSlot slot, final AdRequestInfo requestInfo, final SplashAdLoadListener listener) {
        final Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
            return;
        }
        Map<AdPlatform, String> unionMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        final ViewGroup parentContainer;
        // When the slot gives no container, a full-screen FrameLayout is created so clicks and
        // binding still have a parent.
        if (slot.getContainer() == null) {
            parentContainer = new FrameLayout(context);
            parentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            parentContainer = slot.getContainer();
        }
        final String platformCodeId = unionMap.get(AdPlatform.kGDTPlatform);
        this.appId = abPlatformId;
        this.placementId = platformCodeId;
        // This local wrapper shadows the splashAd field, which holds the SDK object; the wrapper
        // is built on its own new FrameLayout, separate from parentContainer.
        final GdtSplashAd splashAd = new GdtSplashAd(new FrameLayout(context), this.appId, requestId, this.placementId);
        this.splashAd = new SplashAD((Activity) context, platformCodeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissal is forwarded only when the caller has set an interaction listener on
                // the wrapper.
                ABSplashInteractionListener splashListener = splashAd.getInteractionListener();
                if (splashListener != null) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                    splashListener.onAdDismiss();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                listener.onAdLoaded(splashAd, requestInfo);
            }

            @Override
            public void onADPresent() {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                ABSplashInteractionListener splashListener = splashAd.getInteractionListener();
                if (splashListener != null) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                    splashListener.onAdClicked(parentContainer, new ABAdNativeData());
                }
                adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.SPLASH_AD.getAdType(), requestInfo);
                reportData = new AdReportData();
                reportData.setAbPlatformId(slot.getAbPlatformId());
                reportData.setUniqueId(slot.getUniqueId());
                reportData.setPlacementId(placementId);
                reportData.setEventType(AdEventType.CLICK.getReportType());
                reportRewardEvent(reportData, requestInfo);
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdExposure();
                }
                reportData = new AdReportData();
                reportData.setAbPlatformId(slot.getAbPlatformId());
                reportData.setUniqueId(slot.getUniqueId());
                reportData.setPlacementId(placementId);
                reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                requestInfo.setReport(reportData);
                reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.SPLASH_AD.getAdType(), requestInfo);
            }
        });
        // Loading is started with fetchAdOnly, then the wrapper is bound to the SDK object and
        // parentContainer so it holds what it needs once onADLoaded hands it to the caller.
        this.splashAd.fetchAdOnly();
        splashAd.bindAd(this.splashAd, parentContainer);
    }

    /**
     * Loads a banner into the slot's container on the slot's Activity; a non-Activity context
     * fails immediately with errorCode9.
     */
    @Override
    public void loadBannerAd(ABAdSlot slot, final AdRequestInfo requestInfo, final BannerAdCallback listener) {
        LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
        final Context mContext = slot.getContext();
        if (!(mContext instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
            return;
        }
        final String platformCodeId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        final ViewGroup container = slot.getContainer();
        this.appId = slot.getAbPlatformId();
        this.placementId = platformCodeId;
        // Any previous banner view is detached from the new slot's container and destroyed before
        // a new one replaces it in the field.
        if (unifiedBannerView != null) {
            container.removeView(unifiedBannerView);
            unifiedBannerView.destroy();
        }
        final GdtBannerAd bannerAd = new GdtBannerAd(this.appId, this.requestId, this.placementId);
        unifiedBannerView = new UnifiedBannerView((Activity) mContext, this.placementId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                }

                @Override
                public void onADReceive() {
                    listener.onAdLoaded(bannerAd, requestInfo);
                }

                @Override
                public void onADExposure() {
                    if (bannerAd.getInteractionListener() != null) {
                        bannerAd.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                    }
                    reportData = new AdReportData();
                    reportData.setAbPlatformId(slot.getAbPlatformId());
                    reportData.setUniqueId(slot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.setReport(reportData);
                    reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.BANNER_AD.getAdType(), requestInfo);
                }

                @Override
                public void onADClosed() {
                    if (bannerAd.getInteractionListener() != null) {
                        bannerAd.getInteractionListener().onClose();
                    }
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                    if (bannerDestroy != null) {
                        bannerDestroy.setIsDestroy(true);
                    }
                }

                @Override
                public void onADClicked() {
                    if (bannerAd.getInteractionListener() != null) {
                        bannerAd.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                    }
                    adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.BANNER_AD.getAdType(), requestInfo);
                    reportData = new AdReportData();
                    reportData.setAbPlatformId(slot.getAbPlatformId());
                    reportData.setUniqueId(slot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setEventType(AdEventType.CLICK.getReportType());
                    reportRewardEvent(reportData, requestInfo);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });
        // The slot's width and height are copied into an ABAdSize and passed to the wrapper
        // together with the view, container and Activity.
        ABAdSize bannerAdSize = new ABAdSize();
        bannerAdSize.setWidth(slot.getWidth());
        bannerAdSize.setHeight(slot.getHeight());
        // Binding precedes loadAD so the wrapper already owns the view when onADReceive fires.
        bannerAd.bindBanner(this.unifiedBannerView, container, (Activity) mContext, bannerAdSize);
        this.unifiedBannerView.loadAD();
        this.unifiedBannerView.setRefresh(0);
    }

    /**
     * Destroys the most recent banner view, if any banner has been loaded on this instance.
     */
    @Override
    public void destroyBannerAd() {
        if (unifiedBannerView != null){
            unifiedBannerView.destroy();
        }
    }

    /**
     * Loads an interstitial; both an Activity context and a non-null container are required, the
     * container being passed to the show and click callbacks.
     */
    @Override
    public void loadInterstitialAd(ABAdSlot slot, final AdRequestInfo requestInfo, final InterstitialAdLoadListener listener) {
        final Context mContext = slot.getContext();
        if (!(mContext instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
            return;
        }
        final ViewGroup container = slot.getContainer();
        if (container == null) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
            return;
        }
        String platformCodeId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        this.appId = slot.getAbPlatformId();
        this.placementId = platformCodeId;
        // Wrapper created before the SDK object so every listener callback below can reach it.
        final GdtInterstitialAd interstitialAd = new GdtInterstitialAd(this.appId, this.requestId, this.placementId);
        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                listener.onAdLoaded(interstitialAd, requestInfo);
            }

            @Override
            public void onVideoCached() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""),
                        adError.getErrorCode(), adError.getErrorMsg()), true);
            }

            @Override
            public void onADOpened() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onADExposure() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                if (interstitialAd.getInteractionListener() != null) {
                    interstitialAd.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }
                reportData = new AdReportData();
                reportData.setAbPlatformId(slot.getAbPlatformId());
                reportData.setUniqueId(slot.getUniqueId());
                reportData.setPlacementId(placementId);
                reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                requestInfo.setReport(reportData);
                reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
            }

            @Override
            public void onADClicked() {
                if (interstitialAd.getInteractionListener() != null) {
                    interstitialAd.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                }
                adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.INTERSTITIAL.getAdType(), requestInfo);
                reportData = new AdReportData();
                reportData.setAbPlatformId(slot.getAbPlatformId());
                reportData.setUniqueId(slot.getUniqueId());
                reportData.setPlacementId(placementId);
                reportData.setEventType(AdEventType.CLICK.getReportType());
                reportRewardEvent(reportData, requestInfo);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (interstitialAd.getInteractionListener() != null) {
                    interstitialAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // One expression both stores the SDK object in the shared field and gives it to the
        // wrapper, so destroyInterstitialAd and the wrapper act on the same object.
        interstitialAd.setUnifiedInterstitialAd(this.unifiedInterstitialAd = new UnifiedInterstitialAD((Activity) mContext, this.placementId, interstitialADListener));
        this.unifiedInterstitialAd.loadAD();
    }

    /**
     * Destroys whatever object unifiedInterstitialAd holds; loadFullScreenVideoAd writes the same
     * field, so this destroys the interstitial or full-screen ad loaded last.
     */
    @Override
    public void destroyInterstitialAd() {
        LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
        if (this.unifiedInterstitialAd != null) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
            this.unifiedInterstitialAd.destroy();
        }
    }

    /**
     * Loads a reward video; needs an Activity context and a non-null reward info, which is
     * attached to every report this ad sends.
     */
    @Override
    public void loadRewardVideoAd(ABAdSlot slot, final AdRequestInfo requestInfo, final RewardVideoAdLoadListener listener) {
        final Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
            return;
        }
        final ABRewardInfo rewardInfo = slot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
            return;
        }
        Map<AdPlatform, String> unionMap = slot.getUnionPlacementMap();
        final String abPlatformId = slot.getAbPlatformId();
        String platformCodeId = unionMap.get(AdPlatform.kGDTPlatform);
        this.appId = abPlatformId;
        this.placementId = platformCodeId;
        // One holder serves both branches; it receives the SDK object after loading has been
        // started.
        final GdtRewardVideoAd rewardVideoAdHolder = new GdtRewardVideoAd(this.appId, this.requestId, this.placementId, (Activity) context, slot);
        // isGdtIsExpress() selects ExpressRewardVideoAD, built on the constructor context; the
        // other branch builds RewardVideoAD on the slot's Activity through the local context
        // variable.
        if (slot.isGdtIsExpress()){
            expressRewardVideoAd = new ExpressRewardVideoAD(this.context, platformCodeId, new ExpressRewardVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    // Loaded and cached are separate signals: the holder goes to the caller first,
                    // then onAdRewardVideoCached fires when the video is cached.
                    listener.onAdLoaded(rewardVideoAdHolder, requestInfo);
                }

                @Override
                public void onVideoCached() {
                    listener.onAdRewardVideoCached();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onExpose() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onAdShow();
                    }
                    reportData = new AdReportData();
                    reportData.setAbPlatformId(abPlatformId);
                    reportData.setUniqueId(slot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setRewardInfo(rewardInfo);
                    reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.setReport(reportData);
                    reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onRewardVerify(true, rewardInfo);
                        reportData = new AdReportData();
                        reportData.setAbPlatformId(abPlatformId);
                        reportData.setUniqueId(slot.getUniqueId());
                        reportData.setPlacementId(placementId);
                        reportData.setRewardInfo(rewardInfo);
                        reportData.setEventType(AdEventType.REWARD.getReportType());
                        reportRewardEvent(reportData, requestInfo);
                    }
                }

                @Override
                public void onClick() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onAdClick(new ABAdNativeData());
                    }
                    adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
                    reportData = new AdReportData();
                    reportData.setAbPlatformId(abPlatformId);
                    reportData.setUniqueId(slot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setRewardInfo(rewardInfo);
                    reportData.setEventType(AdEventType.CLICK.getReportType());
                    reportRewardEvent(reportData, requestInfo);
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onVideoComplete();
                        reportData = new AdReportData();
                        reportData.setAbPlatformId(abPlatformId);
                        reportData.setUniqueId(slot.getUniqueId());
                        reportData.setPlacementId(placementId);
                        reportData.setRewardInfo(rewardInfo);
                        reportData.setEventType(AdEventType.VIDEO_COMPLETE.getReportType());
                        reportRewardEvent(reportData, requestInfo);
                    }

                }

                @Override
                public void onClose() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""),
                            adError.getErrorCode(), adError.getErrorMsg()), true);
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            });
            // Volume is enabled before loading; the holder is given the SDK object and marked
            // rewarded only on this express branch.
            expressRewardVideoAd.setVolumeOn(true);
            expressRewardVideoAd.loadAD();
            rewardVideoAdHolder.setExpressRewardVideoAd(expressRewardVideoAd);
            rewardVideoAdHolder.setRewarded(true);
        }else {

            // Same callback mapping as the express branch, under the SDK's older method names.
            RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    listener.onAdLoaded(rewardVideoAdHolder, requestInfo);
                }

                @Override
                public void onVideoCached() {
                    listener.onAdRewardVideoCached();
                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onADExpose() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onAdShow();
                    }
                    reportData = new AdReportData();
                    reportData.setAbPlatformId(abPlatformId);
                    reportData.setUniqueId(slot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setRewardInfo(rewardInfo);
                    reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.setReport(reportData);
                    reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onRewardVerify(true, rewardInfo);
                        reportData = new AdReportData();
                        reportData.setAbPlatformId(abPlatformId);
                        reportData.setUniqueId(slot.getUniqueId());
                        reportData.setPlacementId(placementId);
                        reportData.setRewardInfo(rewardInfo);
                        reportData.setEventType(AdEventType.REWARD.getReportType());
                        reportRewardEvent(reportData, requestInfo);
                    }
                }

                @Override
                public void onADClick() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onAdClick(new ABAdNativeData());
                    }
                    adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.REWARD_VIDEO_AD.getAdType(), requestInfo);
                    reportData = new AdReportData();
                    reportData.setAbPlatformId(abPlatformId);
                    reportData.setUniqueId(slot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setRewardInfo(rewardInfo);
                    reportData.setEventType(AdEventType.CLICK.getReportType());
                    reportRewardEvent(reportData, requestInfo);
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onVideoComplete();
                        reportData = new AdReportData();
                        reportData.setAbPlatformId(abPlatformId);
                        reportData.setUniqueId(slot.getUniqueId());
                        reportData.setPlacementId(placementId);
                        reportData.setRewardInfo(rewardInfo);
                        reportData.setEventType(AdEventType.VIDEO_COMPLETE.getReportType());
                        reportRewardEvent(reportData, requestInfo);
                    }

                }

                @Override
                public void onADClose() {
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""),
                            adError.getErrorCode(), adError.getErrorMsg()), true);
                    if (rewardVideoAdHolder.getInteractionListener() != null) {
                        rewardVideoAdHolder.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            };
            // The SDK object is created, loading started, then stored in the holder for showing
            // later.
            this.rewardVideoAd = new RewardVideoAD(context, this.placementId, rewardVideoADListener);
            this.rewardVideoAd.loadAD();
            rewardVideoAdHolder.setRewardVideoAd(this.rewardVideoAd);
        }
    }

    /**
     * Loads draw ads from self-rendered native data; the local appId shadows the field until it is
     * copied into it just below.
     */
    @Override
    public void loadDrawExpressAd(ABAdSlot slot, final AdRequestInfo requestInfo, final DrawExpressAdLoadListener listener) {
        Map<AdPlatform, String> unionMap = slot.getUnionPlacementMap();
        String appId = slot.getAbPlatformId();
        int adnCount = slot.getNeedCount();
        // Width and height are kept as given and passed to every draw wrapper built from the
        // result.
        final ABAdSize adSize = new ABAdSize(slot.getWidth(), slot.getHeight());
        final String platformeId = unionMap.get(AdPlatform.kGDTPlatform);
        this.appId = appId;
        this.placementId = platformeId;
        // Reuses the nativeUnifiedAd field that loadNativeAd also writes, so the field holds
        // whichever of the two loaded last.
        nativeUnifiedAd = new NativeUnifiedAD(context, platformeId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                List<ABDrawExpressVideoAd> convertData = convertDrawAds(ads, adSize, slot, requestInfo);
                listener.onAdLoaded(convertData, requestInfo);
            }
        });
        // Requests getNeedCount() items; conversion to draw wrappers happens in onADLoaded.
        nativeUnifiedAd.loadData(adnCount);
    }

    /**
     * This format has no GDT implementation here; the listener gets errorCode9 and message9 at
     * once.
     */
    @Override
    public void loadAudioAd(ABAdSlot slot, AdRequestInfo requestInfo, AudioAdLoadListener audioAdLoadListener) {
        audioAdLoadListener.onError(AdConstants.errorCode9, AdConstants.message9, requestInfo);
    }

    /**
     * Loads a full-screen video through UnifiedInterstitialAD; a zero width or height fails before
     * any field is written, for example width 1080 with height 0.
     */
    @Override
    public void loadFullScreenVideoAd(ABAdSlot slot, final AdRequestInfo requestInfo, final FullScreenVideoAdLoadListener listener) {
        Map<AdPlatform, String> unionMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        ABFullScreenInfo fullScreenInfo = new ABFullScreenInfo();
        fullScreenInfo.setOrientation(slot.getOrientation());
        fullScreenInfo.setWidth(slot.getWidth());
        fullScreenInfo.setHeight(slot.getHeight());
        if (fullScreenInfo.getWidth() == 0 || fullScreenInfo.getHeight() == 0) {
            listener.onError(AdConstants.errorCode9,
                    AdConstants.message9 + StringDecoder.decode(new byte[]{}, ""), requestInfo);
            return;
        }
        final String platformCodeId = unionMap.get(AdPlatform.kGDTPlatform);
        this.appId = abPlatformId;
        this.placementId = platformCodeId;
        // Fields and the listener are stored before the Activity check, so a non-Activity context
        // still overwrites appId and placementId before returning the error.
        this.fullScreenListener = listener;
        if (!(slot.getContext() instanceof Activity)) {
            listener.onError(AdConstants.errorCode9,
                    AdConstants.message9 + StringDecoder.decode(new byte[]{}, ""), requestInfo);
            return;
        }
        // Wrapper created on the slot's Activity before the SDK object so all callbacks below can
        // reach it.
        final GdtFullScreenVideoAd fullScreenVideoAd = new GdtFullScreenVideoAd((Activity) slot.getContext(), this.appId,
                this.requestId, this.placementId);

        UnifiedInterstitialADListener iListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                listener.onAdLoaded(fullScreenVideoAd, requestInfo);
                unifiedInterstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long videoDuration) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion is forwarded to the wrapper only; unlike reward video, no
                        // VIDEO_COMPLETE report is sent.
                        if (fullScreenVideoAd.getInteractionListener() != null) {
                            fullScreenVideoAd.getInteractionListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (fullScreenVideoAd.getInteractionListener() != null) {
                            fullScreenVideoAd.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), requestInfo);
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""),
                        adError.getErrorCode(), adError.getErrorMsg()), true);
            }

            @Override
            public void onADOpened() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onADExposure() {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                if (fullScreenVideoAd.getInteractionListener() != null) {
                    fullScreenVideoAd.getInteractionListener().onAdShow();
                }
                reportData = new AdReportData();
                reportData.setAbPlatformId(slot.getAbPlatformId());
                reportData.setUniqueId(slot.getUniqueId());
                reportData.setPlacementId(placementId);
                reportData.setEventType(AdEventType.EXPOSURE.getReportType());
                requestInfo.setReport(reportData);
                reportManager.sendEventReport(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.FULLSCREEN_VIDEO_AD.getAdType(), requestInfo);
            }

            @Override
            public void onADClicked() {
                if (fullScreenVideoAd.getInteractionListener() != null) {
                    fullScreenVideoAd.getInteractionListener().onAdClick(new ABAdNativeData());
                }
                adReportApi.reportAdLog(appId, requestId, placementId, PlatformType.GDT.getPlatformType(), AdFormat.FULLSCREEN_VIDEO_AD.getAdType(), requestInfo);
                reportData = new AdReportData();
                reportData.setAbPlatformId(slot.getAbPlatformId());
                reportData.setUniqueId(slot.getUniqueId());
                reportData.setPlacementId(placementId);
                reportData.setEventType(AdEventType.CLICK.getReportType());
                reportRewardEvent(reportData, requestInfo);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (fullScreenVideoAd.getInteractionListener() != null) {
                    fullScreenVideoAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // Stored in the field shared with interstitial loads; the media listener in onADReceive
        // and destroyInterstitialAd both read it from there.
        this.unifiedInterstitialAd = new UnifiedInterstitialAD((Activity) slot.getContext(), this.placementId, iListener);
        this.unifiedInterstitialAd.setVideoPlayPolicy(1);

        // Video options are set before loading: autoplay unmuted with policy 0, alongside play
        // policy 1 on the ad object.
        VideoOption videoOption  = new VideoOption.Builder().setAutoPlayMuted(false)
                .setAutoPlayPolicy(0).build();
        this.unifiedInterstitialAd.setVideoOption(videoOption);
        fullScreenVideoAd.setUnifiedInterstitialAd(this.unifiedInterstitialAd);
        // The full-screen load call is used here rather than loadAD, which the interstitial path
        // uses.
        this.unifiedInterstitialAd.loadFullScreenAD();
    }

    @Override
    public PlatformType getPlatform() {
        return PlatformType.GDT;
    }

    /**
     * Completes any report with this instance's request id and the GDT platform type as a decimal
     * string, then sends it through the holder's adapter; used directly for clicks, rewards and
     * completions, and for exposures via response().
     */
    private void reportRewardEvent(AdReport reportData, AdRequestInfo requestInfo) {
        reportData.setRequestId(requestId);
        reportData.setPlatformType(PlatformType.GDT.getPlatformType() + "");
        GdtAdapterHolder.getInstance().getAdapter().reportReward(reportData, requestInfo);
    }

    /**
     * Only a UNION_SHOW reply with an AdRequestInfo tag is acted on: the report stored earlier
     * with setReport is forwarded to reportRewardEvent; any other reply is ignored.
     */
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            AdRequestInfo requestInfo = (AdRequestInfo)tag;
            reportRewardEvent(requestInfo.getReport(), requestInfo);
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
        }

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
