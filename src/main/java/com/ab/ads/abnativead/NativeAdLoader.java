/*
 * Loads native ads for one or more placement ids, turns the server's JSON reply into AdItem and
 * ABAdData objects, and reports the outcome to the listener. loadAd throttles repeated calls, then
 * either replays a cached reply through response() or asks ReportManager to send a request.
 * Replies come back through response() and failures through fail(), which dispatch on the request
 * type. For an ad fetch, each placement is parsed by parseAdItem, stored in adCache, and passed to
 * bindAdObject and fillAdData, which append ABAdNative and NativeAdRenderer objects and fire
 * onLoaded after the last placement. Click and impression tracking read links from adCache, so
 * they need an earlier successful fetch for that placement; adRecord is mutable state shared by
 * response, fail and fillAdData.
 */
package com.ab.ads.abnativead;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.StringDecoder;
import com.ads.sdk.AdConstants;
import com.ads.sdk.AdLoadTask;
import com.ads.sdk.AdSourceType;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.modulebase.AdModule;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.ABAdFrequencyResult;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdItem;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.entity.TraceInfo;
import com.ab.ads.entity.express.ExpressAdBean;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad ids, the listener, per-placement status and the start/response/fail hooks are inherited from
 * AdLoadTask and used here without being redefined.
 */
public class NativeAdLoader extends AdLoadTask {

    /**
     * Log tag for parse and response messages; it ends with this class's simple name.
     */
    private final static String tag = StringDecoder.decode(new byte[]{}, "") + NativeAdLoader.class.getSimpleName();

    /**
     * Tag for the debug and throttle logs in loadAd and handleClick, taken from ABAdNative's
     * simple name.
     */
    private final static String nativeTag = ABAdNative.class.getSimpleName();

    /**
     * Body of the last AD_GET reply, kept so a later AD_EXPRESS_GET reply can fill ad fields from
     * it; it stays null until an AD_GET reply with data arrives.
     */
    private JSONObject responseJson;

    /**
     * Sends flow requests and tracking reports; it is constructed with this loader as its
     * argument.
     */
    private ReportManager requester;

    /**
     * Maps a placement id to its parsed AdItem, and gets an entry only when the item's isAdGet()
     * is true. getAdItem returns null for any other id, and handleClick, getClickLink and
     * trackImpression read from that result, so each needs an entry to exist first.
     */
    private Map<String, AdItem> adCache;
    /**
     * Set to true for a placement once an AD_IMPRESSION reply has been handled; trackImpression
     * then stops sending reports for it.
     */
    private Map<String, Boolean> cacheAdLoadMap;

    /**
     * One ABAdNative is appended for each ad bound by fillAdData; nothing here clears it, so
     * successive loads add to the same list.
     */
    private List<ABAdNative> nativeAds;

    /**
     * Kept in step with nativeAds: each fillAdData call appends one renderer built from the same
     * ABAdData.
     */
    private List<NativeAdRenderer> nativeAdList;

    private List<ABAdData> adDataList;

    /**
     * Needed to construct each NativeAdRenderer in fillAdData.
     */
    private Context context;

    /**
     * elapsedRealtime of the last accepted load; 0 means no load yet, so the first call is never
     * throttled.
     */
    private long lastLoadTime;

    /**
     * Overwritten by every response() call and, before the switch, set to the first ad id; only
     * the AD_IMPRESSION branch replaces it with the id from an AdRequestInfo.
     */
    private String placementId;

    /**
     * Loader passed to loadAd; it becomes the unit of each ABAdNative and the reporter of each
     * renderer, so it must be set before any ad is bound.
     */
    private NativeAdLoader parent;

    private Map<NativeAdLoader, WeakReference<View>> viewWeakReferenceMap = new HashMap<NativeAdLoader, WeakReference<View>>();
    private WeakHashMap<View, NativeAdLoader> weakViewNativeObjectMap = new WeakHashMap();

    /**
     * Creates empty collections and the ReportManager, and clears lastLoadTime so the first loadAd
     * goes through.
     */
    public NativeAdLoader(Context context, List<String> adIds, boolean isEnable, Listener listener) {
        super(context, adIds, isEnable, listener);
        lastLoadTime = 0;
        adCache = new HashMap<>();
        adDataList = new ArrayList<>();
        nativeAds = new ArrayList<>();
        nativeAdList = new ArrayList<>();
        requester = new ReportManager(this);
        if (null == this.adCache) this.adCache = new HashMap();
        // cacheAdLoadMap has no field initializer, so this check is what creates it.
        if (null == this.cacheAdLoadMap) this.cacheAdLoadMap = new HashMap();
        this.context = context;
    }

