/*
 * Sends a TT ad wrapper to the matching builder method, testing its runtime type in a fixed order
 * and returning the report of the first match. Banner and TtInterstitialAd wrappers choose between
 * the express builder and their own builder according to whether they hold an express ad. Unknown
 * types and null give null; the express and newInterstitial flags are not read.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.adapter.toutiao.BannerAdapter;
import com.ab.ads.adapter.toutiao.DrawExpressAdapter;
import com.ab.ads.adapter.toutiao.DrawNativeAdapter;
import com.ab.ads.adapter.toutiao.InterstitialAdAdapter;
import com.ab.ads.adapter.toutiao.NativeExpressAdAdapter;
import com.ab.ads.adapter.toutiao.RewardVideoAdAdapter;
import com.ab.ads.adapter.toutiao.SplashAdAdapter;
import com.ab.ads.adapter.toutiao.TtFullScreenVideoAd;
import com.ab.ads.adapter.toutiao.TtInterstitialAd;
import com.ab.ads.adapter.toutiao.TtNativeAd;
import com.ab.ads.entity.ABReportData;

/** The report data of TT ads, built by {@link TtAdReportBuilder} from the TT object each of its ads holds. */
public class TtReportHandler implements ReportDataInterface {

    @Override
    public ABReportData createReportData(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId,
                                         int adType, boolean express, boolean newInterstitial) {
        // Every branch uses the single builder from getInstance.
        TtAdReportBuilder builder = TtAdReportBuilder.getInstance();
        if (ad instanceof TtNativeAd) {
            return builder.buildFeedAdReport(((TtNativeAd) ad).getFeedAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        // Native express and draw express wrappers both feed their express ad into
        // buildNativeExpressAdReport.
        if (ad instanceof NativeExpressAdAdapter) {
            return builder.buildNativeExpressAdReport(((NativeExpressAdAdapter) ad).getExpressAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof DrawExpressAdapter) {
            return builder.buildNativeExpressAdReport(((DrawExpressAdapter) ad).getExpressAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof DrawNativeAdapter) {
            return builder.buildDrawFeedAdReport(((DrawNativeAdapter) ad).getDrawAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof BannerAdapter) {
            BannerAdapter banner = (BannerAdapter) ad;
            // getExpressAd is called twice, once to choose the branch and once to pass the ad on.
            // For example, a banner with no express ad goes to buildBannerAdReport with
            // getBannerAd() instead.
            return banner.getExpressAd() != null
                    ? builder.buildNativeExpressAdReport(banner.getExpressAd(), unionAppId, unionPlaceId, appId, placementId, adType)
                    : builder.buildBannerAdReport(banner.getBannerAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof TtInterstitialAd) {
            TtInterstitialAd interstitial = (TtInterstitialAd) ad;
            // Unlike every other branch, the non-express case passes the interstitial wrapper
            // itself, not an object taken from it.
            return interstitial.getExpressAd() != null
                    ? builder.buildNativeExpressAdReport(interstitial.getExpressAd(), unionAppId, unionPlaceId, appId, placementId, adType)
                    : builder.buildInterstitialAdReport(interstitial, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof SplashAdAdapter) {
            return builder.buildSplashAdReport(((SplashAdAdapter) ad).getSplashAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof RewardVideoAdAdapter) {
            return builder.buildRewardVideoAdReport(((RewardVideoAdAdapter) ad).getRewardVideoAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        // TtInterstitialAd is tested before this branch, so an object of both types would be
        // handled as a TtInterstitialAd.
        if (ad instanceof InterstitialAdAdapter) {
            return builder.buildFullScreenInterstitialAdReport(((InterstitialAdAdapter) ad).getFullScreenAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof TtFullScreenVideoAd) {
            return builder.buildFullScreenVideoAdReport(((TtFullScreenVideoAd) ad).getTtAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        // Types that match no branch, null included, get no report.
        return null;
    }
}
