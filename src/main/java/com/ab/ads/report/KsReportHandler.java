/*
 * Picks a builder method from the runtime type of the ad wrapper, takes the KS SDK object that the
 * wrapper holds, and passes it on with the ids and the ad type. The type checks run in order and
 * the first match wins, so a wrapper that fits two of the listed types goes to the earlier branch.
 * The express and newInterstitial flags are accepted but never read here.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.entity.ABReportData;
import com.ads.adapter.KsDrawVideoAdAdapter;
import com.ads.adapter.KsFullScreenVideoAdAdapter;
import com.ads.adapter.KsNativeAdAdapter;
import com.ads.adapter.KsNativeExpressAdWrapper;
import com.ads.adapter.KsRewardVideoAdAdapter;
import com.ads.adapter.KsSplashAdAdapter;

/** The report data of KS ads, built by {@link AdReportBuilder} from the KS object each of its ads holds. */
public class KsReportHandler implements ReportDataInterface {

    @Override
    public ABReportData createReportData(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId,
                                         int adType, boolean express, boolean newInterstitial) {
        AdReportBuilder builder = AdReportBuilder.getInstance();
        // An express feed wrapper goes to the feed builder with its feed ad; there is no separate
        // express path for KS.
        if (ad instanceof KsNativeExpressAdWrapper) {
            return builder.buildFeedReportData(((KsNativeExpressAdWrapper) ad).getFeedAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof KsDrawVideoAdAdapter) {
            return builder.buildDrawReportData(((KsDrawVideoAdAdapter) ad).getKsDrawAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof KsNativeAdAdapter) {
            return builder.buildNativeReportData(((KsNativeAdAdapter) ad).getKsNativeAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof KsRewardVideoAdAdapter) {
            return builder.buildRewardVideoReportData(((KsRewardVideoAdAdapter) ad).getKsRewardVideoAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof KsFullScreenVideoAdAdapter) {
            return builder.buildFullScreenVideoReportData(((KsFullScreenVideoAdAdapter) ad).getKsFullScreenVideoAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof KsSplashAdAdapter) {
            return builder.buildSplashReportData(((KsSplashAdAdapter) ad).getKsSplashAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        // Any other object, null included, fails every instanceof test and gives null, so callers
        // must handle a missing report.
        return null;
    }
}
