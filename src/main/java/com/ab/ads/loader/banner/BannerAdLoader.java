/*
 * Loads a banner through a queue of ad factories, shows it, and reloads it on a timer. loadBanner
 * stops once destroyCallback reports destroyed. Otherwise it saves the factory queue on the first
 * refreshing load and restores it on later loads, limits the refresh interval, rebuilds
 * refreshTask, puts this loader's factory first and calls startLoad. Success or failure then
 * schedules refreshTask on the static main-thread handler. When the task runs, it clears the
 * container and calls loadBanner on a new BannerAdLoader with the saved queue. getActivity and
 * isActivityOnTop find the hosting activity only to choose which log line the refresh writes.
 */
package com.ab.ads.loader.banner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.load.BannerAdCallback;
import com.ab.ads.report.AdReportHelper;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.format.AdFormat;
import com.ads.sdk.AdConstants;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class BannerAdLoader extends BaseAdLoader {

    private List<Integer> sortLists;
    private Context context;
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    public BannerAdLoader(ABAdInternalFactory factory, List<Integer> sortLists, Context context, BannerDestroyInterface destroyCallBack) {
        super();
        this.factory = factory;
        this.sortLists = sortLists;
        this.destroyCallback = destroyCallBack;
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    private ViewGroup container;

    private BannerDestroyInterface destroyCallback;

    /**
     * Seconds between automatic reloads. 0 turns reloading off, and loadBanner keeps only values
     * from 30 to 120.
     */
    private int refreshSeconds;
    /**
     * Static, so the same handler is shared by every BannerAdLoader, including the new loaders
     * that refreshes create. It is built lazily in scheduleRefresh and set to null once a destroy
     * is detected.
     */
    private static Handler mainHandler;
    /**
     * Copy of the factory queue, taken on the first load that asks for refresh. Later loads refill
     * the deque from it, so every refresh starts with the same factory order.
     */
    private Deque<ABAdInternalFactory> refreshQueue;
    /**
     * Replaced on every loadBanner call, after any copy of it already posted to the handler has
     * been removed.
     */
    private Runnable refreshTask;
    /**
     * Taken from the slot on each loadBanner call and passed on to createReportData.
     */
    private boolean expressMode;

    private ABAdInternalFactory factory;

    /**
     * Like the audio listener: only onAdLoaded and onError pass results to the fetch callback.
     */
    private BannerAdCallback bannerListener = new BannerAdCallback() {
        @Override
        public void onAdLoadSucceeded(ABBannerAd bannerAd) {
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {

        }

        @Override
        public void onAdLoaded(ABBannerAd bannerAd, AdRequestInfo reportBean) {

            List<ABBannerAd> bannerAds = new ArrayList<>();
            bannerAds.add(bannerAd);
            getFetchCallback().onLoadSuccess(bannerAds, reportBean);
        }

        @Override
        public void onError(int code, String msg, AdRequestInfo reportBean) {
            getFetchCallback().onLoadFail(code, msg, reportBean);
        }
    };

    @Override
    public void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot slot, AdRequestInfo adRequestInfo) {
        factory.loadBannerAd(slot, adRequestInfo, bannerListener);
    }

    @Override
    public String getLogTag() {
        return getClass().getName();
    }

    private void scheduleRefresh() {
        // With refreshSeconds 45, refreshTask is posted to the main thread 45000 ms later. With 0,
        // nothing is posted.
        if (refreshSeconds > 0) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.postDelayed(refreshTask, refreshSeconds * 1000);
        }
    }


    @Override
    public String getAdName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    private void showBanner(ABBannerAd abBannerAd) {
        // Banners that do not implement ShowViewInterface are still given to the listener, but
        // nothing shows them here.
        if (abBannerAd instanceof ShowViewInterface) {
            ((ShowViewInterface) abBannerAd).showView();
        }
    }

    @Override
    public ABReportData createReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String placementId) {
        // Uses the appId read at construction and the express flag from the latest loadBanner
        // call.
        return AdReportHelper.createReportData(ad, unionPlacementMap, appId, placementId, AdFormat.BANNER_AD.getAdType(), expressMode);
    }

    /**
     * If the context's class name contains the decoded marker, a declared field of the context is
     * read by reflection, and a public no-argument method is invoked on that field's value to get
     * the Activity. If that path throws, the stack trace is printed and null is returned. For any
     * other context, the context itself is cast to Activity.
     */
    public static Activity getActivity(ViewGroup itemView) {
        Activity mActivity = null;
        //Context不是Activity时，通过反射取出对应的Activity
        if (itemView.getContext().getClass().getName().contains(StringDecoder.decode(new byte[]{}, ""))) {
            try {
                Field field = itemView.getContext().getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
                field.setAccessible(true);
                Object obj = field.get(itemView.getContext());

                Method method = obj.getClass().getMethod(StringDecoder.decode(new byte[]{}, ""));
                mActivity = (Activity) method.invoke(obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mActivity = (Activity) itemView.getContext();
        }
        return mActivity;
    }

    /**
     * Returns true only when the top activity of the first task from getRunningTasks(1) has the
     * given class name. A null activity or an empty name returns false without any lookup.
     */
    public static boolean isActivityOnTop(Activity activity, String topActivity) {
        if (activity == null || TextUtils.isEmpty(topActivity))
            return false;
        final ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0 && topActivity.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
            return true;
        }
        return false;
    }

    public void loadBanner(ABAdSlot slot, Deque<ABAdInternalFactory> deque, ABBannerAdListener adListener) {

        // Once destroyed, refresh is cancelled: the interval is set to 0, the pending task is
        // removed, and the shared handler is dropped. If the handler is already null, only the
        // return happens.
        if (destroyCallback != null && destroyCallback.isDestroy()) {
            if (mainHandler != null) {
                refreshSeconds = 0;
                mainHandler.removeCallbacks(refreshTask);
                mainHandler = null;
            }
            return;
        }

        int updateTime = slot.getUpdateTime();
        expressMode = slot.isExpress();
        this.container = slot.getContainer();
        String placementId = slot.getAbPlatformId();
        // With updateTime 60, the first call copies the deque and each later call clears it and
        // refills it from the copy. With updateTime 0, the deque is used exactly as passed.
        if (updateTime > 0 && refreshQueue == null) {
            refreshQueue = new ArrayDeque<>(deque);
        } else if (updateTime > 0 && refreshQueue != null) {
            deque.clear();
            deque.addAll(refreshQueue);
        }
        // Example: 60 stays 60, while 20 or 150 becomes 0. A value of 20 still saves refreshQueue
        // above but never schedules a refresh.
        this.refreshSeconds = updateTime >= 30 && updateTime <= 120 ? updateTime : 0;
        // The context is held weakly so a pending task does not keep it alive. If the context has
        // been collected, the task does nothing.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // Removes this loader's pending task before the field is replaced, so the old task cannot
        // fire alongside the new one.
        if (mainHandler != null && refreshTask != null) {
            mainHandler.removeCallbacks(refreshTask);
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                //自动刷新：上下文仍存在时清空容器并重新加载横幅广告
                if (contextRef.get() != null) {
                    // The container is cleared before the reload. The top-activity check only
                    // chooses a log line; the reload runs in both branches.
                    container.removeAllViews();
                    Activity topActivity = getActivity(container);
                    LogUtils.e(StringDecoder.decode(new byte[]{}, "") + topActivity, true);

                    if (topActivity != null && isActivityOnTop(topActivity, topActivity.getClass().getName())) {
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                    } else {
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                    }
                    // The new loader uses the slot's context and gets refreshQueue as its deque,
                    // so it schedules its own next refresh from there.
                    BannerAdLoader bannerAdLoader = new BannerAdLoader(factory, sortLists, slot.getContext(), destroyCallback);
                    bannerAdLoader.loadBanner(slot, refreshQueue, adListener);
                }
            }
        };
        // The placement id is checked after refreshTask is rebuilt, but this path schedules
        // nothing, so an empty id ends refreshing for this chain.
        if (StringUtils.isEmpty(placementId)) {
            adListener.onAdLoadFailed(AdConstants.errorCode5, AdConstants.message5);
            return;
        }
        //插入到队列第一个
        if (factory != null) {
            // The constructor's factory is tried ahead of the queued factories. The refill above
            // runs first, so the factory is added after the deque is restored.
            deque.offerFirst(factory);
        }
        startLoad(new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(slot)
                //工厂队列
                .mABAdFactoryDeque(deque)
                .adType(AdFormat.BANNER_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABBannerAd>() {
                    @Override
                    public void onLoadSuccess(List<ABBannerAd> list) {
                        if (adListener != null) {
                            // Only the first banner is used, because the config asks for one ad.
                            ABBannerAd abBannerAd = list.get(0);
                            adListener.onAdLoadSucceeded(abBannerAd);
                            showBanner(abBannerAd);
                            // Success and failure both schedule the next refresh, so a failed load
                            // is retried after the same interval. When adListener is null, nothing
                            // is scheduled.
                            scheduleRefresh();
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errorMsg) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(errorCode, errorMsg);
                            scheduleRefresh();
                        }
                    }


                })
                .build());
    }
}
