/*
 * Chooses which ReportDataFactory builder reads the data of one GDT ad. The ad's wrapper class is
 * checked first and decides on its own. Only ads that are not native, draw or express wrappers
 * fall through to the ad-kind id, and interstitials are split again by the new-interstitial flag.
 * Anything left unmatched goes to the deepest builder.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.gdt.GdtDrawVideoAd;
import com.ab.ads.adapter.gdt.GdtNativeAd;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.format.AdFormat;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * The report data of GDT ads, built by {@link ReportDataFactory}: from the native data of native and draw ads,
 * from the view of express ads, and from the ad object of the other kinds.
 */
public class GdtReportHandler implements ReportDataInterface {

    @Override
    public ABReportData createReportData(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId,
                                         int adType, boolean express, boolean newInterstitial) {
        // Ads from other platforms return null, so the helper moves on to the next handler.
        if (!(ad instanceof BaseAttributeInterface) || ((BaseAttributeInterface) ad).getAdSourcePlatform() != AdPlatform.kGDTPlatform) {
            return null;
        }
        ReportDataFactory factory = ReportDataFactory.getInstance();
        // Class checks come before the kind checks, so a native wrapper takes this path whatever
        // adType says.
        if (ad instanceof GdtNativeAd) {
            return factory.buildFromUnifiedAd(((GdtNativeAd) ad).getNativeAd(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof GdtDrawVideoAd) {
            return factory.buildFromUnifiedAd(((GdtDrawVideoAd) ad).getAdData(), unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (ad instanceof ABNativeExpressAd) {
            Object view = ((ABNativeExpressAd) ad).getABNativeExpressView();
            // An express ad whose view is GDT's express view is read from that view; any other
            // view falls back to reading the ad object itself.
            return view instanceof NativeExpressADView
                    ? factory.buildFromExpressView((NativeExpressADView) view, unionAppId, unionPlaceId, appId, placementId, adType)
                    : factory.buildFromShallowObject(ad, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        // Kind ids come from AdFormat: banner 2, interstitial 3, reward video 5, full-screen video
        // 6.
        if (adType == AdFormat.BANNER_AD.getAdType()) {
            return factory.buildFromSuperFieldChain(ad, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (adType == AdFormat.INTERSTITIAL.getAdType()) {
            return newInterstitial ? factory.buildFromFieldChain(ad, unionAppId, unionPlaceId, appId, placementId, adType)
                    : factory.buildFromNestedObject(ad, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (adType == AdFormat.REWARD_VIDEO_AD.getAdType()) {
            return factory.buildFromRawObject(ad, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        if (adType == AdFormat.FULLSCREEN_VIDEO_AD.getAdType()) {
            return factory.buildFromDeepObject(ad, unionAppId, unionPlaceId, appId, placementId, adType);
        }
        // Every remaining kind lands here, splash (1) and audio (8) among them, and draw (7) when
        // its ad is not a GdtDrawVideoAd.
        return factory.buildFromDeeperObject(ad, unionAppId, unionPlaceId, appId, placementId, adType);
    }
}
