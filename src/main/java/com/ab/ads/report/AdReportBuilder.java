/*
 * Turns a loaded ad object into an ABReportData record for reporting. Each build method takes the
 * same path. It unwraps the ad with AdResponseParser and reads a decoded key, then unwraps that
 * value and reads a second key. It parses the result as JSON and takes the first element of a
 * decoded array as the union payload. When that payload is non-empty, it copies the payload and
 * the caller's ids into the record. Callers reach the methods through the shared instance from
 * getInstance, whose platformType and os fields are stamped on every filled record. Exceptions
 * during extraction are printed and swallowed, so each method returns a record, possibly with no
 * fields set.
 */
package com.ab.ads.report;

import com.ab.ads.entity.ABReportData;
import com.ResourceStringDecoder;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-call state: the two fields are set when the instance is built and are only read by
 * the build methods, so one instance serves all ad types.
 */
public class AdReportBuilder {

    /**
     * Copied into platform_type of each filled record; decoded once, when the instance is created.
     */
    private String platformType = ResourceStringDecoder.decode(new byte[]{}, "");

    /**
     * Copied into the os field of each filled record; decoded once, like platformType.
     */
    private String os = ResourceStringDecoder.decode(new byte[]{}, "");

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AdReportBuilder instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the decoded fields above are computed once.
     */
    public static AdReportBuilder getInstance() {
        if (instance == null) {
            instance = new AdReportBuilder();
        }
        return instance;
    }

