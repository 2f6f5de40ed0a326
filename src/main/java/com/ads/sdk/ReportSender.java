/*
 * Builds report and configuration requests and sends them through the request methods inherited
 * from BaseReporter. Each method fills a HashMap of parameters, usually with the request id and
 * app id taken from an AdRequestInfo. It adds ParamUtils.addCommonParams and passes the map, a
 * request code and a URL to sendConfigRequest, sendRequest or sendReportRequest, along with the
 * caller's NetworkCallback. Most reports also carry an AES-encrypted, URL-encoded token built from
 * the app id, request id, current time and a random number, so every call produces a different
 * token. sendFlowReport is the only method that creates a request id, and it also saves that id in
 * shared preferences.
 */
package com.ads.sdk;

import com.StringDecoder4;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.AesCipher;
import com.ab.ads.device.ParamUtils;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.net.base.BaseReporter;
import com.ab.ads.http.NetworkCallback;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报
 **/
public class ReportSender extends BaseReporter {

    /**
     * 拉取配置
     **/
    public void fetchConfig(NetworkCallback networkCallback) {
        // Requests configuration under SDK_INIT. The URL comes from ParamUtils.buildUrl and the
        // body holds only the common parameters. No AdRequestInfo is attached.
        sendConfigRequest(ABConstants.AB_REQUEST_CODE.SDK_INIT, ParamUtils.buildUrl(StringDecoder4.decode(new byte[] {  },
                "")), null, ParamUtils.addCommonParams(new HashMap<String, Object>()), networkCallback, null);
    }

