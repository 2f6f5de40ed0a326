/*
 * Loads ads for one slot by walking a queue of ad-source factories, collecting results until the
 * requested count is reached, a timeout fires or the sources run out. startLoad validates the
 * config, starts a countdown timer and sends the first request. Subclasses report each result back
 * through getFetchCallback, and every result lands in onFetchResult. From there control goes
 * either to loadNext, which asks one source at a time, or to loadBatch, which asks every remaining
 * source at once; the autoEcpm flag picks between them. Ads are checked with the server through
 * ReportManager, whose answers return through response and fail. The shared counters and lists in
 * the fields carry state between these calls, and every finishing path delivers through
 * notifySuccess or callback.onLoadFail.
 */
package com.ab.ads.loader;

import android.content.Context;
import android.util.Log;

import com.ads.sdk.AdConstants;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicFetchDataCallback;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ads.adapter.AdReportItem;
import com.ads.adapter.AdReporter;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.enums.AdErrorType;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.listener.AdListenerBinder;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the actual request (loadFactory), the per-ad report payload
 * (createReportData), the context, the display name and the log tag. Subclasses must deliver
 * request outcomes through the AdRequestInfo overloads of getFetchCallback, because those are the
 * only overloads that reach onFetchResult.
 */
public abstract class BaseAdLoader implements AdCallback {
    // region fields
    public boolean autoEcpm = SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.AUTO_ECPM);
    /**
     * Ad type from the config; startLoad rejects negative values, and createPlatformStat copies
     * the value into every statistics item.
     */
    private int adType;
    /**
     * Countdown started in startLoad with the slot timeout; every finishing path calls stopTimer
     * so that onOver does not deliver a second result.
     */
    private CountDownUtils timer;
    private ABLogicReturnDataCallback callback;
    /**
     * Set only by the timer's onOver. Once it is true, late fetch results are only recorded by
     * reportStats, and server report answers are ignored.
     */
    private boolean timedOut = false;
    private ABAdSlot adSlot;
    /**
     * Most recent request record from a fetch result; notifySuccess reads its request log when it
     * writes the final log lines.
     */
    private AdRequestInfo loadRecord;
    /**
     * Factories left after startLoad removes the first one. loadBatch drains it all at once;
     * loadNext uses it only when pendingFactories is empty.
     */
    private Deque<ABAdInternalFactory> factoryQueue;//广告队列
    /**
     * Built from the placement id after the first result arrives; loadNext takes factories from
     * here before falling back to factoryQueue.
     */
    private Deque<ABAdInternalFactory> pendingFactories; //剩余队列
    /**
     * Ads accepted so far. In sequential mode, later ads enter only after the server approves them
     * in response. In autoEcpm mode, every returned ad is added and filtered later.
     */
    private List adList = new ArrayList();//成功列表
    /**
     * Only the overloads that carry an AdRequestInfo forward to onFetchResult; the two shorter
     * overloads do nothing.
     */
    private ABLogicFetchDataCallback fetchCallback = new ABLogicFetchDataCallback() {
        @Override
        public void onLoadSuccess(List adList) {
        }

        @Override
        public void onLoadFail(int code, String message) {
        }

        @Override
        public void onLoadSuccess(List adList, AdRequestInfo loadRecord) {
            // A success always reaches onFetchResult with code 0 and an empty message.
            onFetchResult(adList, 0, "", true, loadRecord);
        }

        @Override
        public void onLoadFail(int code, String message, AdRequestInfo loadRecord) {
            // A failure reaches onFetchResult with a null list, so downstream code must check
            // isSuccess before it touches the list.
            onFetchResult(null, code, message, false, loadRecord);
        }
    };
    /**
     * App ids keyed by platform ordinal, read from AbAdConfigManager in startLoad.
     */
    private Map<Integer, String> unionAppIdMap;
    /**
     * Created with this loader as its AdCallback, so report outcomes come back through response
     * and fail.
     */
    private ReportManager requester;
    /**
     * One item per GDT, TT, BD or KS factory that has been requested; fill and valid counts are
     * updated in place as results and report answers arrive.
     */
    private List<AdReportItem> platformStats = new ArrayList();
    /**
     * Number of ads still wanted. It is reduced after the first result, recomputed from adList
     * after each sequential report answer, and passed as the request size to loadFactory.
     */
    private int remainingCount;//剩余需要请求的广告个数
    /**
     * Counts sequential report answers whose first flag is false. When no ads are collected, a
     * non-zero value turns the final failure into the refused error (code 16) instead of the no-ad
     * error.
     */
    private int refusedCount;//被拒次数
    /**
     * Accumulates "code, message" text from failed fetches and is appended to the final no-ad
     * error message; some paths overwrite it with a fixed text before a report is sent.
     */
    private String reportLog = "";
    /**
     * These three lists are filled together in startLoad, one step per sortList entry. The
     * placement list only gains an entry when a matching platform key exists, so it can end up
     * shorter than the other two.
     */
    private List<String> unionAppIdList = new ArrayList(); //N个广告源adid
    private List<String> unionPlacementList = new ArrayList(); //N个广告源广告位
    private List<String> sortIdList = new ArrayList(); //N个广告源 标识
    /**
     * Ads from the latest sequential result, held while the server decides on them. The i-th
     * answer flag selects the i-th entry, and the list is cleared after each answer.
     */
    private List pendingAds = new ArrayList();//待上报有效列表，根据上报返回状态决定是否放入最终成功列表
    /**
     * Requested ad count; notifySuccess never delivers more than this many.
     */
    private int adCount;
    /**
     * loadedCount counts factories started by loadBatch, and emptyCount counts loadBatch calls
     * that found the queue empty. When emptyCount catches up with loadedCount, every batched
     * request has answered.
     */
    private int loadedCount = 0;
    private int emptyCount = 0;
    /**
     * Queue size right after the first factory is removed; loadBatch removes exactly this many
     * factories.
     */
    private int factoryCount;
    private Map<AdPlatform, String> unionPlacementMap;
    private String platformId;
    /**
     * Platform ordinals in priority order. After the first result, the list is replaced with the
     * list for the returned placement id, and response uses it to order accepted ads.
     */
    private List<Integer> sortList;
    /**
     * True from startLoad until the first fetch result is handled, so that result takes the setup
     * branch in onFetchResult.
     */
    private boolean initialRound = false;
    /**
     * True when the first request returned ads. In autoEcpm mode, that first ad is always
     * delivered ahead of the server-approved ones.
     */
    private boolean hasFirstAd = false;

    /**
     * expectedCount is the size of the last batch, and responseCount counts every non-initial
     * fetch result. When the two match after a timeout, reportStats sends the collected
     * late-arrival report.
     */
    private int expectedCount = 0;
    private int responseCount = 0;
    /**
     * Filled only by reportStats in autoEcpm mode after a timeout, one entry per late successful
     * batch, and sent together as one report.
     */
    List<String> adPlacementIds = new ArrayList<>();
    List<String> adSourceNames = new ArrayList<>();
    List<String> adSourceIds = new ArrayList<>();
    /**
     * Every non-null non-initial result list. Its size is compared with the remaining impression
     * total to detect the last expected answer.
     */
    private List responseBatches = new ArrayList(); //每次获取到数据的结果列表
    // endregion

    // region public methods
    public void startLoad(ABLogicConfig config) {

        // Per-load counters are reset here because a loader instance may be started again.
        reportLog = "";
        refusedCount = 0;
        adSlot = config.getAdSlot();
        boolean isLinkage = config.isLinkage();
        callback = config.getCallBack();
        adCount = config.getAdCount();
        // Before any result arrives, all of the requested count is still outstanding.
        remainingCount = adCount;
        unionPlacementMap = adSlot.getUnionPlacementMap();
        platformId = adSlot.getAbPlatformId();
        factoryQueue = config.getABAdFactoryDeque();
        adType = config.getAdType();
        sortList = config.getSortLists();

        // Each missing or invalid input stops the load with a RuntimeException before any request
        // or timer is started.
        if (adType < 0) {
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (adSlot.getContext() == null) {
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (callback == null) {
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (unionPlacementMap == null) {
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (adSlot == null) {
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (!isLinkage && platformId == null) {
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (factoryQueue == null)
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));

        if (factoryQueue.size() == 0)
            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));

        // The first factory is consumed here and must report the BELLALOR platform; only the
        // factories after it count toward factoryCount.
        ABAdInternalFactory currentFactory = factoryQueue.removeFirst();
        if (currentFactory == null) {

            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        if (!(currentFactory instanceof ABFactoryPlatformInterface)
                || ((ABFactoryPlatformInterface) currentFactory).getPlatform() != PlatformType.BELLALOR) {

            throw new RuntimeException(com.absdka.a(new byte[]{}, ""));
        }
        // Builds the three parallel report lists in sortList order; for example, a sortList of [2,
        // 0] yields app ids for ordinals 2 then 0 and sort ids "2" and "0".
        unionAppIdMap = AbAdConfigManager.getInstance().getUnionAppIdMap();
        for (int i : sortList) {
            unionAppIdList.add(unionAppIdMap.get(i));
            Set<AdPlatform> unionPlacementKeys = unionPlacementMap.keySet();
            for (AdPlatform key : unionPlacementKeys) {
                // The placement is found by matching the enum ordinal to the sort value, and only
                // the first matching key is used.
                if (key.ordinal() == i) {
                    unionPlacementList.add(unionPlacementMap.get(key));
                    break;
                }
            }
            sortIdList.add(i + "");
        }

        // Measured after the first factory was removed, so a queue of four factories gives a
        // factoryCount of 3.
        factoryCount = factoryQueue.size();
        // Earlier results and statistics are cleared so that a reused loader reports only this
        // load.
        platformStats.clear();
        adList.clear();

        loadedCount = 0;
        emptyCount = 0;

        requester = new ReportManager(this);
        // On timeout, autoEcpm mode delivers only the first ad (and fails if there is none), while
        // sequential mode delivers everything collected so far. Either way, the statistics are
        // sent afterwards.
        timer = new CountDownUtils(getContext(), adSlot.getTimeout(), new CountDownUtils.OnOverListener() {
            @Override
            public void onOver() {
                timedOut = true;
                if (adList.size() > 0) {
                    if (autoEcpm) {
                        // In autoEcpm mode, batched ads in adList are not yet approved, so without
                        // a first ad the timeout fails even when adList is not empty.
                        if (hasFirstAd) {
                            List firstAd = new ArrayList();
                            firstAd.add(adList.get(0));
                            notifySuccess(firstAd);
                        } else {
                            callback.onLoadFail(AdConstants.errorCode8, getAdName() + AdConstants.message8);
                        }
                    } else {
                        notifySuccess(adList);
                        LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + getAdName()
                                + com.absdka.a(new byte[]{}, "") + adList.size()
                                + com.absdka.a(new byte[]{}, ""), true);
                    }
                } else {
                    callback.onLoadFail(AdConstants.errorCode8, getAdName() + AdConstants.message8);
                    LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + getAdName()
                            + com.absdka.a(new byte[]{}, ""), true);
                }
                AdReporter.reportItems(adSlot.getAbPlatformId(),
                        platformStats, loadRecord);
            }

            @Override
            public void onTick(int seconds) {
                LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + getAdName() + " " + seconds, true);
            }
        });
        // The timer starts before the first request, so the timeout also covers the first request.
        timer.startTimer();
        initialRound = true;
        LogUtils.d(getAdName() + com.absdka.a(new byte[]{}, ""), false);
        // The first request asks for the full count and uses a fresh request record, which later
        // calls pass along.
        loadFactory(currentFactory, remainingCount, adSlot, new AdRequestInfo());
    }

    /**
     * Returns the head of factoryQueue without removing it, or null when the queue is empty.
     */
    private ABAdInternalFactory peekFactory() {
        if (factoryQueue.isEmpty()) return null;
        else return factoryQueue.getFirst();
    }

    /**
     * Central handler for every fetch outcome. The first result sets up the follow-up queue and
     * sort order; later results feed either the batch path or the sequential report path. After a
     * timeout, results are only recorded.
     */
    private void onFetchResult(List adList, int code, String msg,
                               boolean isSuccess, AdRequestInfo loadRecord) {
        // Listeners are bound before any other step, so ads collected from this result, even after
        // a timeout, report their events against this request record.
        this.loadRecord = loadRecord;
        bindAdListeners(adList, loadRecord);
        // The first result carries the placement id that decides the follow-up factories and the
        // sort order, so these are built here and not in startLoad.
        if (initialRound) {
            AbAdConfigManager.getInstance().updateFrequencySortList(loadRecord.getFrequencySortList());
            pendingFactories = FactoryQueueBuilder.buildQueue(loadRecord.getPlacementId(),
                    adSlot.getUnionPlacementMap());
            sortList = AbAdConfigManager.getInstance().getListByAdPlacementId(loadRecord.getPlacementId());
            String sort="";
            for (int i = 0; i < sortList.size(); i++) {
                sort += sortList.get(i) + "";
            }
            LogUtils.e(sort,true);
            loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + sort);
        }

        // The first result is excluded from the batch count and the response count, so both count
        // follow-up requests only.
        if (!initialRound && null != adList) {

            responseBatches.add(adList);
        }
        if (!initialRound) {
            responseCount++;
        }
        // Late results after a timeout are passed only to reportStats; the caller has already
        // received a result from onOver.
        if (timedOut) {
            stopTimer();
            reportStats(adList, isSuccess, loadRecord);
            LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + isSuccess, true);
            return;
        }

        LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + isSuccess + com.absdka.a(new byte[]{}, "") + initialRound + "    " + (isSuccess ? com.absdka.a(new byte[]{}, "") + adList.size() : ""), true);
        if (!isSuccess) {
            reportLog += code + com.absdka.a(new byte[]{}, "") + msg + com.absdka.a(new byte[]{}, "");
        }
        // If the timeout fired before the first result, this branch is never reached, because the
        // timed-out return comes first.
        if (initialRound) {
            initialRound = false;
            if (isSuccess) {
                hasFirstAd = true;
                this.adList.addAll(adList);
            }
            if (isSuccess) {
                // With adCount 3 and a first result of 1 ad, remainingCount becomes 2. A failed
                // first request restores the full count of 3.
                remainingCount = remainingCount - adList.size();
            } else {
                remainingCount = adCount;
            }
            // If the first source alone fills the request, nothing else is requested and the ads
            // are delivered at once.
            if (remainingCount <= 0) {
                stopTimer();
                notifySuccess(this.adList);
            } else {
                if (autoEcpm) {
                    loadBatch(code, msg, loadRecord);
                } else {
                    loadNext(code, msg, loadRecord);
                }
            }
        } else {
            // fillCount is set on the statistics item whose platform matches the first returned
            // ad; items for other platforms are left as they are.
            if (!platformStats.isEmpty() && isSuccess) {
                int ordinal = getPlatformOrdinal(adList.get(0));
                for (AdReportItem stat : platformStats) {
                    if (stat.platform == ordinal) {
                        stat.fillCount = adList.size();
                        break;
                    }
                }
            }
            // In autoEcpm mode, every returned ad is kept for now, and the server decides later
            // which ones survive.
            if (isSuccess&&autoEcpm) {
                this.adList.addAll(adList);
            }
            if (autoEcpm) {
                loadBatch(code, msg, loadRecord);
            } else {

                // Sequential mode holds the new ads in pendingAds and asks the server about them;
                // the next source is requested only when the answer arrives in response or fail.
                // If no report data can be built, the ads are dropped and the next source is
                // tried.
                if (isSuccess) {
                    List<ABReportData> reportDataList = buildReportDataList(adList, unionPlacementMap,
                            platformId);
                    if (null != reportDataList && reportDataList.size() > 0) {
                        pendingAds.addAll(adList);
                        requestReport(requester, reportDataList, loadRecord);

                    } else {
                        loadNext(code, msg, loadRecord);
                    }
                } else {
                    loadNext(code, msg, loadRecord);
                }
            }
        }
    }

    /**
     * The first matching ad type in this order wins; items of none of these types are left without
     * listeners.
     */
    private void bindAdListeners(List adList, AdRequestInfo loadRecord) {
        if (adList != null && adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {

                if (adList.get(i) instanceof ABRewardVideoAd) {
                    AdListenerBinder.bind((ABRewardVideoAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                } else if (adList.get(i) instanceof ABSplashAd) {
                    AdListenerBinder.bind((ABSplashAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                } else if (adList.get(i) instanceof ABInterstitialAd) {
                    AdListenerBinder.bind((ABInterstitialAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                } else if (adList.get(i) instanceof ABBannerAd) {
                    AdListenerBinder.bind((ABBannerAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                } else if (adList.get(i) instanceof ABFullScreenVideoAd) {
                    AdListenerBinder.bind((ABFullScreenVideoAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                } else if (adList.get(i) instanceof ABNativeExpressAd) {
                    AdListenerBinder.bind((ABNativeExpressAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                } else if (adList.get(i) instanceof ABNativeAd) {
                    AdListenerBinder.bind((ABNativeAd) adList.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), loadRecord);
                }
            }
        }
    }

    /**
     * Records a result that arrived after the timeout. Sequential mode sends one report per late
     * batch at once. autoEcpm mode collects the batches and sends one report when the last
     * expected batch has answered.
     */
    private void reportStats(List adList, boolean isSuccess, AdRequestInfo loadRecord) {
        // Late failures and late first-round results are skipped here, because initialRound is
        // still true if the timeout came first.
        if (isSuccess && adList.size() > 0 && !initialRound) {
            reportLog = com.absdka.a(new byte[]{}, "");
            Object adObj = adList.get(0);
            if (adObj instanceof BaseAttributeInterface) {
                String unionPlacementId = ((BaseAttributeInterface) adObj).unionPlacementId();
                int ordinal = ((BaseAttributeInterface) adObj).getAdSourcePlatform().ordinal();
                String mUnionAppId = "";
                if (unionAppIdMap != null)
                    mUnionAppId = unionAppIdMap.get(ordinal);
                if (autoEcpm) {
                    adSourceNames.add(mUnionAppId);
                    adPlacementIds.add(unionPlacementId);
                    adSourceIds.add(ordinal + "");
                } else {

                    LogUtils.e(com.absdka.a(new byte[]{}, ""), true);
                    List placementIds = new ArrayList();
                    placementIds.add(unionPlacementId);
                    List appIds = new ArrayList();
                    appIds.add(mUnionAppId);
                    List platformIds = new ArrayList();
                    platformIds.add(ordinal + "");
                    requester.sendListReport(platformId, placementIds, appIds, AdErrorType.TIME_OUT.getAdType() + "", reportLog, platformIds, loadRecord);
                }
            }

        }
        // Runs on every late result, including failed ones, so the collected report is sent once
        // the response count reaches the batch size.
        if (autoEcpm && expectedCount == responseCount) {
            LogUtils.e(com.absdka.a(new byte[]{}, ""), true);
            requester.sendListReport(platformId, adPlacementIds, adSourceNames, AdErrorType.TIME_OUT.getAdType() + "", reportLog,
                    adSourceIds, loadRecord);
        }
    }

    /**
     * Sequential step: either requests the next source with a computed count, or finishes by
     * delivering the collected ads or reporting why there are none.
     */
    private void loadNext(int code, String message, AdRequestInfo loadRecord) {
        // Continues only while fewer ads than requested are held and a factory is left in either
        // queue.
        if (adList.size() < adCount && (!factoryQueue.isEmpty() || !pendingFactories.isEmpty())) {

            // Factories from pendingFactories are handled under the impression rules; factoryQueue
            // is used only after pendingFactories runs out.
            if (pendingFactories != null && pendingFactories.size() > 0) {
                if (loadRecord.hasImpressionConfig()) {
                    int totalRemainImpressionCount = loadRecord.getImpressionConfig().getTotalRemainImpressionCount();
                    // When the number of received batches equals the remaining impression total,
                    // this is treated as the last expected answer and the load finishes.
                    if (totalRemainImpressionCount > 0 && totalRemainImpressionCount == responseBatches.size()) {//最后一次结果返回
                        stopTimer();
                        if (adList.size() > 0) {
                            loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + adList.size());
                            notifySuccess(adList);
                        } else {
                            callback.onLoadFail(AdConstants.errorCode17, AdConstants.message17);
                            LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, ""), true);
                        }
                    } else {
                        // The factory is removed before the impression checks, so a factory is
                        // used up even on the paths that finish without requesting.
                        ABAdInternalFactory currentFactory = pendingFactories.removeFirst();
                        AdReportItem stat = createPlatformStat(currentFactory);
                        if (stat != null) {
                            platformStats.add(stat);
                        }

                        if (loadRecord.getImpressionConfig().isImpressionFlag()) {//曝光方案
                            // A remaining impression total of zero means no more requests may be
                            // made, so the load finishes with whatever has been collected.
                            if (totalRemainImpressionCount == 0) {
                                stopTimer();
                                if (adList.size() > 0) {
                                    String adLists = "";
                                    for (int j = 0; j < adList.size(); j++) {
                                        adLists = adLists + adList.get(j).getClass() + "\t";
                                    }
                                    loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + adList.size() + com.absdka.a(new byte[]{}, "") + adLists);
                                    notifySuccess(adList);
                                } else {
                                    loadRecord.setRequestLog(loadRecord.getRequestLog() + "");
                                    callback.onLoadFail(AdConstants.errorCode17, AdConstants.message17);
                                    LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, ""), true);
                                }
                                return;
                            }
                            // The impression count for this factory is looked up by platform type
                            // across every map in the list; a later match overwrites an earlier
                            // one, and no match leaves it at 0.
                            int platformType = ((ABFactoryPlatformInterface) currentFactory).getPlatform().getPlatformType();
                            int impressionCount = 0;

                            for (int i = 0; i < loadRecord.getImpressionCountList().size(); i++) {
                                Map<Integer, Integer> map = loadRecord.getImpressionCountList().get(i);
                                Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
                                for (Map.Entry<Integer, Integer> entry : entrySet) {
                                    if (platformType == entry.getKey()) {
                                        //找到对应广告位
                                        impressionCount = entry.getValue();
                                    }
                                }
                            }
                            // The request size is the smallest of remainingCount, this platform's
                            // impression count and the remaining total (the platform count is
                            // ignored when it is 0). For example, remaining 3, platform count 2
                            // and total 5 request 2; remaining 3, platform count 0 and total 1
                            // request 1.
                            if (impressionCount > 0) {
                                if (impressionCount <= totalRemainImpressionCount) {
                                    if (impressionCount >= remainingCount) {
                                        loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + currentFactory.getClass() + com.absdka.a(new byte[]{}, "") + remainingCount + com.absdka.a(new byte[]{}, ""));
                                        loadFactory(currentFactory, remainingCount, adSlot, loadRecord);
                                    } else {
                                        loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + currentFactory.getClass() + com.absdka.a(new byte[]{}, "") + impressionCount + com.absdka.a(new byte[]{}, ""));
                                        loadFactory(currentFactory, impressionCount, adSlot, loadRecord);
                                    }
                                    LogUtils.d(getAdName() + com.absdka.a(new byte[]{}, ""), false);
                                } else {
                                    LogUtils.d(getAdName() + com.absdka.a(new byte[]{}, ""), false);
                                    if (totalRemainImpressionCount >= remainingCount) {
                                        loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + currentFactory.getClass() + com.absdka.a(new byte[]{}, "") + remainingCount + com.absdka.a(new byte[]{}, ""));
                                        loadFactory(currentFactory, remainingCount, adSlot, loadRecord);
                                    } else {
                                        loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + currentFactory.getClass() + com.absdka.a(new byte[]{}, "") + totalRemainImpressionCount + com.absdka.a(new byte[]{}, ""));
                                        loadFactory(currentFactory, totalRemainImpressionCount, adSlot, loadRecord);
                                    }
                                }
                            } else {
                                if (totalRemainImpressionCount >= remainingCount) {
                                    loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + currentFactory.getClass() + com.absdka.a(new byte[]{}, "") + remainingCount + com.absdka.a(new byte[]{}, ""));
                                    loadFactory(currentFactory, remainingCount, adSlot, loadRecord);
                                } else {
                                    loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + currentFactory.getClass() + com.absdka.a(new byte[]{}, "") + totalRemainImpressionCount + com.absdka.a(new byte[]{}, ""));
                                    loadFactory(currentFactory, totalRemainImpressionCount, adSlot, loadRecord);
                                }
                            }
                        } else {
                            LogUtils.d(getAdName() + com.absdka.a(new byte[]{}, ""), false);
                            loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, ""));
                            loadFactory(currentFactory, remainingCount, adSlot, loadRecord);
                        }
                    }
                } else {

                    // Without an impression config, the pending queue is not used, and the load
                    // finishes here with the ads collected so far.
                    stopTimer();
                    if (adList.size() > 0) {
                        String adLists = "";
                        for (int j = 0; j < adList.size(); j++) {
                            adLists = adLists + adList.get(j).getClass() + "\t";
                        }
                        loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + adList.size() + com.absdka.a(new byte[]{}, "") + adLists);
                        notifySuccess(adList);
                    } else {
                        loadRecord.setRequestLog(loadRecord.getRequestLog() + "");
                        callback.onLoadFail(AdConstants.errorCode17, AdConstants.message17);
                        LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, ""), true);
                    }
                }
            } else {
                // Plain sequential path: the next queued factory is asked for the full remaining
                // count.
                ABAdInternalFactory factory = factoryQueue.removeFirst();
                AdReportItem stat = createPlatformStat(factory);
                if (stat != null) {
                    platformStats.add(stat);
                }
                LogUtils.d(getAdName() + com.absdka.a(new byte[]{}, ""), false);
                loadFactory(factory, remainingCount, adSlot, loadRecord);
                loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, ""));
            }
        } else {
            // End of sequential loading: ads are delivered if any were collected. Otherwise, a
            // refused report and error 16 are sent if the server rejected a leading ad, or a no-ad
            // report and error 1 with the collected failure text.
            stopTimer();
            if (null != callback) {
                if (adList.size() > 0) {
                    loadRecord.setRequestLog(loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, "") + adList.size());
                    notifySuccess(adList);
                } else {
                    if (this.refusedCount > 0) {
                        reportLog = com.absdka.a(new byte[]{}, "");
                        requester.sendListReport(platformId, unionPlacementList, unionAppIdList, AdErrorType.REFUSED_AD.getAdType() + "", reportLog, sortIdList, loadRecord);
                        callback.onLoadFail(AdConstants.errorCode16, AdConstants.message16);
                    } else {
                        requester.sendListReport(platformId, unionPlacementList, unionAppIdList, AdErrorType.NOT_AD.getAdType() + "", reportLog, sortIdList, loadRecord);
                        callback.onLoadFail(AdConstants.errorCode1, AdConstants.message1 + "  " + reportLog);
                    }
                    LogUtils.e(getLogTag(), reportLog, true);

                }
            }
            // Statistics are sent on every finishing path through this branch, even when callback
            // is null.
            AdReporter.reportItems(platformId, platformStats, loadRecord);
        }
    }

    /**
     * autoEcpm step: the first call starts every remaining factory at once. Each later result
     * calls this again with an empty queue, and the load finishes once every batched request has
     * answered.
     */
    private void loadBatch(int code, String message, AdRequestInfo loadRecord) {
        ABAdInternalFactory firstFactory = peekFactory();
        if (firstFactory != null) {
            List<ABAdInternalFactory> batchFactories = new ArrayList<>();
            // Removes exactly factoryCount factories; each one is counted in loadedCount and, if
            // its platform is tracked, gets a statistics item.
            for (int j = 0; j < factoryCount; j++) {
                AdReportItem stat = createPlatformStat(peekFactory());
                if (stat != null) {
                    platformStats.add(stat);
                }
                loadedCount = loadedCount + 1;
                batchFactories.add(factoryQueue.removeFirst());
            }
            // Every factory in the batch is asked for the same remainingCount, so together they
            // may return more ads than needed; the selection in response trims the result back to
            // adCount.
            expectedCount = batchFactories.size();
            for (int j = 0; j < batchFactories.size(); j++) {
                LogUtils.d(getAdName() + com.absdka.a(new byte[]{}, ""), false);
                loadFactory(batchFactories.get(j), remainingCount, adSlot, loadRecord);
            }
        } else {

            // With 3 batched factories, loadedCount is 3. Each of the three results calls this
            // branch, so emptyCount reaches 1, 2 and then 3, and the finishing step runs on the
            // third.
            emptyCount = emptyCount + 1;
            LogUtils.e(getLogTag(), getAdName() + com.absdka.a(new byte[]{}, "") + loadedCount + com.absdka.a(new byte[]{}, "") + emptyCount, true);
            if (loadedCount <= emptyCount) {
                stopTimer();
                List<ABReportData> reportDataList = buildReportDataList(adList, unionPlacementMap,
                        platformId);
                LogUtils.e(getLogTag(), getAdName() + com.absdka.a(new byte[]{}, "") + reportDataList.size(), true);
                for (int i = 0; i < reportDataList.size(); i++) {
                    LogUtils.e(getLogTag(), getAdName() + com.absdka.a(new byte[]{}, "") + reportDataList.get(i).getPlatform_type(), true);
                }
                // If any collected ad produces report data, delivery waits for the server answer
                // in response; otherwise the ads are delivered as they are, or a no-ad error is
                // reported.
                if (null != reportDataList && reportDataList.size() > 0) {
                    requestReport(requester, reportDataList, loadRecord);
                } else {
                    if (null != adList && adList.size() > 0) {
                        notifySuccess(adList);
                    } else {
                        requester.sendListReport(platformId, unionPlacementList, unionAppIdList, AdErrorType.NOT_AD.getAdType() + "", reportLog, sortIdList, loadRecord);
                        callback.onLoadFail(AdConstants.errorCode1, AdConstants.message1 + "  " + reportLog);
                    }
                }
            }
        }
    }

    /**
     * Handles a failed report request. Error-report failures are only logged. A failed data report
     * ends the load with error 15 in autoEcpm mode, or drops the pending ads and moves on to the
     * next source in sequential mode.
     */
    @Override
    public void fail(int code, String message, int requestType, Object tag, Exception e) {
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_ERROR_REPORT) {

            LogUtils.e(com.absdka.a(new byte[]{}, ""), true);
            return;
        } else if (requestType == ABConstants.AB_REQUEST_CODE.UNION_DATA_REPORT) {
            // After a timeout, the caller already has a result, so report outcomes are ignored.
            if (timedOut) {
                return;
            }
            AdRequestInfo loadRecord = null;
            if (tag instanceof AdRequestInfo) {
                loadRecord = (AdRequestInfo) tag;
            }
            LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + getAdName() + com.absdka.a(new byte[]{}, ""), false);

            if (autoEcpm) {
                if (callback != null)
                    callback.onLoadFail(AdConstants.errorCode15, AdConstants.message15);
            } else {
                pendingAds.clear();
                loadNext(code, message, loadRecord);
            }
        }
    }

    /**
     * Handles the server answer to a data report: a JSON array of booleans, one flag per submitted
     * ad.
     */
    @Override
    public void response(int requestType, Object data, String message, Object tag) {
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_ERROR_REPORT) {

            LogUtils.e(com.absdka.a(new byte[]{}, ""), true);
        } else if (requestType == ABConstants.AB_REQUEST_CODE.UNION_DATA_REPORT) {
            if (timedOut) {
                return;
            }
            AdRequestInfo loadRecord = null;
            if (tag instanceof AdRequestInfo) {
                loadRecord = (AdRequestInfo) tag;
            }
            LogUtils.e(getLogTag(), com.absdka.a(new byte[]{}, "") + getAdName() + com.absdka.a(new byte[]{}, "") + data.toString(), true);
            if (autoEcpm) {
                // The parsed flags decide which batched ads survive; counting the true flags here
                // feeds only the log line.
                List<Boolean> booleanList = new Gson().fromJson(data.toString(),
                        new TypeToken<List<Boolean>>() {
                        }.getType());
                try {
                    int size = booleanList.size();
                    int trueCount = 0;
                    for (Boolean aBoolean : booleanList) {
                        if (aBoolean!=null&&aBoolean) {
                            trueCount++;
                        }
                    }
                    LogUtils.e(com.absdka.a(new byte[]{}, "")+size+com.absdka.a(new byte[]{}, "")+trueCount,false);
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), false);
                }

                // The first-round ad is moved out of adList into the result before the flags are
                // applied, so flag i is matched against the i-th ad that remains.
                List<Object> resultAds = new ArrayList<>();
                if (hasFirstAd) {
                    resultAds.add(adList.get(0));
                    adList.remove(0);
                }
                List<Object> tempList = new ArrayList<>();

                // Ads beyond the length of the flag list are treated as rejected.
                for (int i = 0; i < adList.size(); i++) {
                    if (i < booleanList.size() && booleanList.get(i)) {
                        tempList.add(adList.get(i));
                    }
                }
                // Accepted ads are taken in sortList priority order until adCount is reached.
                // Accepted ads whose platform is not in sortList are never selected. For example,
                // with sortList [3, 1], adCount 2 and a first ad, only one ad from platform 3 is
                // added.
                for (int i = 0; i < sortList.size(); i++) {
                    int sortId = sortList.get(i);
                    if (resultAds.size() >= adCount) {
                        break;
                    }
                    for (int j = 0; j < tempList.size(); j++) {
                        int sdkPlatform = getPlatformOrdinal(tempList.get(j));
                        if (sdkPlatform == sortId) {
                            if (resultAds.size() < adCount) {
                                resultAds.add(tempList.get(j));
                            } else {
                                break;
                            }
                        }
                    }
                }
                // validCount counts every accepted ad per platform, including ads that the
                // priority selection left out.
                for (int i = 0; i < tempList.size(); i++) {
                    int sdkPlatform = getPlatformOrdinal(tempList.get(i));
                    for (AdReportItem stat : platformStats) {
                        if (stat.platform == sdkPlatform) {
                            stat.validCount++;
                            break;
                        }
                    }
                }
                AdReporter.reportItems(platformId,
                        platformStats, loadRecord);
                boolean anyAccepted = false;
                for (Boolean bean : booleanList) {
                    if (bean != null && bean) {
                        anyAccepted = true;
                        break;
                    }
                }
                // The load fails only when the server accepted nothing and there is no first ad;
                // otherwise it delivers the selection, which may be only the first ad.
                if (!anyAccepted && !hasFirstAd) {
                    reportLog = com.absdka.a(new byte[]{}, "");
                    requester.sendListReport(platformId, unionPlacementList, unionAppIdList, AdErrorType.REFUSED_AD.getAdType() + "", reportLog, sortIdList, loadRecord);
                    callback.onLoadFail(AdConstants.errorCode16, AdConstants.message16);
                } else {
                    notifySuccess(resultAds);
                }
            } else {
                // Sequential mode: approved pending ads join adList, and loading continues with
                // the next source.
                List<Boolean> booleans = new Gson().fromJson(data.toString(),
                        new TypeToken<List<Boolean>>() {
                        }.getType());

                if (booleans != null && booleans.size() > 0) {
                    for (int i = 0; i < booleans.size(); i++) {
                        // Flags beyond the number of pending ads are ignored.
                        if (booleans.get(i) && i <= pendingAds.size() - 1) {
                            adList.add(pendingAds.get(i));
                        }
                    }
                }
                // Only the first flag counts as a refusal, so a single answer adds at most 1 to
                // refusedCount.
                if (booleans != null && booleans.size() > 0) {
                    Boolean aBoolean = booleans.get(0);
                    if (aBoolean != null && !aBoolean) {
                        refusedCount = refusedCount + 1;
                    }
                }
                // All true flags are credited to the statistics item of the first pending ad's
                // platform, since one sequential result comes from one source.
                if (pendingAds.size() > 0) {
                    int ordinal = getPlatformOrdinal(pendingAds.get(0));
                    for (AdReportItem stat : platformStats) {
                        if (stat.platform == ordinal) {
                            for (Boolean aBoolean : booleans) {
                                if (aBoolean != null && aBoolean) {
                                    stat.validCount++;
                                }
                            }
                            break;
                        }
                    }
                }
                pendingAds.clear();
                // With adCount 3 and 2 ads held, remainingCount becomes 1, and loadNext then stops
                // or requests 1 more.
                remainingCount = adCount - adList.size();
                LogUtils.e(com.absdka.a(new byte[]{}, "") + remainingCount, true);
                LogUtils.e(com.absdka.a(new byte[]{}, "") + adList.size(), true);
                loadNext(AdConstants.errorCode1, AdConstants.message1, loadRecord);
            }

        }
    }

    /**
     * Subclasses must route request outcomes through this callback for the loader to make
     * progress.
     */
    public ABLogicFetchDataCallback getFetchCallback() {
        return fetchCallback;
    }
    // endregion

    // region private methods
    private int getPlatformOrdinal(Object adObj) {

        // Returns -1 for objects without source attributes; an enum ordinal is never negative, so
        // -1 matches no statistics item and no sort id.
        int adSourcePlatform = -1;
        if (adObj instanceof BaseAttributeInterface) {
            adSourcePlatform = ((BaseAttributeInterface) adObj).getAdSourcePlatform().ordinal();
        }
        return adSourcePlatform;
    }

    /**
     * 创建统计
     */
    private AdReportItem createPlatformStat(ABAdInternalFactory factory) {
        // Only GDT, TT, BD and KS factories get statistics items; any other platform returns null,
        // and callers skip the null.
        AdReportItem stat = null;
        if (factory instanceof ABFactoryPlatformInterface &&
                ((ABFactoryPlatformInterface) factory).getPlatform() == PlatformType.GDT) {
            stat = new AdReportItem();
            stat.appId = AbAdConfigManager.getInstance().getGdtId();
            stat.placementId = unionPlacementMap.get(AdPlatform.kGDTPlatform);
            stat.platform = AdPlatform.kGDTPlatform.ordinal();
        } else if (factory instanceof ABFactoryPlatformInterface &&
                ((ABFactoryPlatformInterface) factory).getPlatform() == PlatformType.TT) {
            stat = new AdReportItem();
            stat.appId = AbAdConfigManager.getInstance().getTtAppId();
            stat.placementId = unionPlacementMap.get(AdPlatform.kTTPlatform);
            stat.platform = AdPlatform.kTTPlatform.ordinal();
        } else if (factory instanceof ABFactoryPlatformInterface &&
                ((ABFactoryPlatformInterface) factory).getPlatform() == PlatformType.BD) {
            stat = new AdReportItem();
            stat.appId = AbAdConfigManager.getInstance().getBdAppId();
            stat.placementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
            stat.platform = AdPlatform.kBDPlatform.ordinal();
        } else if (factory instanceof ABFactoryPlatformInterface &&
                ((ABFactoryPlatformInterface) factory).getPlatform() == PlatformType.KS) {
            stat = new AdReportItem();
            stat.appId = AbAdConfigManager.getInstance().getKsAppId();
            stat.placementId = unionPlacementMap.get(AdPlatform.kKSPlatform);
            stat.platform = AdPlatform.kKSPlatform.ordinal();
        }
        // requestCount holds remainingCount at creation time, which can be larger than the count
        // actually requested on the impression-limited paths.
        if (stat != null) {
            stat.adType = adType;
            stat.requestCount = remainingCount;
        }
        return stat;
    }

    /**
     * Final delivery. A null list becomes an empty one, and a longer list is cut to its first
     * adCount entries with subList.
     */
    private void notifySuccess(List adList) {
        if (null == adList) {
            adList = new ArrayList();
        }
        if (null != callback) {
            LogUtils.w(com.absdka.a(new byte[]{}, ""), true);
            LogUtils.w(com.absdka.a(new byte[]{}, "") + loadRecord.getRequestLog() + com.absdka.a(new byte[]{}, ""), false);
            LogUtils.w(com.absdka.a(new byte[]{}, ""), true);
            if (adList.size() > adCount) {

                callback.onLoadSuccess(adList.subList(0, adCount));
            } else {

                callback.onLoadSuccess(adList);
            }
        }
    }

    /**
     * Every finishing path calls this to cancel the countdown, so that onOver cannot deliver a
     * second result.
     */
    private void stopTimer() {
        timer.stopTimer();
    }

    /**
     * 封装上报数据
     */
    public List<ABReportData> buildReportDataList(List adList, Map<AdPlatform, String> unionPlacementMap, String platformId) {
        // Entries for which createReportData returns null are skipped, so the result can be
        // shorter than adList, and it is empty when no ad qualifies.
        List<ABReportData> reportDataList = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {

            ABReportData reportData = createReportData(adList.get(i), unionPlacementMap,
                    platformId);
            if (null == reportData) continue;

            reportDataList.add(reportData);
        }
        return reportDataList;
    }

    //子类的工厂request实现
    public abstract void loadFactory(ABAdInternalFactory factory, int adCount, ABAdSlot adSlot, AdRequestInfo loadRecord);

    //子类的工厂上报数据封装
    public abstract ABReportData createReportData(Object adObject, Map<AdPlatform, String> unionPlacementMap,
                                                  String placementId);

    /**
     * Context handed to the countdown timer when startLoad creates it.
     */
    public abstract Context getContext();

    /**
     * Name prefixed to log lines and to the timeout error message.
     */
    public abstract String getAdName();

    /**
     * Tag used for this loader's log output.
     */
    public abstract String getLogTag();

    //提交上报数据
    public void requestReport(ReportManager requester, List<ABReportData> reportDataList, AdRequestInfo loadRecord) {
        // Sends the server check for the given ads; the answer comes back through response or fail
        // under the data-report request type.
        requester.sendDataReport(reportDataList, loadRecord);
    }
    // endregion
}
