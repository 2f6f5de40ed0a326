package com.ab.ads.abadinterface;

import com.ab.ads.entity.ABReportData;

/** Registered by a network module: builds the report data (112) of that network's ads. */
public interface ReportDataInterface {
    /**
     * The report data of {@code ad}, or null when the ad is not of this handler's network. {@code adType} is the
     * kind's {@code AdFormat} id; {@code express} and {@code newInterstitial} tell apart the forms of a kind.
     */
    ABReportData createReportData(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId,
                                  int adType, boolean express, boolean newInterstitial);
}