    /**
     * Reads the first union entry from the ad's nested data and fills the report with it.
     */
    public ABReportData buildNativeReportData(Object ad, String unionAppId, String unionPlaceId,
                                      String appId, String placementId, final int adType) {
        // Created before the try so it can be returned even when extraction fails; callers get an
        // empty record rather than null.
        ABReportData abReportData = new ABReportData();
        // Becomes true only when a non-empty payload is found; it selects which of the two log
        // calls below runs.
        boolean hasData = false;
        try {
            // If the second key lookup yields null, toString throws and the catch below returns
            // the empty record.
            JSONObject object = JsonUtils.getJSONObject(AdResponseParser.unwrap(AdResponseParser.unwrap(ad)
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")))
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")).toString());
            // When no JSON object comes back, nothing is filled or logged and the empty record is
            // returned.
            if (null != object) {
                // org.json's optJSONArray gives null when the key is absent or not an array; the
                // length call then throws and the catch returns the empty record.
                JSONArray data = object.optJSONArray(ResourceStringDecoder.decode(new byte[]{}, ""));
                Object unionObject = null;
                // Only index 0 is read: for an array of three entries the last two are ignored,
                // and an empty array leaves unionObject null.
                if (data.length() > 0) {
                    unionObject = data.get(0);
                }
                // Starts empty so that a missing first element and one whose text form is empty
                // both fall through to the no-data branch.
                String encryData = "";
                if (null != unionObject) {
                    encryData = unionObject.toString();
                }
                // The only place fields are set; with an empty payload none of the setters run and
                // the record stays blank.
                if (!StringUtils.isEmpty(encryData)) {
                    hasData = true;
                    // Logs the payload with the true flag before filling; the no-data path below
                    // logs with false instead.
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), encryData, true);
                    abReportData.setApp_id(appId);
                    abReportData.setOs(os);
                    abReportData.setPlacement_id(placementId);
                    abReportData.setPlatform_type(platformType);
                    abReportData.setUnion_data(encryData);
                    // Stored as text, so an adType of 3 becomes "3".
                    abReportData.setAd_type(String.valueOf(adType));
                    abReportData.setUnion_app_id(unionAppId);
                    abReportData.setUnion_place_id(unionPlaceId);
                }
                // Also reached when the array exists but its first entry is null or prints as
                // empty text.
                if (!hasData) {
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);
                }

            }
        } catch (Exception e) {
            // Printing instead of rethrowing lets the caller carry on with the record created at
            // the start.
            e.printStackTrace();
        }
        // Either every field set above is filled or none is; union_data being set tells the two
        // cases apart.
        return abReportData;
    }

    /**
     * Same extraction as buildNativeReportData, for a reward video ad passed as Object: the first
     * array element becomes union_data, and any failure yields an empty record.
     */
    public ABReportData buildRewardVideoReportData(Object ad, String unionAppId, String unionPlaceId,
                                      String appId, String placementId, final int adType) {
        ABReportData abReportData = new ABReportData();
        boolean hasData = false;
        try {
            // Same two-level unwrap and key chain as the native builder; a null from the second
            // lookup ends in the catch.
            JSONObject object = JsonUtils.getJSONObject(AdResponseParser.unwrap(AdResponseParser.unwrap(ad)
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")))
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")).toString());
            if (null != object) {
                JSONArray data = object.optJSONArray(ResourceStringDecoder.decode(new byte[]{}, ""));
                Object unionObject = null;
                // As in the native builder, only the first entry counts, and a missing array
                // throws into the catch.
                if (data.length() > 0) {
                    unionObject = data.get(0);
                }
                String encryData = "";
                if (null != unionObject) {
                    encryData = unionObject.toString();
                }
                if (!StringUtils.isEmpty(encryData)) {
                    hasData = true;
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), encryData, true);
                    abReportData.setApp_id(appId);
                    abReportData.setOs(os);
                    abReportData.setPlacement_id(placementId);
                    abReportData.setPlatform_type(platformType);
                    abReportData.setUnion_data(encryData);
                    abReportData.setAd_type(String.valueOf(adType));
                    abReportData.setUnion_app_id(unionAppId);
                    abReportData.setUnion_place_id(unionPlaceId);
                }
                if (!hasData) {
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abReportData;
    }

    /**
     * Same extraction for a full-screen video ad; the steps, keys and failure handling match
     * buildNativeReportData.
     */
    public ABReportData buildFullScreenVideoReportData(Object ad, String unionAppId, String unionPlaceId,
                                      String appId, String placementId, final int adType) {
        ABReportData abReportData = new ABReportData();
        boolean hasData = false;
        try {
            JSONObject object = JsonUtils.getJSONObject(AdResponseParser.unwrap(AdResponseParser.unwrap(ad)
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")))
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")).toString());
            if (null != object) {
                JSONArray data = object.optJSONArray(ResourceStringDecoder.decode(new byte[]{}, ""));
                Object unionObject = null;
                // An empty array leaves the payload empty, so only the no-data log runs and the
                // record stays blank.
                if (data.length() > 0) {
                    unionObject = data.get(0);
                }
                String encryData = "";
                if (null != unionObject) {
                    encryData = unionObject.toString();
                }
                if (!StringUtils.isEmpty(encryData)) {
                    hasData = true;
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), encryData, true);
                    abReportData.setApp_id(appId);
                    abReportData.setOs(os);
                    abReportData.setPlacement_id(placementId);
                    abReportData.setPlatform_type(platformType);
                    abReportData.setUnion_data(encryData);
                    abReportData.setAd_type(String.valueOf(adType));
                    abReportData.setUnion_app_id(unionAppId);
                    abReportData.setUnion_place_id(unionPlaceId);
                }
                if (!hasData) {
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abReportData;
    }

    /**
     * Same extraction for a splash ad, with identical keys, first-element rule and empty-record
     * fallback.
     */
    public ABReportData buildSplashReportData(Object ad, String unionAppId, String unionPlaceId,
                                      String appId, String placementId, final int adType) {
        ABReportData abReportData = new ABReportData();
        boolean hasData = false;
        try {
            JSONObject object = JsonUtils.getJSONObject(AdResponseParser.unwrap(AdResponseParser.unwrap(ad)
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")))
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")).toString());
            if (null != object) {
                JSONArray data = object.optJSONArray(ResourceStringDecoder.decode(new byte[]{}, ""));
                Object unionObject = null;
                if (data.length() > 0) {
                    unionObject = data.get(0);
                }
                String encryData = "";
                if (null != unionObject) {
                    encryData = unionObject.toString();
                }
                // Setters run only for a non-empty payload; otherwise the splash record is
                // returned with no fields set.
                if (!StringUtils.isEmpty(encryData)) {
                    hasData = true;
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), encryData, true);
                    abReportData.setApp_id(appId);
                    abReportData.setOs(os);
                    abReportData.setPlacement_id(placementId);
                    abReportData.setPlatform_type(platformType);
                    abReportData.setUnion_data(encryData);
                    abReportData.setAd_type(String.valueOf(adType));
                    abReportData.setUnion_app_id(unionAppId);
                    abReportData.setUnion_place_id(unionPlaceId);
                }
                if (!hasData) {
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abReportData;
    }

    /**
     * 快手广告数据组装
     */
    public ABReportData buildFeedReportData(KsFeedAd ad, String unionAppId, String unionPlaceId,
                                      String appId, String placementId, final int adType) {
        ABReportData abReportData = new ABReportData();
        boolean hasData = false;
        try {
            // Takes a KsFeedAd instead of Object, but the ad goes through the same unwrap chain
            // and decoded keys as the Object-typed builders.
            JSONObject object = JsonUtils.getJSONObject(AdResponseParser.unwrap(AdResponseParser.unwrap(ad)
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")))
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")).toString());
            if (null != object) {
                JSONArray data = object.optJSONArray(ResourceStringDecoder.decode(new byte[]{}, ""));
                Object unionObject = null;
                if (data.length() > 0) {
                    unionObject = data.get(0);
                }
                String encryData = "";
                if (null != unionObject) {
                    encryData = unionObject.toString();
                }
                // A non-empty first entry fills all eight fields, including the instance's
                // platformType and os.
                if (!StringUtils.isEmpty(encryData)) {
                    hasData = true;
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), encryData, true);
                    abReportData.setApp_id(appId);
                    abReportData.setOs(os);
                    abReportData.setPlacement_id(placementId);
                    abReportData.setPlatform_type(platformType);
                    abReportData.setUnion_data(encryData);
                    abReportData.setAd_type(String.valueOf(adType));
                    abReportData.setUnion_app_id(unionAppId);
                    abReportData.setUnion_place_id(unionPlaceId);
                }
                if (!hasData) {
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);
                }

            }
        } catch (Exception e) {
            // Any failure in the chain above leaves the feed record empty rather than propagating.
            e.printStackTrace();
        }
        return abReportData;
    }

    /**
     * 快手广告数据组装
     */
    public ABReportData buildDrawReportData(KsDrawAd ad, String unionAppId, String unionPlaceId,
                                      String appId, String placementId, final int adType) {
        ABReportData abReportData = new ABReportData();
        boolean hasData = false;
        try {
            // Same chain for a KsDrawAd, so a draw ad is reported exactly like the other types.
            JSONObject object = JsonUtils.getJSONObject(AdResponseParser.unwrap(AdResponseParser.unwrap(ad)
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")))
                    .get(ResourceStringDecoder.decode(new byte[]{}, "")).toString());
            if (null != object) {
                JSONArray data = object.optJSONArray(ResourceStringDecoder.decode(new byte[]{}, ""));
                Object unionObject = null;
                if (data.length() > 0) {
                    unionObject = data.get(0);
                }
                String encryData = "";
                if (null != unionObject) {
                    encryData = unionObject.toString();
                }
                // As elsewhere, an empty or missing first entry skips every setter.
                if (!StringUtils.isEmpty(encryData)) {
                    hasData = true;
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), encryData, true);
                    abReportData.setApp_id(appId);
                    abReportData.setOs(os);
                    abReportData.setPlacement_id(placementId);
                    abReportData.setPlatform_type(platformType);
                    abReportData.setUnion_data(encryData);
                    abReportData.setAd_type(String.valueOf(adType));
                    abReportData.setUnion_app_id(unionAppId);
                    abReportData.setUnion_place_id(unionPlaceId);
                }
                if (!hasData) {
                    LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the draw record, filled or empty, without throwing.
        return abReportData;
    }

}
