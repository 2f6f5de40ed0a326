/*
 * Connects a native-ad loading library to the ABAdInternalFactory interface. Each load method
 * builds a list of placement ids from the slot, checks that a context is available, and creates a
 * NativeAdLoader. That loader's listener wraps the returned ABAdNative or NativeAdRenderer objects
 * into format-specific ad objects, and the method then calls loadAd to start the request. The
 * adLoader field is shared: every load method overwrites it just before calling loadAd, which
 * starts whatever loader is stored at that moment. Success and failure both reach the caller's
 * listener with the AdRequestInfo carried by the finished request, not the one passed in.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder;
import com.ads.sdk.AdConstants;
import com.ads.sdk.AdLoadTask;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.load.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.load.BannerAdCallback;
import com.ab.ads.abadinterface.listener.load.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.FullScreenVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeAdLoadListener;
import com.ab.ads.abadinterface.listener.load.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.load.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.load.SplashAdLoadListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.abnativead.NativeAdRenderer;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.PlatformType;
import com.bellalor.commonlib.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the internal ad factory and the platform descriptor. One instance holds a single
 * adLoader reference, so a new load call replaces the field set by an earlier one, while each
 * anonymous listener still gets its own request back in its callbacks.
 */
public class BellaLorAdFactoryAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Held weakly so the factory does not keep the context alive. The native, express, linkage,
     * splash, draw, audio and full-screen loaders read it and report errorCode12 once it has been
     * cleared. Banner, interstitial and reward loading use the slot's context instead.
     */
    private WeakReference<Context> contextRef;
    /**
     * The most recently created loader. It is protected so subclasses can reach it, and loadAd
     * reads it to start the request, so it must be assigned right before loadAd is called.
     */
    protected NativeAdLoader adLoader;
    /**
     * Handed to each BannerAdAdapter built by loadBannerAd; no other format uses it.
     */
    private BannerDestroyInterface destroyListener;

    /**
     * Only stores state; nothing is loaded until one of the load methods is called.
     */
    public BellaLorAdFactoryAdapter(Context context, BannerDestroyInterface destroyListener) {
        contextRef = new WeakReference<>(context);
        this.destroyListener = destroyListener;
    }

    /**
     * Wraps each raw native ad in a BellalorNativeAd that shares the same slot and response,
     * keeping the loader's order. A null input returns null, while an empty input returns an empty
     * list, and callers pass either straight to their listener.
     */
    private List<ABNativeAd> wrapNativeAds(List<ABAdNative> aATNativeAds, ABAdSlot adSlot, AdRequestInfo adResponse) {
        if (aATNativeAds == null) return null;
        List<ABNativeAd> list = new ArrayList<>();
        for (ABAdNative aATNtiveAd : aATNativeAds) {
            list.add(new BellalorNativeAd(aATNtiveAd, adSlot, adResponse));
        }
        return list;
    }

    /**
     * Works like wrapNativeAds but builds FullScreenVideoAdAdapter objects. The context is read
     * from the weak reference first and is passed on as is, so it is null if the reference has
     * been cleared since the load began.
     */
    private List<ABFullScreenVideoAd> wrapFullScreenAds(List<ABAdNative> aATNativeAds, ABFullScreenInfo abFullScreenInfo, ABAdSlot adSlot, AdRequestInfo adResponse) {
        Context context = contextRef.get();
        if (aATNativeAds == null) return null;
        List<ABFullScreenVideoAd> list = new ArrayList<>();
        for (ABAdNative aATNtiveAd : aATNativeAds) {
            list.add(new FullScreenVideoAdAdapter(context, aATNtiveAd, abFullScreenInfo, adSlot, adResponse));
        }
        return list;
    }


    /**
     * Takes NativeAdRenderer items from getNativeAdList rather than ABAdNative, and gives every
     * wrapper the same requested size.
     */
    private List<ABNativeExpressAd> wrapNativeExpressAds(List<NativeAdRenderer> aTNativeAdRender, ABAdSize abAdSize, ABAdSlot adSlot, AdRequestInfo adResponse) {
        if (aTNativeAdRender == null) return null;
        List<ABNativeExpressAd> list = new ArrayList<>();
        for (NativeAdRenderer aTNativeAdRende : aTNativeAdRender) {
            list.add(new BellalorNativeExpressAd(aTNativeAdRende, abAdSize, adSlot, adResponse));
        }
        return list;
    }

    /**
     * Builds one DrawVideoAdAdapter per loaded ad, each with the slot's size and the weakly held
     * context read at wrap time.
     */
    private List<ABDrawExpressVideoAd> wrapDrawExpressAds(List<ABAdNative> variableADNativeAds, ABAdSize abAdSize, ABAdSlot adSlot, AdRequestInfo adResponse) {
        Context context = contextRef.get();
        if (variableADNativeAds == null) return null;
        List<ABDrawExpressVideoAd> list = new ArrayList<>();
        for (ABAdNative variableADNativeAd : variableADNativeAds) {
            list.add(new DrawVideoAdAdapter(variableADNativeAd, context, abAdSize, adSlot, adResponse));
        }
        return list;
    }

    /**
     * Requests the single placement given by the slot's platform id, with the loader's third
     * argument set to false. On success the listener receives every loaded ad wrapped as a
     * BellalorNativeAd; a zero-length result is not treated as an error and arrives as an empty
     * list.
     */
    @Override
    public void loadNativeAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final NativeAdLoadListener listener) {
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        Context context = contextRef.get();
        // This check runs before any loader is created, so a cleared context reports errorCode12
        // synchronously and leaves adLoader holding its previous value.
        if (context == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }

        // The onStart and onError bodies are empty, so only onLoaded and onFailed ever reach the
        // caller's listener.
        adLoader = new NativeAdLoader(context, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                // The cast depends on the request handed back being the NativeAdLoader created
                // here.
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                if (listener != null)
                    listener.onAdLoaded(wrapNativeAds(mNativeAdList, adSlot, request.getAdResponse()), request.getAdResponse());
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                // A failure from the loader passes its own code and message straight through,
                // along with the request's response.
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        // Must come after the assignment to adLoader, because loadAd starts whichever loader the
        // field holds.
        loadAd();
    }

    /**
     * Follows the same flow as loadNativeAd, with two differences: the results come from
     * getNativeAdList as renderers, and each is wrapped with a size built from the slot's width
     * and height.
     */
    @Override
    public void loadNativeExpressAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final NativeExpressAdLoadListener listener) {
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }
        // Made final so the anonymous listener can use the size when the load completes.
        final ABAdSize abAdSize = new ABAdSize(adSlot.getWidth(), adSlot.getHeight());
        adLoader = new NativeAdLoader(context, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                List<NativeAdRenderer> mNativeAdList = ((NativeAdLoader) request).getNativeAdList();
                if (listener != null)
                    listener.onAdLoaded(wrapNativeExpressAds(mNativeAdList, abAdSize, adSlot, request.getAdResponse()), request.getAdResponse());
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }

    /**
     * Unlike the other loaders, this takes its placement ids from the caller and passes true as
     * the loader's third argument; every other method here passes false.
     */
    @Override
    public void loadLinkageAd(List<String> placementIds, ABAdSlot adSlot, final AdRequestInfo adResponse, final NativeAdLoadListener listener) {
        ArrayList<String> linkagePlacementIds = new ArrayList<>();
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }
        // Use at most the first three placement ids
        if (placementIds.size() > 3) {
            for (int i = 0; i < 3; i++) {
                // Example: ids [a, b, c, d, e] give [a, b, c].
                linkagePlacementIds.add(placementIds.get(i));
            }
        } else {
            // A list of three or fewer ids is copied whole, including an empty one, and a loader
            // is still created and started for it.
            linkagePlacementIds.addAll(placementIds);
        }
        adLoader = new NativeAdLoader(context, linkagePlacementIds, true, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                if (listener != null)
                    listener.onAdLoaded(wrapNativeAds(mNativeAdList, adSlot, request.getAdResponse()), request.getAdResponse());
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }

    /**
     * Builds a splash ad from the first loaded native ad only. The splash object and any created
     * container use the slot's own context, while the loader is created with the weakly held
     * factory context.
     */
    @Override
    public void loadSplashAd(ABAdSlot adSlot, AdRequestInfo adResponse, final SplashAdLoadListener listener) {
        String placementId = adSlot.getAbPlatformId();
        final Context context = adSlot.getContext();
        final ViewGroup container;
        // If the slot supplies no container, a FrameLayout that fills its parent is created from
        // the slot's context.
        if (adSlot.getContainer() == null){
            container = new FrameLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            container = adSlot.getContainer();
        }
        // A final alias of the parameter so the anonymous listener can hand the slot to
        // BellalorSplashAd.
        final ABAdSlot adSlot1 = adSlot;
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(placementId);
        // This check runs after the container has been prepared, so a cleared factory context
        // still fails with errorCode12 even when the slot's context is usable.
        Context slotContext = contextRef.get();
        if (slotContext == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }
        adLoader = new NativeAdLoader(slotContext, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                // An empty result is reported as errorCode1 instead of reaching onAdLoaded. Any
                // ads after the first are ignored.
                if (mNativeAdList.size() > 0){
                    if (listener != null){
                        ABAdNative nativeAd = mNativeAdList.get(0);
                        // The flag is set on the raw ad before it is wrapped, so the splash object
                        // receives an ad already marked as a splash.
                        nativeAd.setSplash(true);
                        BellalorSplashAd bellalorSplashAd = new BellalorSplashAd(adSlot1, nativeAd, context, container, request.getAdResponse());
                        listener.onAdLoaded(bellalorSplashAd, request.getAdResponse());
                    }
                }else{
                    listener.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }

    /**
     * Requires the slot's context to be an Activity and reports errorCode9 otherwise. The
     * factory's weak context is not consulted, and the container is passed on exactly as the slot
     * gives it.
     */
    @Override
    public void loadBannerAd(ABAdSlot adSlot, AdRequestInfo adResponse, final BannerAdCallback callback) {
        Context context = adSlot.getContext();
        if (!(context instanceof Activity)) {
            callback.onError(AdConstants.errorCode9, AdConstants.message9, adResponse);
            return;
        }
        // Final copies for the anonymous listener. The Activity cast in onLoaded holds because of
        // the instanceof check above.
        final Context finalContext = context;
        final ViewGroup container = adSlot.getContainer();
        final ABAdSlot adSlot1 = adSlot;
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        adLoader = new NativeAdLoader(context, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                if (mNativeAdList.size() > 0) {
                    // Only the first loaded ad becomes the banner, and the destroy listener given
                    // to the factory constructor travels with it.
                    BannerAdAdapter bannerAdAdapter = new BannerAdAdapter(mNativeAdList.get(0), (Activity) finalContext, container, adSlot1, destroyListener, request.getAdResponse());
                    if (callback != null)
                        callback.onAdLoaded(bannerAdAdapter, request.getAdResponse());
                } else {
                    callback.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (callback != null)
                    callback.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();

    }

    /**
     * Needs both an Activity context and a non-null container. Each missing one fails with
     * errorCode9 before any loader is created, so no request is made.
     */
    @Override
    public void loadInterstitialAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final InterstitialAdLoadListener listener) {
        final Context finalContext = adSlot.getContext();
        if (!(finalContext instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, adResponse);
            return;
        }
        final ViewGroup container = adSlot.getContainer();
        if (container == null){
            listener.onError(AdConstants.errorCode9, AdConstants.message9, adResponse);
            return;
        }

        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        adLoader = new NativeAdLoader((Activity) finalContext, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                final List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                if(mNativeAdList.size() > 0){
                    // Built from the first ad only; an empty result is reported as errorCode1
                    // instead.
                    InterstitialAdAdapter interstitialAdAdapter = new InterstitialAdAdapter(mNativeAdList.get(0), (Activity) finalContext, container, adSlot, request.getAdResponse());
                    if (listener != null)
                        listener.onAdLoaded(interstitialAdAdapter, request.getAdResponse());
                }else{
                    listener.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                }

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }

    /**
     * Needs an Activity context and reward info from the slot. Both are checked up front with
     * errorCode9, so a slot lacking either never starts a request.
     */
    @Override
    public void loadRewardVideoAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final RewardVideoAdLoadListener listener) {
        final Context finalContext = adSlot.getContext();
        if (!(finalContext instanceof Activity)) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, adResponse);
            return;
        }
        final ABRewardInfo rewardInfo = adSlot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onError(AdConstants.errorCode9, AdConstants.message9, adResponse);
            return;
        }

        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        adLoader = new NativeAdLoader((Activity) finalContext, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
                final List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                // On success the listener gets onAdLoaded and then onAdRewardVideoCached, both in
                // this one callback, so the cached signal comes as soon as the ad object exists.
                // An empty result gets errorCode1 instead.
                if (mNativeAdList.size() > 0){
                    BellalorRewardVideoAd bellalorRewardVideoAd = new BellalorRewardVideoAd(mNativeAdList.get(0), (Activity) finalContext, rewardInfo, adSlot, request.getAdResponse());
                    if (listener != null){
                        listener.onAdLoaded(bellalorRewardVideoAd, request.getAdResponse());
                        listener.onAdRewardVideoCached();
                    }
                }else{
                    listener.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }


    /**
     * Wraps every loaded ad as a DrawVideoAdAdapter sized from the slot. As in loadNativeAd, an
     * empty result is passed on as an empty list rather than an error.
     */
    @Override
    public void loadDrawExpressAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final DrawExpressAdLoadListener listener) {
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        final ABAdSize abAdSize = new ABAdSize(adSlot.getWidth(), adSlot.getHeight());
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }
        adLoader = new NativeAdLoader(context, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                if (listener != null)
                    listener.onAdLoaded(wrapDrawExpressAds(mNativeAdList, abAdSize, adSlot, request.getAdResponse()), request.getAdResponse());
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }

    /**
     * Delivers only the first loaded ad, as a BellalorNativeAd, and reports errorCode1 when
     * nothing was loaded.
     */
    @Override
    public void loadAudioAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final AudioAdLoadListener listener) {
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }
        adLoader = new NativeAdLoader(context, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                if (listener != null && mNativeAdList.size() > 0){
                    // The wrapper is given this method's adResponse argument, while the listener
                    // is given the response carried by the finished request.
                    BellalorNativeAd nativeAd = new BellalorNativeAd(mNativeAdList.get(0), adSlot, adResponse);
                    listener.onAdLoaded(nativeAd, request.getAdResponse());
                } else if (listener != null) {
                    listener.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }


    /**
     * Checks the size before the context. A width or height of zero fails with errorCode9. For
     * example, a 1080 by 0 slot is rejected here, while 1080 by 1920 goes on to the context check.
     */
    @Override
    public void loadFullScreenVideoAd(final ABAdSlot adSlot, final AdRequestInfo adResponse, final FullScreenVideoAdLoadListener listener) {
        ArrayList<String> placementIds = new ArrayList<>();
        placementIds.add(adSlot.getAbPlatformId());
        // Copies height, width and orientation from the slot, and is shared by every wrapper
        // created in onLoaded.
        final ABFullScreenInfo abFullScreenInfo = new ABFullScreenInfo();
        abFullScreenInfo.setHeight(adSlot.getHeight());
        abFullScreenInfo.setWidth(adSlot.getWidth());
        abFullScreenInfo.setOrientation(adSlot.getOrientation());
        if (adSlot.getWidth() == 0 || adSlot.getHeight() == 0){
            listener.onError(AdConstants.errorCode9, AdConstants.message9 + StringDecoder.decode(new byte[]{}, ""), adResponse);
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            listener.onError(AdConstants.errorCode12, AdConstants.message12, adResponse);
            return;
        }
        adLoader = new NativeAdLoader(context, placementIds, false, new AdLoadTask.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(AdLoadTask request) {
                List<ABAdNative> mNativeAdList = ((NativeAdLoader) request).getNativeAds();
                // The null test wraps the loaded list once just to check it; the result is null
                // only when the loader returned a null list. The list is then wrapped again, and
                // only its first element is delivered; an empty list is reported as errorCode1.
                if (listener != null && wrapFullScreenAds(mNativeAdList, abFullScreenInfo, adSlot, request.getAdResponse()) != null) {
                    List<ABFullScreenVideoAd> list = wrapFullScreenAds(mNativeAdList, abFullScreenInfo, adSlot, request.getAdResponse());
                    if (list != null && list.size() > 0)
                        listener.onAdLoaded(list.get(0), request.getAdResponse());
                    else
                        listener.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                } else if (listener != null) {
                    listener.onError(AdConstants.errorCode1, AdConstants.message1, request.getAdResponse());
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(AdLoadTask request, int code, String message) {
                if (listener != null)
                    listener.onError(code, message, request.getAdResponse());
            }
        });
        loadAd();
    }

    /**
     * Starts the stored loader by passing it to its own loadAd method. A null field is only
     * logged. Any exception thrown while starting is logged and its stack trace printed rather
     * than propagated, so in that case the caller's listener gets no callback.
     */
    private final void loadAd() {
        try {
            if (adLoader != null) {
                adLoader.loadAd(adLoader);
            } else {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);
            }
        } catch (Exception e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
            e.printStackTrace();
        }

    }


    /**
     * Identifies this factory as the BELLALOR platform type.
     */
    @Override
    public PlatformType getPlatform() {
        return PlatformType.BELLALOR;
    }

    /**
     * Has no body, so calling it releases nothing; the banner built in loadBannerAd is handed the
     * factory's destroy listener instead.
     */
    @Override
    public void destroyBannerAd() {

    }

    /**
     * Has no body; this factory keeps no reference to the interstitial objects it delivers.
     */
    @Override
    public void destroyInterstitialAd() {

    }

}
