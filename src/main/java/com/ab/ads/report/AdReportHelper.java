/*
 * Turns a loaded ad into report data by asking each registered module handler in turn and keeping
 * the first non-null result. The public entry points differ only in the two flags they pass. The
 * express flag is fixed to true for native express ads, false for native, draw, full-screen and
 * reward ads, and set by the caller for createReportData and for interstitials. The
 * new-interstitial flag is set by the caller only for interstitials and is false everywhere else.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;

import java.util.Map;

/**
 * The report data (112) of a loaded ad, per kind. Each network's module registers the handler that builds the
 * data of its ads; an ad of a network no handler knows (the house platform's) has none.
 */
public class AdReportHelper {

    public static ABReportData createReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                String placementId, int adType, boolean expressMode) {
        // Generic entry point, used by the splash loader among others; it always passes false for
        // new-interstitial.
        return build(ad, unionPlacementMap, appId, placementId, adType, expressMode, false);
    }

    public static ABReportData buildNativeReport(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                 String placementId, int adType) {
        return build(ad, unionPlacementMap, appId, placementId, adType, false, false);
    }

    public static ABReportData buildNativeExpressReport(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                        String placementId, int adType) {
        return build(ad, unionPlacementMap, appId, placementId, adType, true, false);
    }

    public static ABReportData buildDrawVideoReport(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                    String placementId, int adType) {
        return build(ad, unionPlacementMap, appId, placementId, adType, false, false);
    }

    public static ABReportData createFullScreenVideoReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                               String placementId, int adType) {
        return build(ad, unionPlacementMap, appId, placementId, adType, false, false);
    }

    public static ABReportData createInterstitialReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                            String placementId, int adType, boolean isExpress, boolean isNewInterstitial) {
        return build(ad, unionPlacementMap, appId, placementId, adType, isExpress, isNewInterstitial);
    }

    public static ABReportData createRewardVideoReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId,
                                                           String placementId, int adType) {
        return build(ad, unionPlacementMap, appId, placementId, adType, false, false);
    }

    private static ABReportData build(Object ad, Map<AdPlatform, String> unionPlacementMap, String appId, String placementId,
                                      int adType, boolean express, boolean newInterstitial) {
        // An ad that cannot report its source platform, null included, yields no report.
        if (!(ad instanceof BaseAttributeInterface)) {
            return null;
        }
        AdPlatform platform = ((BaseAttributeInterface) ad).getAdSourcePlatform();
        // The union app id map is keyed by platform ordinal (for example 1 for GDT), while the
        // placement map is keyed by the enum value itself.
        String unionAppId = AbAdConfigManager.getInstance().getUnionAppIdMap().get(platform.ordinal());
        String unionPlaceId = unionPlacementMap.get(platform);
        // Handlers run in registration order and the first one that recognises the ad wins, so a
        // later handler for the same platform would never be reached.
        for (ReportDataInterface handler : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            ABReportData data = handler.createReportData(ad, unionAppId, unionPlaceId, appId, placementId, adType, express, newInterstitial);
            if (data != null) {
                return data;
            }
        }
        // Reached when every handler has declined the ad.
        return null;
    }
}
