/*
 * Implements AdReportApi by forwarding every call, with its arguments unchanged, to the static
 * method of the same name on AdReporter, so callers can depend on the interface rather than on the
 * static class.
 */
package com.ads.adapter;

import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.RewardEvent;

public class AdReportAdapter implements AdReportApi {

    @Override
    public void reportImpression(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo requestInfo) {
        AdReporter.reportImpression(appId, requestId, placementId, platformType, adType, requestInfo);
    }

    @Override
    public void reportAdLog(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo requestInfo) {
        AdReporter.reportAdLog(appId, requestId, placementId, platformType, adType, requestInfo);
    }

    @Override
    public void reportDownload(String url) {
        AdReporter.reportDownload(url);
    }

    /**
     * Null handling is left to AdReporter.reportReward, which logs and returns without sending
     * when the event is null.
     */
    @Override
    public void reportReward(RewardEvent event, AdRequestInfo requestInfo) {
        AdReporter.reportReward(event, requestInfo);
    }

}
