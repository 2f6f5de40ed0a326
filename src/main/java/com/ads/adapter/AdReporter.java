/*
 * Builds and posts ad reporting requests: a log for one ad request, batched per-placement counts,
 * a download tracking URL and a reward event. The ad log, item and reward senders use ParamUtils
 * common parameters. When request info is present, they also add the request and app ids and an
 * AES-encrypted, URL-encoded token. They then post to a URL from ParamUtils.buildReportUrl through
 * HttpRequest.send with a timeout of 10. All methods are static and share only the constants
 * decoded at class load, so they need no call order; keys and separators are produced by
 * StringDecoder at runtime.
 */
package com.ads.adapter;

import com.StringDecoder;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.AesCipher;
import com.ab.ads.device.ParamUtils;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.RequestOptions;
import com.ab.ads.entity.RewardEvent;
import com.ab.ads.http.HttpRequest;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {

    /**
     * Report endpoints and the log tag, decoded once when the class loads: listUrl serves
     * reportItems, singleUrl serves reportAdLog and rewardUrl serves reportReward.
     */
    private static final String listUrl = StringDecoder.decode(new byte[]{}, "");
    private static final String clickUrl = StringDecoder.decode(new byte[]{}, "");
    private static final String singleUrl = StringDecoder.decode(new byte[]{}, "");
    private static final String rewardUrl = StringDecoder.decode(new byte[]{}, "");
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    public static void reportImpression(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo adRequestInfo) {
    }


    /**
     * Posts one ad log. Top-level keys carry the given appId, the request and app ids from
     * adRequestInfo, and a token, while a JSON string holds the given requestId, placementId,
     * platformType and adType. adRequestInfo is read without a check, so it must be non-null.
     */
    public static void reportAdLog(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo adRequestInfo) {
        HashMap<String, Object> keyValues = ParamUtils.addCommonParams(new HashMap<String, Object>());
        keyValues.put(StringDecoder.decode(new byte[]{}, ""), appId);

        keyValues.put(StringDecoder.decode(new byte[]{}, ""), adRequestInfo.getRequestId());
        keyValues.put(StringDecoder.decode(new byte[]{}, ""), adRequestInfo.getAppId());
        // The token plaintext joins the app id, the request id, the current time in milliseconds
        // and a random number with decoded separators, so repeated calls for one request differ in
        // their time and random parts.
        String content = adRequestInfo.getAppId() + StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getRequestId() + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, "") + AdRequestBuilder.generateRandomNumber();
        try {
            String adContentIdEnc = AesCipher.encrypt(content, AesCipher.getKeyMaterial());

            // URL encoding lets the cipher text travel as a form value; if the charset is
            // unsupported, the trace is printed, the token key is left out and the report still
            // goes ahead.
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), URLEncoder.encode(adContentIdEnc, StringDecoder.decode(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getAppId(), true);
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getRequestId(), true);

        // A JSONException stops filling at the failing put; the partial object is still serialized
        // and sent.
        JSONObject data = new JSONObject();
        try {
            // The requestId argument goes into this JSON, separate from the adRequestInfo request
            // id placed at top level above.
            data.put(StringDecoder.decode(new byte[]{}, ""), requestId);
            data.put(StringDecoder.decode(new byte[]{}, ""), placementId);
            data.put(StringDecoder.decode(new byte[]{}, ""), platformType);
            data.put(StringDecoder.decode(new byte[]{}, ""), adType);
        } catch (JSONException e) {
            LogUtils.w(logTag, StringDecoder.decode(new byte[]{}, ""), false);
        }
        keyValues.put(StringDecoder.decode(new byte[]{}, ""), data.toString());
        String url = ParamUtils.buildReportUrl(singleUrl);

        //设置请求
        RequestOptions options = new RequestOptions();
        options.setTimeout(10);
        // Common parameters are applied a second time to the same map at send time; the call uses
        // request code UNION_CLICK and the POST method.
        HttpRequest.send(ABConstants.AB_REQUEST_CODE.UNION_CLICK, HttpRequest.postMethod, false, "", "", url, null, ParamUtils.addCommonParams(keyValues), null, null, options);
    }

    /**
     * Posts a batch of per-placement counts as one JSON array string, and sends nothing for a null
     * or empty list. adRequestInfo is optional here: when it is null, the ids and token are
     * omitted but the batch is still sent.
     */
    public static void reportItems(String placementId, List<AdReportItem> items, AdRequestInfo adRequestInfo) {
        if (items == null || items.size() == 0) {
            return;
        }

        HashMap<String, Object> keyValues = ParamUtils.addCommonParams(new HashMap<String, Object>());
        keyValues.put(StringDecoder.decode(new byte[]{}, ""), placementId);
        if (adRequestInfo != null) {
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), adRequestInfo.getRequestId());
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), adRequestInfo.getAppId());
            String content = adRequestInfo.getAppId() + StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getRequestId() + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, "") + AdRequestBuilder.generateRandomNumber();
            try {
                String adContentIdEnc = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), URLEncoder.encode(adContentIdEnc, StringDecoder.decode(new byte[]{}, "")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getAppId(), true);
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getRequestId(), true);
        }

        JSONArray data = new JSONArray();
        // Each AdReportItem becomes one object, so two items give an array string of two objects
        // in list order. An object that fails midway is still appended, holding the fields put
        // before the failure.
        for (AdReportItem item : items) {
            JSONObject itemData = new JSONObject();
            try {
                itemData.put(StringDecoder.decode(new byte[]{}, ""), item.appId);
                itemData.put(StringDecoder.decode(new byte[]{69, 93, 88, 12, 93, 60, 64, 95, 80, 0, 86, 60, 89, 87}, ""), item.placementId);
                itemData.put(StringDecoder.decode(new byte[]{17, 15, 87, 65, 80, 91, 19, 14, 105, 65, 79, 68, 4}, ""), item.adType);
                itemData.put(StringDecoder.decode(new byte[]{}, ""), item.requestCount);
                itemData.put(StringDecoder.decode(new byte[]{66, 1, 69, 17, 93, 16, 68, 59, 87, 11, 77, 13, 68}, ""), item.fillCount);
                itemData.put(StringDecoder.decode(new byte[]{20, 93, 18, 72, 13, 88, 21, 93, 62, 91, 13, 67, 8, 76}, ""), item.validCount);
                itemData.put(StringDecoder.decode(new byte[]{65, 5, 10, 81, 7, 103, 84, 11, 19, 86, 23}, ""), item.platform);
            } catch (JSONException e) {
                LogUtils.w(logTag, StringDecoder.decode(new byte[]{}, ""), false);
            }
            data.put(itemData);
        }
        keyValues.put(StringDecoder.decode(new byte[]{}, ""), data.toString());
        String url = ParamUtils.buildReportUrl(listUrl);

        //设置请求
        RequestOptions options = new RequestOptions();
        options.setTimeout(10);
        // Sent with request code UNION_REQUEST to listUrl; as in reportAdLog, common parameters
        // are applied again at send time.
        HttpRequest.send(ABConstants.AB_REQUEST_CODE.UNION_REQUEST, HttpRequest.postMethod, false, "", "", url, null, ParamUtils.addCommonParams(keyValues), null, null, options);
    }

    /**
     * Rewrites placeholders in a tracking URL and posts to that URL directly, with an empty body
     * map and no common parameters; a null URL is ignored.
     */
    public static void reportDownload(String adAppDownLoadUrl) {
        if (adAppDownLoadUrl == null) {
            return;
        }
        // Each replace swaps every occurrence of one decoded pattern, in this order, so a later
        // pattern also sees text inserted by an earlier one.
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // The last placeholder becomes the ordinal of ClickType.DOWNLOAD written as a decimal
        // string, so its value depends on where DOWNLOAD sits in that enum.
        adAppDownLoadUrl = adAppDownLoadUrl.replace(StringDecoder.decode(new byte[]{}, ""), ClickType.DOWNLOAD.ordinal() + "");

        //设置请求
        RequestOptions options = new RequestOptions();
        options.setTimeout(10);
        // Uses request code AD_CLICK; the URL is used as rewritten above, not passed through
        // buildReportUrl.
        HttpRequest.send(ABConstants.AB_REQUEST_CODE.AD_CLICK, HttpRequest.postMethod, false, "", "", adAppDownLoadUrl, null, new HashMap<String, Object>(), null, null, options);
    }

    /**
     * Posts a reward event; a null event, or one with an empty timestamp, is logged and nothing is
     * sent. Once a timestamp is present, adRequestInfo is read without a check, so it must then be
     * non-null.
     */
    public static void reportReward(RewardEvent rewardEvent, AdRequestInfo adRequestInfo) {
        if (rewardEvent == null) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            return;
        }
        String url = ParamUtils.buildReportUrl(rewardUrl);
        // Starts from a plain map; common parameters are merged in only at send time.
        HashMap<String, Object> keyValues = new HashMap<>();
        // Only the user id, name and amount are copied into the Gson payload; without reward info,
        // that key is omitted.
        ABRewardInfo rewardInfo = new ABRewardInfo();
        if (rewardEvent.getRewardInfo() != null) {
            rewardInfo.setRewardUserId(rewardEvent.getRewardInfo().getRewardUserId());
            rewardInfo.setRewardName(rewardEvent.getRewardInfo().getRewardName());
            rewardInfo.setRewardAmount(rewardEvent.getRewardInfo().getRewardAmount());
            Gson gson = new Gson();
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), gson.toJson(rewardInfo));
        }

        // The timestamp gates the whole report. The slot id and verify flag are always sent with
        // it, while the bidding id, token and price, the extra version, the app id and the request
        // id are each sent only when non-empty.
        if(!StringUtils.isEmpty(rewardEvent.getTimestamp())){
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getTimestamp());
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getSlotId());
            // Concatenation stores the verify value in its string form, so a boolean true is sent
            // as the text true.
            keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getRewardVerify() + "");
            if(!StringUtils.isEmpty(rewardEvent.getBiddingId())){
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getBiddingId());
            }
            if(!StringUtils.isEmpty(rewardEvent.getBiddingToken())){
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getBiddingToken());
            }
            if(!StringUtils.isEmpty(rewardEvent.getBiddingPrice())){
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getBiddingPrice());
            }
            if(!StringUtils.isEmpty(rewardEvent.getExtraRewardVersion())){
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), rewardEvent.getExtraRewardVersion());
            }
            if(!StringUtils.isEmpty(adRequestInfo.getAppId())){
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), adRequestInfo.getAppId());
            }
            if(!StringUtils.isEmpty(adRequestInfo.getRequestId())){
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), adRequestInfo.getRequestId());
            }
            // The token is built as in reportAdLog and uses the ids even when they were skipped
            // above for being empty.
            String content = adRequestInfo.getAppId() + StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getRequestId() + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, "") + AdRequestBuilder.generateRandomNumber();
            try {
                String adContentIdEnc = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
                keyValues.put(StringDecoder.decode(new byte[]{}, ""), URLEncoder.encode(adContentIdEnc, StringDecoder.decode(new byte[]{}, "")));
                LogUtils.e(StringDecoder.decode(new byte[]{}, "") + URLEncoder.encode(AesCipher.encrypt(content, AesCipher.getKeyMaterial()), StringDecoder.decode(new byte[]{}, "")), true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getAppId(), true);
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adRequestInfo.getRequestId(), true);
        } else {
            // With no timestamp, the method logs and returns before any request is built.
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            return;
        }
        //设置请求
        RequestOptions options = new RequestOptions();
        options.setTimeout(10);
        // Sent to rewardUrl with request code REPORT_AD_STATUS, the POST method and a timeout of
        // 10, after common parameters are merged into the map.
        HttpRequest.send(ABConstants.AB_REQUEST_CODE.REPORT_AD_STATUS, HttpRequest.postMethod, false, "", "", url, null, ParamUtils.addCommonParams(keyValues), null, null, options);
    }
}
