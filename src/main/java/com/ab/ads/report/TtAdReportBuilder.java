/*
 * Turns a TT SDK ad object into an ABReportData in five steps: AdResponseParser.unwrap reads it
 * into a name-to-value map, the value stored under a decoded key is taken, a no-argument method
 * declared on that value's class is invoked by reflection, the returned text is parsed as JSON,
 * and the report is filled. Every build method runs these same steps; they differ only in the
 * declared parameter type, in whether the result must be a JSON object, and in whether the parsed
 * data is logged. Each report gets the caller's ids and ad type, plus the platform type and os
 * strings that the constructor sets once. Exceptions never leave a build method: each one is
 * printed, and the report built so far is returned.
 */
package com.ab.ads.report;

import com.StringDecoder2;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Holds only the two strings copied into reports; getInstance shares one instance, but the public
 * constructor still lets callers create more.
 */
public class TtAdReportBuilder {
    /**
     * Decoded once in the constructor and written unchanged into every report, whatever the ad.
     */
    private String platformType, os;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static TtAdReportBuilder instance;

    public static TtAdReportBuilder getInstance() {
        if (instance == null) {
            instance = new TtAdReportBuilder();
        }
        return instance;
    }

    /**
     * Decoding here rather than per report means every build call reuses the same two values.
     */
    public TtAdReportBuilder(){
        platformType = StringDecoder2.decode(new byte[]{}, "");
        os = StringDecoder2.decode(new byte[]{}, "");

    }

    /**
     * Accepts any object, so it can serve wrappers that have no typed builder; the steps are the
     * shared ones shown in full here.
     */
    public ABReportData buildReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            // If the looked-up entry is missing or null, every later step is skipped and a report
            // with no fields set comes back, with no log.
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                String method = StringDecoder2.decode(new byte[]{}, "");
                // getDeclaredMethod finds only methods declared on the exact runtime class, not
                // inherited ones; a missing name throws NoSuchMethodException, which the catch
                // below turns into a report with no fields set.
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                // setAccessible lets invoke reach a method that is not public; without it invoke
                // throws IllegalAccessException.
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                // A null result, or text that StringUtils treats as empty, skips the setters and
                // only logs.
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    // getAsJsonObject throws IllegalStateException when the text is valid JSON but
                    // not an object, for example an array, so such a result also ends in a report
                    // with no fields set.
                    JsonObject resultJson = new JsonParser().parse(result.toString()).getAsJsonObject();
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    // union_data holds Gson's re-serialization of the parsed object rather than
                    // the raw text, so whitespace from the original is not kept.
                    report.setUnion_data(resultJson.toString());
                    // The ad type is stored as its decimal string, so 3 becomes "3".
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                // isHandled turns true only after all the setters have run, so this log fires only
                // when the invoked method returned null or empty text.
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            // Reflection failures, JSON syntax errors and cast failures all end here; the caller
            // still gets a non-null report, but with no fields set.
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Typed to TTFeedAd and, unlike the other builders, keeps the parse result as a JsonElement
     * without requiring an object, so an array or a primitive result is still accepted and
     * reported.
     */
    public ABReportData buildFeedAdReport(TTFeedAd object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    JsonParser parser = new JsonParser();
                    // A JsonSyntaxException from malformed text skips the log and the setters
                    // alike.
                    JsonElement element = parser.parse(result.toString());
                    // The parsed element is logged before any field is set, so an exception thrown
                    // while logging leaves the report with no fields set.
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, "")
                            , StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    // For a non-object result, union_data holds that element's JSON, for example
                    // an array's text.
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Serves native express, draw express, and express-backed banner and interstitial ads from
     * TtReportHandler; like buildReport it requires a JSON object and does not log the parsed
     * data.
     */
    public ABReportData buildNativeExpressAdReport(TTNativeExpressAd object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonObject resultJson = new JsonParser().parse(result.toString()).getAsJsonObject();
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(resultJson.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Takes an Object, because TtReportHandler passes whatever the banner wrapper returns from
     * getBannerAd; it requires a JSON object and logs it before filling the report.
     */
    public ABReportData buildBannerAdReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                // The lookup uses the runtime class of the unwrapped value, not of the banner
                // object passed in.
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    // Logging comes before the setters, as in the feed builder.
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Same steps as the banner builder; called with the splash wrapper's splash ad.
     */
    public ABReportData buildSplashAdReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                // If the unwrapped splash value's class does not declare the method, the catch
                // leaves the report with no fields set.
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    // The object check here rejects array results that the feed builder would
                    // accept.
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Same steps as the banner builder; called with the reward-video wrapper's reward-video ad.
     */
    public ABReportData buildRewardVideoAdReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                // invoke wraps any exception thrown inside the target method in
                // InvocationTargetException, which the catch below also absorbs.
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Same steps as the banner builder; called with the full-screen ad of an
     * InterstitialAdAdapter.
     */
    public ABReportData buildFullScreenInterstitialAdReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                // The result's toString is used both for the emptiness check and for parsing, so
                // any returned type whose text is JSON works.
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Same steps as the banner builder; called with the TT ad of a TtFullScreenVideoAd wrapper.
     */
    public ABReportData buildFullScreenVideoAdReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    // Parsing re-reads the same toString text that the emptiness check used.
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Typed to TTDrawFeedAd; otherwise the same steps as the banner builder, requiring a JSON
     * object and logging it.
     */
    public ABReportData buildDrawFeedAdReport(TTDrawFeedAd object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    // An array result fails the object check and ends in a report with no fields
                    // set, as in the other object-only builders.
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * TtReportHandler passes the TtInterstitialAd wrapper itself here rather than an inner SDK
     * object, so unwrap reads that wrapper's fields.
     */
    public ABReportData buildInterstitialAdReport(Object object,String unionAppId, String unionPlaceId, String appId, String placementId, int adType){
        ABReportData report = new ABReportData();
        try {
            Map<String, Object> fieldsMap = AdResponseParser.unwrap(object);
            Object fieldValue = fieldsMap.get(StringDecoder2.decode(new byte[]{}, ""));
            if(fieldValue != null) {
                //获取私有方法
                String method = StringDecoder2.decode(new byte[]{}, "");
                Method m = fieldValue.getClass().getDeclaredMethod(method);
                m.setAccessible(true);

                boolean isHandled = false;
                // The method is found on the runtime class of the value stored in the wrapper's
                // field, so its result depends on what the wrapper holds at call time.
                Object result = m.invoke(fieldValue);
                if(result != null && !StringUtils.isEmpty(result.toString())) {
                    //解析json内容
                    JsonParser parser = new JsonParser();
                    JsonObject element = parser.parse(result.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +element, true);
                    report.setApp_id(appId);
                    report.setOs(os);
                    report.setPlacement_id(placementId);
                    report.setPlatform_type(platformType);
                    report.setUnion_data(element.toString());
                    report.setAd_type(String.valueOf(adType));
                    report.setUnion_app_id(unionAppId);
                    report.setUnion_place_id(unionPlaceId);
                    isHandled = true;
                }
                if(!isHandled){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }
}
