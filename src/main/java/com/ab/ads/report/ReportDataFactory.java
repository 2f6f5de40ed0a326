package com.ab.ads.report;

import android.text.TextUtils;

import com.StringDecoder3;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Builds report data by walking the internal fields of third-party ad objects
 * and serializing the nested ad payload that is found there.
 */
public class ReportDataFactory {

    private String platformType = StringDecoder3.decode(new byte[]{}, "");
    private String os = StringDecoder3.decode(new byte[]{}, "");
    private static ReportDataFactory instance;

    public static ReportDataFactory getInstance() {
        if (instance == null) {
            instance = new ReportDataFactory();
        }
        return instance;
    }

    public ABReportData buildFromExpressView(NativeExpressADView adView, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> unwrappedView = AdResponseParser.unwrap(adView);
            Object expressADView = unwrappedView.get(StringDecoder3.decode(new byte[]{}, ""));
            Object innerObj = AdResponseParser.unwrap(expressADView).get(StringDecoder3.decode(new byte[]{}, ""));
            Object obj = AdResponseParser.unwrap(innerObj).get(StringDecoder3.decode(new byte[]{}, ""));

            Object field = AdResponseParser.unwrap(obj).get(StringDecoder3.decode(new byte[]{}, ""));
            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            // 如果方法一失败，尝试方法二
            if (!flag) {
                Map<String, Object> adWrap = AdResponseParser.unwrap(AdResponseParser.unwrap(AdResponseParser.unwrap(adView)
                        .get(StringDecoder3.decode(new byte[]{}, ""))).get(StringDecoder3.decode(new byte[]{}, "")));
                Object adDataObj = adWrap.get(StringDecoder3.decode(new byte[]{}, ""));
                Gson gson = new Gson();
                String jsonStr = gson.toJson(adDataObj);
                JsonObject json = new JsonParser().parse(jsonStr).getAsJsonObject();
                JsonElement fieldJson = json.get(StringDecoder3.decode(new byte[]{}, ""));
                String str = fieldJson.getAsString();
                if (str != null && !TextUtils.isEmpty(str)) {
                    reportData.setApp_id(appId);
                    reportData.setOs(os);
                    reportData.setPlacement_id(placementId);
                    reportData.setPlatform_type(platformType);
                    reportData.setUnion_data(str);
                    reportData.setAd_type(String.valueOf(adType));
                    reportData.setUnion_app_id(unionAppId);
                    reportData.setUnion_place_id(unionPlaceId);
                    flag = true;
                }
            }
            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromUnifiedAd(NativeUnifiedADData unifiedADData, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> unwrappedData = AdResponseParser.unwrap(unifiedADData);
            Object unifiedData = unwrappedData.get(StringDecoder3.decode(new byte[]{}, ""));
            Object innerObj = AdResponseParser.unwrap(unifiedData).get(StringDecoder3.decode(new byte[]{}, ""));
            Object obj = AdResponseParser.unwrap(innerObj).get(StringDecoder3.decode(new byte[]{}, ""));

            Object field = AdResponseParser.unwrap(obj).get(StringDecoder3.decode(new byte[]{}, ""));
            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }
            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromSuperFieldChain(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> wrap = AdResponseParser.unwrap(obj);
            Object nativeObj = wrap.get(StringDecoder3.decode(new byte[]{}, ""));

            Field field1 = nativeObj.getClass().getSuperclass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field1.setAccessible(true);
            Object field2Obj = field1.get(nativeObj);

            Field field3 = field2Obj.getClass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field3.setAccessible(true);
            Object field4Obj = field3.get(field2Obj);

            Field field5 = field4Obj.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field5.setAccessible(true);
            Object field5Obj = field5.get(field4Obj);

            Object field = AdResponseParser.unwrap(field5Obj).get(StringDecoder3.decode(new byte[]{}, ""));
            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromFieldChain(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> wrap = AdResponseParser.unwrap(obj);
            Object nativeObj = wrap.get(StringDecoder3.decode(new byte[]{}, ""));

            Field field1 = nativeObj.getClass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field1.setAccessible(true);
            Object field2Obj = field1.get(nativeObj);

            Field field3 = field2Obj.getClass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field3.setAccessible(true);
            Object field4Obj = field3.get(field2Obj);

            Field field5 = field4Obj.getClass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field5.setAccessible(true);
            Object field5Obj = field5.get(field4Obj);

            Field field6 = field5Obj.getClass().getSuperclass().getDeclaredField(StringDecoder3.decode(new byte[]{}, ""));
            field6.setAccessible(true);
            Object field6Obj = field6.get(field5Obj);

            Object field = AdResponseParser.unwrap(field6Obj).get(StringDecoder3.decode(new byte[]{}, ""));
            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }
            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromNestedObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> objWrap = AdResponseParser.unwrap(obj);
            Object itemsObj = objWrap.get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            Object field = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));

            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, "") + str, true);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromShallowObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> objWrap = AdResponseParser.unwrap(obj);
            Object itemsObj = objWrap.get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            Object field = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));

            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromRawObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> objWrap = AdResponseParser.unwrap(obj);
            Object itemsObj = objWrap.get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            Object field = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));

            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromDeepObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> objWrap = AdResponseParser.unwrap(obj);
            Object itemsObj = objWrap.get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            Object field = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));

            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, "") + str, true);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }

    public ABReportData buildFromDeeperObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        boolean flag = false;
        try {
            Map<String, Object> objWrap = AdResponseParser.unwrap(obj);
            Object itemsObj = objWrap.get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            itemsObj = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));
            Object field = AdResponseParser.unwrap(itemsObj).get(StringDecoder3.decode(new byte[]{}, ""));

            if (field != null && !StringUtils.isEmpty(field.toString())) {
                Gson gson = new Gson();
                String str = gson.toJson(field);
                reportData.setApp_id(appId);
                reportData.setOs(os);
                reportData.setPlacement_id(placementId);
                reportData.setPlatform_type(platformType);
                reportData.setUnion_data(str);
                reportData.setAd_type(String.valueOf(adType));
                reportData.setUnion_app_id(unionAppId);
                reportData.setUnion_place_id(unionPlaceId);
                flag = true;
            }

            if (!flag) {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportData;
    }
}