    /**
     * 发送 sdk 逻辑流程上报
     *
     * @param posIdList 全部posId集合
     * @param paramMap  按 posId 附加的参数集合
     */
    public void sendFlowReport(Object tag, List<String> posIdList, boolean isOpen, Map<String, Map<String, String>> paramMap, NetworkCallback networkCallback) {
        //产生requestId
        AdRequestInfo adRequestInfo = new AdRequestInfo();

        // A new request id is made for every flow report. It is saved under AB_FLOW_UNIQUE_ID,
        // replacing any earlier value, so it can be read after this call returns.
        String requestId = AdRequestBuilder.generateRequestId();
        adRequestInfo.setRequestId(requestId);
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_FLOW_UNIQUE_ID, requestId);

        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + requestId, true);

        String path = ParamUtils.buildUrl(StringDecoder4.decode(new byte[] {  }, ""));
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder4.decode(new byte[] {  }, ""), requestId);
        // There are three cases, chosen by list size. With more than one id, the ids are sent as a
        // JSON array string together with isOpen as "true" or "false"; for example, ["a","b"]
        // becomes the text ["a","b"]. With exactly one id, that id is sent alone and becomes the
        // placement id. An empty list sends only the request id. posIdList must not be null.
        if (posIdList.size() > 1) {
            JSONArray postArray = new JSONArray(posIdList);
            params.put(StringDecoder4.decode(new byte[] {  }, ""), postArray + "");
            params.put(StringDecoder4.decode(new byte[] {  }, ""), isOpen + "");
        } else if (posIdList.size() == 1) {
            params.put(StringDecoder4.decode(new byte[] {  }, ""), posIdList.get(0));
            adRequestInfo.setPlacementId(posIdList.get(0));

            // Only the paramMap entry whose key equals the single posId is merged, and at most one
            // entry can match because map keys are unique. Its values overwrite any parameter
            // already put under the same key.
            if (paramMap != null && paramMap.size() > 0) {
                for (String tagKey : paramMap.keySet()) {
                    if (posIdList.get(0).equals(tagKey)) {
                        params.putAll(paramMap.get(tagKey));
                    }
                }
            }
        }
        // Sent under AD_GET through sendConfigRequest, with the AdRequestInfo that holds the new
        // request id and any placement id.
        sendConfigRequest(ABConstants.AB_REQUEST_CODE.AD_GET, path, null, ParamUtils.addCommonParams(params), networkCallback, adRequestInfo);
    }

    public void sendUrlReport(Object object, String url, NetworkCallback networkCallback) {
        // The caller's URL is used unchanged, with only the common parameters. The object tag is
        // passed where other methods pass an AdRequestInfo.
        sendRequest(ABConstants.AB_REQUEST_CODE.AD_EXPRESS_GET, url, null, ParamUtils.addCommonParams(new HashMap<String, Object>()), networkCallback, object);
    }

    //带加密参数上报
    public void sendEncryptedReport(String url, AdRequestInfo adRequestInfo, NetworkCallback networkCallback, Object object) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder4.decode(new byte[] {  }, ""), adRequestInfo.getRequestId());
        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + adRequestInfo.getRequestId(), true);
        // The token text joins the app id, request id, current milliseconds and a random number
        // with separator strings. Because the time and the random part change, two calls with the
        // same AdRequestInfo encrypt different text.
        String content = adRequestInfo.getAppId() + StringDecoder4.decode(new byte[] {  }, "") +
                adRequestInfo.getRequestId() + StringDecoder4.decode(new byte[] {  }, "") +
                System.currentTimeMillis() + StringDecoder4.decode(new byte[] {  }, "") +
                AdRequestBuilder.generateRandomNumber();
        // Only UnsupportedEncodingException is caught here. When it occurs, the token parameter is
        // left out and the request below is still sent.
        try {
            //加密后放入参数
            String encrypted = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
            params.put(StringDecoder4.decode(new byte[] {  }, ""),
                    URLEncoder.encode(encrypted, StringDecoder4.decode(new byte[] {  }, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sent under AD_IMPRESSION to the caller's URL. The value 10 is passed through to
        // sendReportRequest as given.
        sendReportRequest(ABConstants.AB_REQUEST_CODE.AD_IMPRESSION, url, null, ParamUtils.addCommonParams(params), networkCallback, adRequestInfo, 10);
    }

    //替换 url 模板中的占位符后上报
    public void sendTemplatedReport(String urlModule, AdRequestInfo adRequestInfo, int templatedClickX, int templatedClickY, int downStamp,
                                    int upStamp, int slideX, int slideY, int size, NetworkCallback networkCallback, Object object) {
        int clickX = templatedClickX;
        int clickY = templatedClickY;
        int down = downStamp;
        int up = upStamp;
        int sliderX = slideX;
        int sliderY = slideY;

        //值为0时默认填 8888
        if (clickX == 0) {
            clickX = 8888;
        }
        if (clickY == 0) {
            clickY = 8888;
        }
        if (down == 0) {
            down = 8888;
        }
        if (up == 0) {
            up = 8888;
        }
        if (sliderX == 0) {
            sliderX = 8888;
        }
        if (sliderY == 0) {
            sliderY = 8888;
        }
        // String.replace swaps every occurrence of a placeholder, so a template that uses one
        // placeholder twice gets the value in both places. A placeholder missing from urlModule
        // leaves the URL unchanged. urlModule must not be null.
        String finalUrl = urlModule.replace(StringDecoder4.decode(new byte[] {  }, ""), clickX + "")
                .replace(StringDecoder4.decode(new byte[] {  }, ""), clickY + "")
                .replace(StringDecoder4.decode(new byte[] {  }, ""), down + "")
                .replace(StringDecoder4.decode(new byte[] {  }, ""), up + "")
                .replace(StringDecoder4.decode(new byte[] {  }, ""), sliderX + "")
                .replace(StringDecoder4.decode(new byte[] {  }, ""), sliderY + "")
                .replace(StringDecoder4.decode(new byte[] {  }, ""), size + "");
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder4.decode(new byte[] {  }, ""), adRequestInfo.getRequestId());
        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + adRequestInfo.getRequestId(), true);
        // Builds the same kind of time-and-random token as the impression report.
        String content = adRequestInfo.getAppId() + StringDecoder4.decode(new byte[] {  }, "") +
                adRequestInfo.getRequestId() + StringDecoder4.decode(new byte[] {  }, "") +
                System.currentTimeMillis() + StringDecoder4.decode(new byte[] {  }, "") +
                AdRequestBuilder.generateRandomNumber();
        try {
            //加密后放入参数
            String encrypted = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
            params.put(StringDecoder4.decode(new byte[] {  }, ""),
                    URLEncoder.encode(encrypted, StringDecoder4.decode(new byte[] {  }, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sent under AD_CLICK to the filled-in URL. The object tag is passed instead of
        // adRequestInfo.
        sendReportRequest(ABConstants.AB_REQUEST_CODE.AD_CLICK, finalUrl, null, ParamUtils.addCommonParams(params), networkCallback, object, 10);
    }

    //批量上报 ABReportData
    public void sendDataReport(List<ABReportData> reportDataList, AdRequestInfo adRequestInfo, NetworkCallback networkCallback) {
        // The path is built with buildReportUrl, whereas the config, flow and event requests use
        // buildUrl.
        String path = ParamUtils.buildReportUrl(StringDecoder4.decode(new byte[] {  }, ""));
        HashMap<String, Object> params = new HashMap<>();
        String requestId = adRequestInfo.getRequestId();
        // The list is stored as an object, not a string, so its conversion into the request body
        // is left to the request layer.
        params.put(StringDecoder4.decode(new byte[] {  }, ""), reportDataList);
        params.put(StringDecoder4.decode(new byte[] {  }, ""), requestId);
        params.put(StringDecoder4.decode(new byte[] {  }, ""), adRequestInfo.getAppId());
        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + adRequestInfo.getRequestId(), true);
        String content = adRequestInfo.getAppId() + StringDecoder4.decode(new byte[] {  }, "") +
                adRequestInfo.getRequestId() + StringDecoder4.decode(new byte[] {  }, "") +
                System.currentTimeMillis() + StringDecoder4.decode(new byte[] {  }, "") +
                AdRequestBuilder.generateRandomNumber();
        try {
            //加密后放入参数
            String encrypted = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
            params.put(StringDecoder4.decode(new byte[] {  }, ""),
                    URLEncoder.encode(encrypted, StringDecoder4.decode(new byte[] {  }, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sent under UNION_DATA_REPORT together with the AdRequestInfo.
        sendReportRequest(ABConstants.AB_REQUEST_CODE.UNION_DATA_REPORT, path, null, ParamUtils.addCommonParams(params), networkCallback, adRequestInfo, 10);
    }

    //上报列表数据，两个 id 列表都为空时不上报
    public void sendListReport(String placementId, List<String> unionPlacementIds, List<String> unionAppIds, String errorType, String reportLog,
                               List<String> platformIds, AdRequestInfo adRequestInfo, NetworkCallback networkCallback) {
        // The method returns without sending only when both lists are empty; if one list has
        // entries, the report goes out. Both lists must not be null at this point.
        if (unionPlacementIds.size() == 0 && unionAppIds.size() == 0) {
            return;
        }
        String requestId = adRequestInfo.getRequestId();
        String path = ParamUtils.buildReportUrl(StringDecoder4.decode(new byte[] {  }, ""));
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder4.decode(new byte[] {  }, ""), placementId);
        // Each list is collapsed into one separated string by joinList, and a null list becomes an
        // empty string.
        params.put(StringDecoder4.decode(new byte[] {  }, ""), joinList(unionPlacementIds));
        params.put(StringDecoder4.decode(new byte[] {  }, ""), joinList(unionAppIds));
        params.put(StringDecoder4.decode(new byte[] {  }, ""), errorType);
        params.put(StringDecoder4.decode(new byte[] {  }, ""), reportLog);
        params.put(StringDecoder4.decode(new byte[] {  }, ""), joinList(platformIds));
        params.put(StringDecoder4.decode(new byte[] {  }, ""), requestId);
        params.put(StringDecoder4.decode(new byte[] {  }, ""), adRequestInfo.getAppId());
        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + requestId, true);
        String content = adRequestInfo.getAppId() + StringDecoder4.decode(new byte[] {  }, "") +
                adRequestInfo.getRequestId() + StringDecoder4.decode(new byte[] {  }, "") +
                System.currentTimeMillis() + StringDecoder4.decode(new byte[] {  }, "") +
                AdRequestBuilder.generateRandomNumber();
        // Unlike the impression, click and data reports, this catches every Exception. A failure
        // inside AesCipher.encrypt therefore also just leaves the token out instead of stopping
        // the report.
        try {
            String encrypted = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
            params.put(StringDecoder4.decode(new byte[] {  }, ""),
                    URLEncoder.encode(encrypted, StringDecoder4.decode(new byte[] {  }, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent under UNION_ERROR_REPORT with no tag or AdRequestInfo.
        sendReportRequest(ABConstants.AB_REQUEST_CODE.UNION_ERROR_REPORT, path, null, ParamUtils.addCommonParams(params), networkCallback, null, 10);
    }

    /**
     * 上报调用方给出的参数集合
     **/
    public void sendMapReport(HashMap<String, Object> maps, NetworkCallback networkCallback) {
        // The caller's map goes out with only the common parameters added, under the same request
        // code and null tag as sendListReport.
        sendReportRequest(ABConstants.AB_REQUEST_CODE.UNION_ERROR_REPORT, ParamUtils.buildReportUrl(StringDecoder4.decode(new byte[] {  }, "")), null, ParamUtils.addCommonParams(maps), networkCallback, null, 10);
    }

    /**
     * 上报数据，附带 JSON 参数
     **/
    public void sendEventReport(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo adRequestInfo, NetworkCallback networkCallback) {
        String path = ParamUtils.buildUrl(StringDecoder4.decode(new byte[] {  }, ""));
        // The parameters begin with the common set, and addCommonParams is applied to them once
        // more when the request is sent.
        HashMap<String, Object> params = ParamUtils.addCommonParams(new HashMap<String, Object>());
        // The appId argument and adRequestInfo's app id are stored under separate keys. The
        // request id placed here comes from adRequestInfo, while the requestId argument goes into
        // the JSON below.
        params.put(StringDecoder4.decode(new byte[] {  }, ""), appId);
        params.put(StringDecoder4.decode(new byte[] {  }, ""), adRequestInfo.getRequestId());
        params.put(StringDecoder4.decode(new byte[] {  }, ""), adRequestInfo.getAppId());
        String content = adRequestInfo.getAppId() + StringDecoder4.decode(new byte[] {  }, "") +
                adRequestInfo.getRequestId() + StringDecoder4.decode(new byte[] {  }, "") +
                System.currentTimeMillis() + StringDecoder4.decode(new byte[] {  }, "") +
                AdRequestBuilder.generateRandomNumber();
        try {
            //加密后放入参数
            String encrypted = AesCipher.encrypt(content, AesCipher.getKeyMaterial());
            params.put(StringDecoder4.decode(new byte[] {  }, ""),
                    URLEncoder.encode(encrypted, StringDecoder4.decode(new byte[] {  }, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + adRequestInfo.getAppId(), true);
        LogUtils.e(StringDecoder4.decode(new byte[] {  }, "") + adRequestInfo.getRequestId(), true);

        // The JSON holds the requestId argument, placementId, platformType and adType. With
        // org.json, putting a null placementId leaves that key out. If a JSONException occurs, a
        // warning is logged and the keys already put are kept.
        JSONObject eventConfig = new JSONObject();
        try {
            eventConfig.put(StringDecoder4.decode(new byte[] {  }, ""), requestId);
            eventConfig.put(StringDecoder4.decode(new byte[] {  }, ""), placementId);
            eventConfig.put(StringDecoder4.decode(new byte[] {  }, ""), platformType);
            eventConfig.put(StringDecoder4.decode(new byte[] {  }, ""), adType);
        } catch (JSONException ex) {
            LogUtils.w(StringDecoder4.decode(new byte[] {  }, ""), false);
        }
        // The whole JSON object is sent as one string parameter.
        params.put(StringDecoder4.decode(new byte[] {  }, ""), eventConfig.toString());
        // Sent under UNION_SHOW together with the AdRequestInfo.
        sendReportRequest(ABConstants.AB_REQUEST_CODE.UNION_SHOW, path, null, ParamUtils.addCommonParams(params), networkCallback, adRequestInfo, 10);
    }

    /**
     * Joins the elements with a separator between them and none after the last, so ["a","b","c"]
     * gives a, separator, b, separator, c. A null or empty list gives "", and a null element
     * appears as the text "null".
     */
    private String joinList(List<String> dataList) {
        if (dataList == null) {
            return "";
        }
        String jointStr = "";
        for (int i = 0; i < dataList.size(); i++) {
            if (i == dataList.size() - 1) {
                jointStr = jointStr + dataList.get(i);
            } else {
                jointStr = jointStr + dataList.get(i) + StringDecoder4.decode(new byte[] {  }, "");
            }
        }
        return jointStr;
    }
}
