package com.ads.adapter;

import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.RewardEvent;

public class AdReportAdapter implements AdReportApi {

    @Override
    public void reportImpression(String adId, String data, String ext, int advType, int placementType, AdRequestInfo adRequestInfo) {
        AdReporter.reportImpression(adId, data, ext, advType, placementType, adRequestInfo);
    }

    @Override
    public void reportAdLog(String adId, String data, String ext, int advType, int placementType, AdRequestInfo requestInfo) {
        AdReporter.reportAdLog(adId, data, ext, advType, placementType, requestInfo);
    }

    @Override
    public void reportDownload(String url) {
        AdReporter.reportDownload(url);
    }

    @Override
    public void reportReward(RewardEvent event, AdRequestInfo requestInfo) {
        AdReporter.reportReward(event, requestInfo);
    }

}
