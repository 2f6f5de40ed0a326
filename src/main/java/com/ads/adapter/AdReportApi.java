/*
 * Declares the four reporting operations callers use: reward, download, impression and ad log.
 * AdReportAdapter supplies them by delegating to AdReporter.
 */
package com.ads.adapter;

import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.RewardEvent;

public interface AdReportApi {

    void reportReward(RewardEvent event, AdRequestInfo requestInfo);

    void reportDownload(String url);

    void reportImpression(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo requestInfo);

    void reportAdLog(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo requestInfo);

}