    /**
     * Takes the parent loader, applies the throttle, then either replays a cached reply or sends a
     * new request. When the cache manager holds a QR code map, the cache is skipped and a request
     * carrying that map is always sent.
     */
    public void loadAd(NativeAdLoader nativeAdLoader) {
        this.parent = nativeAdLoader;
        LogUtils.d(nativeTag, StringDecoder.decode(new byte[]{}, "") + getAdIds(), false);
        // requests within 20 seconds of the previous one are rejected
        if (0 != lastLoadTime && SystemClock.elapsedRealtime() - lastLoadTime < ABConstants.LOAD_AD_INTERVAL) {
            // Remaining wait time, that is the interval minus the time since the last accepted
            // load: with a 20000 ms interval and a load 5000 ms ago, waitMs = 20000 - 5000 =
            // 15000.
            int waitMs = (int) (ABConstants.LOAD_AD_INTERVAL - SystemClock.elapsedRealtime() + lastLoadTime);
            // The rejection goes to handleResult as AdSourceType 9 carrying the wait time.
            // lastLoadTime is not touched, so the window still counts from the last accepted load.
            handleResult(new AdSourceType(9).setKey(StringDecoder.decode(new byte[]{}, "") + waitMs
                    + StringDecoder.decode(new byte[]{}, "")), "", false);
            LogUtils.e(nativeTag, StringDecoder.decode(new byte[]{}, "") + waitMs + StringDecoder.decode(new byte[]{}, "")
                    + getAdIds() + StringDecoder.decode(new byte[]{}, ""), false);
            return;
        }
        // The timestamp is taken before the request goes out, so a request that later fails still
        // starts a new throttle window.
        lastLoadTime = SystemClock.elapsedRealtime();
        super.start();
        // Only the first ad id keys the cache lookup; with a null or empty id list the lookup uses
        // the empty string.
        String adId = "";
        if (getAdIds() != null && getAdIds().size() > 0) {
            adId = getAdIds().get(0);
        }
        if (null != AdModule.getInstance().getCacheManager().getQRCodeMap()) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            requester.sendFlowReport("", getAdIds(), isEnabled(), AdModule.getInstance().getCacheManager().getQRCodeMap());
            setStatus("", 1);
        } else {
            // A cached bean holds what putCacheAd stored in response(): status code, body text,
            // api name and extra.
            CacheAdBean cacheAdBean = AdModule.getInstance().getCacheManager().getCacheBean(adId);
            if (null != cacheAdBean) {
                // replay the cached response instead of requesting again
                JSONObject jsonObject = JsonUtils.getJSONObject(cacheAdBean.getJson());
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                // The replay goes through the same response() path as a network reply, so the
                // listener gets the same callbacks; the throttle timestamp is already set.
                response(cacheAdBean.getStatusCode(), jsonObject, cacheAdBean.getApiName(), cacheAdBean.getExtra());
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            } else {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                // On this path getQRCodeMap() returned null, so the flow report is sent with a
                // null map.
                requester.sendFlowReport("", getAdIds(), isEnabled(), AdModule.getInstance().getCacheManager().getQRCodeMap());
                setStatus("", 1);
            }
        }

    }

    /**
     * Returns null for any placement that has not been bound by a successful AD_GET reply.
     */
    private AdItem getAdItem(String placementId) {
        return adCache.get(placementId);
    }

    /**
     * Sends the click report with the cached click link, the touch-down and touch-up coordinates
     * and the view size. doLoad runs first, and runs again unless the placement's status is 4 or
     * 5.
     */
    public void handleClick(String placementId, AdRequestInfo requestInfo, int clickType, int width, int height, int downX, int downY, int upX, int upY) {
        doLoad();
        LogUtils.d(nativeTag, StringDecoder.decode(new byte[]{}, "") + placementId, false);
        requester.sendTemplatedReport(getAdItem(placementId).getClickLink(), requestInfo, width, height, downX, downY, upX, upY, clickType, placementId);
        if (4 != getStatus(placementId) && 5 != getStatus(placementId)) {
            doLoad();
        }
    }

    /**
     * The placement must already be in adCache.
     */
    public String getClickLink(String placementId) {
        return getAdItem(placementId).getClickLink();
    }

    /**
     * Reports an impression at most once per placement, except after a failed send. Status 9 is
     * set before the report is sent, so calls that come in meanwhile return early. After an
     * AD_IMPRESSION reply, cacheAdLoadMap blocks further reports; fail() resets the status to 2
     * without touching that map, which lets the next call send again.
     */
    public void trackImpression(View view, String placementId, AdRequestInfo requestInfo) {
        // A missing entry counts as false, so unboxing a null Boolean cannot happen.
        boolean status = null != cacheAdLoadMap.get(placementId) ? cacheAdLoadMap.get(placementId) : false;
        if (9 == getStatus(placementId) || status) {
            return;
        } else {
            LogUtils.e(nativeTag, StringDecoder.decode(new byte[]{}, ""), true);
            setStatus(placementId, 9);
            // The report carries a two-element list [placement id, imp id], the same shape the
            // List branch of response() reads.
            List<String> adId = new ArrayList<>();
            adId.add(placementId);
            adId.add(getAdItem(placementId).getImpId());
            requester.sendEncryptedReport(getAdItem(placementId).getImpressionLink(), requestInfo, adId);
        }
    }

    /**
     * Request record for the current reply. response() and fail() replace it depending on the type
     * of extra, and fillAdData writes frequency data into it, so it must be non-null before an ad
     * is bound.
     */
    private AdRequestInfo adRecord;

    @Override
    public void response(int requestType, Object data, String apiName, Object extra) {
        super.response(requestType, data, apiName, extra);
        String impressionId = null;
        if (extra instanceof String) {
            placementId = (String) extra;
        } else if (extra instanceof List) {
            try {
                List<String> placements = (List<String>) extra;
                // Only lists of exactly two entries are read; any other size leaves impressionId
                // null and placementId unchanged.
                if (placements.size() == 2) {
                    placementId = placements.get(0);
                    impressionId = placements.get(1);
                }
            } catch (Exception e) {
                // A list element that is not a String fails its cast here and is only logged.
                LogUtils.e(Log.getStackTraceString(e), true);
            }
        } else if (extra instanceof LinkedTreeMap) {
            // Builds a fresh adRecord from the map, with an imp id and trace info taken from a
            // nested map. The nested entry is cast and read with no null check, so the map must
            // contain it.
            LinkedTreeMap adMap = (LinkedTreeMap) extra;
            adMap.get(StringDecoder.decode(new byte[]{}, ""));
            adMap.get(StringDecoder.decode(new byte[]{}, ""));
            LinkedTreeMap traceMap = (LinkedTreeMap) adMap.get(StringDecoder.decode(new byte[]{}, ""));
            adRecord = new AdRequestInfo();
            adRecord.setImpId((String) adMap.get(StringDecoder.decode(new byte[]{}, "")));
            adRecord.setImpId((String) adMap.get(StringDecoder.decode(new byte[]{}, "")));
            TraceInfo traceInfo = new TraceInfo();
            traceInfo.setValue((String) traceMap.get(StringDecoder.decode(new byte[]{}, "")));
            traceInfo.setValue((String) traceMap.get(StringDecoder.decode(new byte[]{}, "")));
            traceInfo.setValue((String) traceMap.get(StringDecoder.decode(new byte[]{}, "")));
            traceInfo.setValue((String) traceMap.get(StringDecoder.decode(new byte[]{}, "")));
            traceInfo.setValue((String) traceMap.get(StringDecoder.decode(new byte[]{}, "")));
            adRecord.setTraceInfo(traceInfo);
        }
        List<String> adIds = getAdIds();
        // placementId is reset to the first ad id whatever extra held; the id list must be
        // non-empty, because this get(0) sits outside the try.
        placementId = adIds.get(0);
        try {
            switch (requestType) {
                // A fetch reply. The record from an AdRequestInfo is used as is; the one built
                // from a LinkedTreeMap is kept; in every other case a new empty record is made.
                case ABConstants.AB_REQUEST_CODE.AD_GET:
                    if (extra instanceof AdRequestInfo) {
                        adRecord = (AdRequestInfo) extra;
                        setAdResponse(adRecord);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((AdRequestInfo) extra).getRequestId(), true);
                    } else {
                        if (!(extra instanceof LinkedTreeMap)) {
                            adRecord = new AdRequestInfo();
                        }
                        setAdResponse(adRecord);
                    }
                    // For AD_GET, data must be a JSONObject or null, or the cast throws outside
                    // the JSONException handler.
                    JSONObject jsonObject = (JSONObject) data;
                    responseJson = jsonObject;
                    LogUtils.e(tag, StringDecoder.decode(new byte[]{}, "") + adIds.size()
                            + StringDecoder.decode(new byte[]{}, "") + jsonObject, true);
                    // With several ids, the reply is an object keyed by placement id, and each
                    // value is that placement's ad object.
                    if (adIds.size() > 1) {
                        //缓存ad
                        for (int i = 0; i < adIds.size(); i++) {
                            // A null or empty body reports errorCode1 through onError and
                            // onFailed, then leaves the loop, so no placement is bound.
                            if (null == jsonObject || StringDecoder.decode(new byte[]{}, "").equals(jsonObject.toString()) || StringUtils.isEmpty(jsonObject.toString())) {
                                if (null != getListenerRef().get()) {
                                    adRecord.setResultMessage(StringDecoder.decode(new byte[]{}, ""));
                                    getListenerRef().get().onError(AdConstants.errorCode1, AdConstants.message1);
                                    getListenerRef().get().onFailed(this, AdConstants.errorCode1, AdConstants.message1);
                                }
                                break;
                            }
                            // A placement missing from the reply gives a null item and takes the
                            // failure path below.
                            AdItem item = jsonObject.has(adIds.get(i)) ? parseAdItem(jsonObject.getJSONObject(adIds.get(i))) : null;
                            if (null != item) {
                                adRecord.setImpId(item.getImpId());
                            }
                            // Example with ids [A, B, C] where C is missing: A and B are cached
                            // and bound with isLast false, then C triggers onError/onFailed and
                            // the method returns. onLoaded never fires, but nativeAds already
                            // holds A and B.
                            if (null != item && item.isAdGet()) {
                                adRecord.setResultMessage(StringDecoder.decode(new byte[]{}, ""));
                                item.setPlacementId(adIds.get(i));
                                adCache.put(adIds.get(i), item);
                                // isLast is true only for the final index, so onLoaded can fire at
                                // most once for the batch.
                                bindAdObject(jsonObject.getJSONObject(adIds.get(i)), adIds.get(i), i == adIds.size() - 1);
                            } else {
                                if (null != getListenerRef().get()) {
                                    adRecord.setResultMessage(StringDecoder.decode(new byte[]{}, ""));
                                    getListenerRef().get().onError(AdConstants.errorCode1, AdConstants.message1);
                                    getListenerRef().get().onFailed(this, AdConstants.errorCode1, AdConstants.message1);
                                }
                                return;
                            }
                        }
                    } else {
                        // With a single id, the reply object itself is the ad.
                        LogUtils.e(tag, StringDecoder.decode(new byte[]{}, ""), true);
                        if (null != jsonObject && !StringDecoder.decode(new byte[]{}, "").equals(jsonObject.toString()) && !StringUtils.isEmpty(jsonObject.toString())) {
                            AdItem item = parseAdItem(jsonObject);
                            if (null != item) {
                                adRecord.setImpId(item.getImpId());
                            }
                            if (null != item && item.isAdGet()) {
                                adRecord.setResultMessage(StringDecoder.decode(new byte[]{}, ""));
                                String impId = item.getImpId();
                                boolean complete = true;
                                // The reply is cached only when it has a non-empty imp id and no
                                // QR code map is set. It is keyed by the first ad id plus the imp
                                // id, which deleteCacheAd later uses to remove it.
                                if (!TextUtils.isEmpty(impId)) {
                                    String jsonStr = jsonObject.toString();
                                    Long exp = item.getExpiryTime();
                                    // A missing expiry time is stored as 0.
                                    long expInt = 0;
                                    if (null != exp) {
                                        expInt = exp;
                                    }
                                    if (null == AdModule.getInstance().getCacheManager().getQRCodeMap()) {
                                        //save ad info
                                        AdModule.getInstance().getCacheManager().putCacheAd(adIds.get(0), impId, new CacheAdBean(requestType, jsonStr, apiName, extra, complete, expInt), adRecord);
                                    }
                                }
                                item.setPlacementId(adIds.get(0));
                                adCache.put(adIds.get(0), item);
                                bindAdObject(jsonObject, adIds.get(0), true);
                                // This break leaves the switch; the reply was bound with isLast
                                // true, so onLoaded fires.
                                break;
                            } else if (null != getListenerRef().get()) {
                                adRecord.setResultMessage(StringDecoder.decode(new byte[]{
                                        -34, -50, -54, -46, -113, -76, -33, -50, -57, -34, -120, -81, -33, -1, -61, -39,
                                        -117, -72, -47, -51, -47, -48, -122, -74, 120, 32, -128, -95, -105, -47, -128, -35,
                                        -125, -89, -67, -36, -122, -10, -125, -83, -87
                                }, ""));
                                // An ad object with isAdGet false is still bound, with isLast
                                // false so onLoaded does not fire, and then the failure is
                                // reported.
                                bindAdObject(jsonObject, adIds.get(0), false);
                                LogUtils.e(tag, StringDecoder.decode(new byte[]{}, ""), true);
                                getListenerRef().get().onError(AdConstants.errorCode1, AdConstants.message1);
                                getListenerRef().get().onFailed(this, AdConstants.errorCode1, AdConstants.message1);
                                break;
                            } else {
                                break;
                            }
                        } else if (getListenerRef().get() != null) {
                            // A null or empty body on the single-id path reports errorCode1
                            // without binding anything.
                            adRecord.setResultMessage(StringDecoder.decode(new byte[]{
                                    -47, -104, -108, -44, -37, -26, -48, -104, -103, -40, -36, -3, -48, -87, -99, -33,
                                    -33, -22, -34, -101, -113, -42, -46, -28, 119, 118, -34, -89, -61, -125, -113, -117,
                                    -35, -95, -23, -114, -119, -96, -35, -85, -3
                            }, ""));
                            getListenerRef().get().onError(AdConstants.errorCode1, AdConstants.message1);
                            getListenerRef().get().onFailed(this, AdConstants.errorCode1, AdConstants.message1);
                            break;
                        } else {
                            break;
                        }
                    }
                    break;
                // An impression reply. It marks the placement as shown, sets status 2, removes the
                // cached reply so the same ad is not replayed by loadAd, and reports the exposure
                // event. adRecord and its trace info must be non-null here.
                case ABConstants.AB_REQUEST_CODE.AD_IMPRESSION:
                    if (extra instanceof AdRequestInfo) {
                        adRecord = (AdRequestInfo) extra;
                        setAdResponse(adRecord);
                        // When extra is an AdRequestInfo, its placement and imp ids take the place
                        // of the first ad id and any id read from a list.
                        placementId = adRecord.getPlacementId();
                        impressionId = adRecord.getImpId();
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((AdRequestInfo) extra).getRequestId(), true);
                    }
                    LogUtils.d(tag, StringDecoder.decode(new byte[]{}, ""), true);
                    cacheAdLoadMap.put(placementId, true);
                    setStatus(placementId, 2);

                    // Removes the entry stored by putCacheAd under the same placement and imp id
                    // pair.
                    AdModule.getInstance().getCacheManager().deleteCacheAd(placementId, impressionId);
                    // The existing trace info is marked with the exposure report type before it is
                    // sent through AdSdkManager's reporter.
                    adRecord.getTraceInfo().setValue(AdEventType.EXPOSURE.getReportType());
                    adRecord.setTraceInfo(adRecord.getTraceInfo());
                    AdSdkManager.getInstance().getReporter().report(adRecord.getTraceInfo(), adRecord);
                    break;
                case ABConstants.AB_REQUEST_CODE.AD_CLICK:
                    LogUtils.d(tag, StringDecoder.decode(new byte[]{}, ""), true);
                    break;
                // An express reply is parsed with Gson into ExpressAdBean, then merged with the
                // fields of the earlier AD_GET body. responseJson must already be set, because
                // fillAdData reads from it directly.
                case ABConstants.AB_REQUEST_CODE.AD_EXPRESS_GET:
                    LogUtils.d(tag, StringDecoder.decode(new byte[]{}, ""), true);
                    LogUtils.e(tag, StringDecoder.decode(new byte[]{}, "") + (JSONObject) data, true);
                    ABAdData ad = new ABAdData();
                    ExpressAdBean expressAd = new Gson().fromJson(data.toString(), ExpressAdBean.class);
                    if (adIds.size() > 0) {
                        // isLast is true here, so this path fires onStart and onLoaded by itself.
                        fillAdData(expressAd, ad, responseJson, adIds.get(0), true);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            LogUtils.e(tag, e.getMessage(), false);
        }

    }

    @Override
    public void fail(int code, String errorMsg, int requestType, Object extra, Exception e) {
        super.fail(code, errorMsg, requestType, extra, e);
        try {
            switch (requestType) {
                case ABConstants.AB_REQUEST_CODE.AD_GET:
                    if (extra instanceof AdRequestInfo) {
                        adRecord = (AdRequestInfo) extra;
                        setAdResponse(adRecord);
                        adRecord.setResultMessage(StringDecoder.decode(new byte[]{}, "") + errorMsg);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((AdRequestInfo) extra).getRequestId(), true);
                    } else {
                        // With no AdRequestInfo, a new empty record replaces adRecord, so later
                        // readers never see the previous request's record.
                        setAdResponse(adRecord = new AdRequestInfo());
                    }
                    LogUtils.e(tag, StringDecoder.decode(new byte[]{}, "") + errorMsg
                            + StringDecoder.decode(new byte[]{}, ""), true);
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onError(code, errorMsg);
                        getListenerRef().get().onFailed(this, code, errorMsg);
                    }
                    break;
                case ABConstants.AB_REQUEST_CODE.AD_IMPRESSION:
                    LogUtils.e(tag, StringDecoder.decode(new byte[]{}, ""), true);
                    // extra must be the placement id string. Status 2 clears the 9 set by
                    // trackImpression and cacheAdLoadMap stays unset, so the impression can be
                    // reported again.
                    setStatus((String) extra, 2);
                    break;
                case ABConstants.AB_REQUEST_CODE.AD_CLICK:
                    LogUtils.d(tag, StringDecoder.decode(new byte[]{}, ""), true);
                    break;
                case ABConstants.AB_REQUEST_CODE.AD_EXPRESS_GET:
                    LogUtils.e(tag, StringDecoder.decode(new byte[]{}, ""), true);
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onError(code, errorMsg);
                    }
                    break;
            }
        } catch (Exception e1) {
            LogUtils.d(e1.getMessage(), true);
        }

    }

    /**
     * An empty object is ignored. When one particular field is empty, the object is turned into ad
     * data; otherwise that field's value is sent as a URL report and no ad is built, so onLoaded
     * does not fire from this call.
     */
    private void bindAdObject(JSONObject jsonObject, String adId, boolean isLast) {
        if (jsonObject.length() == 0) {
            return;
        }
        ABAdData ad = new ABAdData();
        if (StringUtils.isEmpty(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")))) {
            fillAdData(null, ad, jsonObject, adId, isLast);
        } else {
            requester.sendUrlReport("", jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Copies the reply's fields into ABAdData, attaches any frequency and platform-sort data to
     * both the ad and adRecord, then wraps the ad in an ABAdNative and a NativeAdRenderer. Both
     * are linked to parent.
     */
    private void fillAdData(ExpressAdBean adResponse, ABAdData ad, JSONObject jsonObject, String adId, boolean isLast) {
        ad.setTitle(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setDescription(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setIconUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setExpiryTime(jsonObject.optLong(StringDecoder.decode(new byte[]{}, "")));
        ad.setInteractType(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
        ad.setCreativeType(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
        ad.setCreativeUid(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setLandingUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setVideoUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setAppDownloadUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setAppName(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setTmpUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setCountdown(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
        ad.setAudioUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setVideoMd5(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        ad.setImpId(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
        // opt getters return "", 0 or false for missing keys, so an absent field never throws.
        ad.setAgGet(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
        ad.setSplashFullscreen(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
        ad.setPlacementId(adId);
        if (null != jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""))) {
            ABAdFrequencyResult frequencyResult = new ABAdFrequencyResult();
            JSONObject result = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            frequencyResult.setAppId(result.optString(StringDecoder.decode(new byte[]{}, "")));
            String pid = result.optString(StringDecoder.decode(new byte[]{}, ""));
            frequencyResult.setPlacementId(pid);
            boolean funnel = result.optBoolean(StringDecoder.decode(new byte[]{}, ""));
            frequencyResult.setFunnel(funnel);
            frequencyResult.setImpressionFlag(result.optBoolean(StringDecoder.decode(new byte[]{}, "")));
            frequencyResult.setTotalRemainImpressionCount(result.optInt(StringDecoder.decode(new byte[]{}, "")));
            JSONArray platformTypeSort = result.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            // Platform sorting is read only from a non-empty array. Each entry gives one
            // PlatformSort and one single-entry map, kept in array order.
            if (null != platformTypeSort && platformTypeSort.length() > 0) {
                List<ABAdFrequencyResult.PlatformSort> sort = new ArrayList<>();
                List<Map<Integer, Integer>> impressionCounts = new ArrayList<>();
                for (int i = 0; i < platformTypeSort.length(); i++) {
                    ABAdFrequencyResult.PlatformSort platformSort = new ABAdFrequencyResult.PlatformSort();
                    // optJSONObject returns null for a non-object entry, so every array element
                    // must be an object.
                    JSONObject sortJson = platformTypeSort.optJSONObject(i);
                    platformSort.setPlatformType(sortJson.optInt(StringDecoder.decode(new byte[]{}, "")));
                    platformSort.setSortOrder(sortJson.optInt(StringDecoder.decode(new byte[]{}, "")));
                    sort.add(platformSort);
                    Map<Integer, Integer> impressionCount = new ConcurrentHashMap<>();
                    impressionCount.put(sortJson.optInt(StringDecoder.decode(new byte[]{}, "")), sortJson.optInt(StringDecoder.decode(new byte[]{}, "")));
                    impressionCounts.add(impressionCount);
                }
                frequencyResult.setPlatformTypeSort(sort);
                ad.setFrequencyResultVO(frequencyResult);
                // Collects platform types in array order: entries {type 3, order 1} and {type 5,
                // order 2} give [3, 5], stored under the placement id read from the frequency
                // object.
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < sort.size(); i++) {
                    list.add(sort.get(i).getPlatformType());
                }

                Map<String, List<Integer>> map = new ConcurrentHashMap<>();
                map.put(pid, list);

                // adRecord must be non-null here; response() makes sure of this before binding on
                // the AD_GET path.
                adRecord.setPlatformSortMap(map);
                adRecord.setFunnel(funnel);
                adRecord.setFrequencyResult(frequencyResult);
                adRecord.setPlatformSortList(impressionCounts);
            }
        }
        // Only the AD_EXPRESS_GET path passes a bean; a bind from bindAdObject passes null.
        if (null != adResponse) {
            ad.setAdBean(adResponse);
        }
        try {
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                // If the key is present but its value is not an array, optJSONArray returns null
                // and the loop cannot run, so the key must hold an array.
                JSONArray imageArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                List<Image> list = new ArrayList<>();
                for (int i = 0; i < imageArray.length(); i++) {
                    Image image = new Image();
                    image.setWidth(imageArray.getJSONObject(i).optInt(StringDecoder.decode(new byte[]{}, "")));
                    image.setHeight(imageArray.getJSONObject(i).optInt(StringDecoder.decode(new byte[]{}, "")));
                    image.setUrl(imageArray.getJSONObject(i).optString(StringDecoder.decode(new byte[]{}, "")));
                    list.add(image);
                }
                ad.setImages(list);
            }
        } catch (JSONException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
        }


        ABAdNative nativeAd = new ABAdNative();
        nativeAd.setAbAdData(ad);
        // parent comes from the last loadAd call; a reply replayed before any loadAd would leave
        // it null.
        nativeAd.setAbAdNativeUnit(parent);
        nativeAd.setPlacementId(adId);
        nativeAds.add(nativeAd);

        NativeAdRenderer adRenderer = new NativeAdRenderer(context);
        adRenderer.setAdData(ad);
        adRenderer.setReporter(parent);
        adRenderer.setPlacementId(adId);
        nativeAdList.add(adRenderer);

        // Listener callbacks fire only for the last placement of a batch, so a multi-placement
        // load gives one onStart/onLoaded pair.
        if (isLast) {
            if (getListener() != null) {
                getListener().onStart();
                getListener().onLoaded(this);

            }
        }

        // Removes two keys from the caller's object. On the single-id AD_GET path that object is
        // responseJson itself, so a later express fill no longer sees them.
        jsonObject.remove(StringDecoder.decode(new byte[]{}, ""));
        jsonObject.remove(StringDecoder.decode(new byte[]{}, ""));
        // Status 2 and the extra JSON are set for every bound ad, last or not.
        setStatus(adId, 2);
        setExtraJson(jsonObject);
    }

    /**
     * Returns the live list, not a copy, so the caller sees ads appended by later loads.
     */
    public List<ABAdNative> getNativeAds() {
        return this.nativeAds;
    }

    /**
     * Also live and kept parallel to getNativeAds(): entry i in each comes from the same ABAdData.
     */
    public List<NativeAdRenderer> getNativeAdList() {
        return this.nativeAdList;
    }

    /**
     * Builds an AdItem from one ad object, including the impression and click links that ABAdData
     * does not hold. Returns null for an empty object or on any JSONException, for example a
     * non-object image entry read with getJSONObject. Unlike fillAdData, it leaves adRecord
     * untouched.
     */
    public AdItem parseAdItem(JSONObject jsonObject) {
        try {
            if (jsonObject.length() == 0) {
                return null;
            }
            AdItem item = new AdItem();
            item.setTitle(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setDescription(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setIconUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setLandingUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setVideoUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setAppDownloadUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setCreativeUid(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray imageArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                List<Image> list = new ArrayList<Image>();
                for (int i = 0; i < imageArray.length(); i++) {
                    Image image = new Image();
                    image.setWidth(imageArray.getJSONObject(i).optInt(StringDecoder.decode(new byte[]{}, "")));
                    image.setHeight(imageArray.getJSONObject(i).optInt(StringDecoder.decode(new byte[]{}, "")));
                    image.setUrl(imageArray.getJSONObject(i).optString(StringDecoder.decode(new byte[]{}, "")));
                    list.add(image);
                }
                item.setImages(list);
            }
            item.setExpiryTime(jsonObject.optLong(StringDecoder.decode(new byte[]{}, "")));
            item.setImpressionLink(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setClickLink(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setInteractType(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            item.setCreativeType(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            item.setTmp_url(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setCountdown(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            item.setAudioUrl(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setImpId(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            item.setAdGet(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
            item.setSplashFullscreen(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
            if (null != jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""))) {
                ABAdFrequencyResult frequencyResult = new ABAdFrequencyResult();
                JSONObject result = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                frequencyResult.setAppId(result.optString(StringDecoder.decode(new byte[]{}, "")));
                frequencyResult.setPlacementId(result.optString(StringDecoder.decode(new byte[]{}, "")));
                frequencyResult.setFunnel(result.optBoolean(StringDecoder.decode(new byte[]{}, "")));
                frequencyResult.setImpressionFlag(result.optBoolean(StringDecoder.decode(new byte[]{}, "")));
                frequencyResult.setTotalRemainImpressionCount(result.optInt(StringDecoder.decode(new byte[]{}, "")));
                JSONArray platformTypeSort = result.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                // The frequency result is attached to the item only when the platform-sort array
                // is non-empty; otherwise the object read above is discarded.
                if (null != platformTypeSort && platformTypeSort.length() > 0) {
                    List<ABAdFrequencyResult.PlatformSort> sort = new ArrayList<ABAdFrequencyResult.PlatformSort>();
                    List<Map<Integer, Integer>> impressionCounts = new ArrayList<Map<Integer, Integer>>();
                    for (int i = 0; i < platformTypeSort.length(); i++) {
                        ABAdFrequencyResult.PlatformSort platformSort = new ABAdFrequencyResult.PlatformSort();
                        JSONObject sortJson = platformTypeSort.optJSONObject(i);
                        platformSort.setPlatformType(sortJson.optInt(StringDecoder.decode(new byte[]{}, "")));
                        platformSort.setSortOrder(sortJson.optInt(StringDecoder.decode(new byte[]{}, "")));
                        sort.add(platformSort);
                        Map<Integer, Integer> impressionCount = new ConcurrentHashMap<Integer, Integer>();
                        impressionCount.put(sortJson.optInt(StringDecoder.decode(new byte[]{}, "")), sortJson.optInt(StringDecoder.decode(new byte[]{}, "")));
                        impressionCounts.add(impressionCount);
                    }
                    frequencyResult.setPlatformTypeSort(sort);
                    item.setFrequencyResultVO(frequencyResult);
                }
            }
            // Callers still check isAdGet() on the returned item, because a non-null item does not
            // mean an ad was delivered.
            return item;
        } catch (JSONException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            LogUtils.e(tag, e.getMessage(), false);
        }
        return null;
    }
}
