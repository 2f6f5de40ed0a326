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

/** The report data of TT ads, built by {@link AdReportBuilder2} from the TT object each of its ads holds. */
public class ReportHandler implements ReportDataInterface {

    @Override
    public ABReportData createReportData(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId,
                                         int adType, boolean express, boolean newInterstitial) {
        AdReportBuilder2 builder = AdReportBuilder2.getInstance();
        if (ad instanceof TtNativeAd) {
            return builder.buildFeedAdReport(((TtNativeAd) ad).getFeedAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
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
            return banner.getExpressAd() != null
                    ? builder.buildNativeExpressAdReport(banner.getExpressAd(), unionAppId, unionPlaceId, appId, placementId, adType)
                    : builder.buildLoggedReport(banner.getBannerAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof TtInterstitialAd) {
            TtInterstitialAd interstitial = (TtInterstitialAd) ad;
            return interstitial.getExpressAd() != null
                    ? builder.buildNativeExpressAdReport(interstitial.getExpressAd(), unionAppId, unionPlaceId, appId, placementId, adType)
                    : builder.buildLoggedReportG(interstitial, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof SplashAdAdapter) {
            return builder.buildLoggedReportC(((SplashAdAdapter) ad).getSplashAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof RewardVideoAdAdapter) {
            return builder.buildLoggedReportD(((RewardVideoAdAdapter) ad).getRewardVideoAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof InterstitialAdAdapter) {
            return builder.buildLoggedReportE(((InterstitialAdAdapter) ad).getFullScreenAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof TtFullScreenVideoAd) {
            return builder.buildLoggedReportF(((TtFullScreenVideoAd) ad).getTtAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        return null;
    }
}
