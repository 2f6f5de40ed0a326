package com.ads.adapter;

import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.RewardEvent;

public interface AdReportApi {

    void reportReward(RewardEvent event, AdRequestInfo requestInfo);

    void reportDownload(String url);

    void reportImpression(String adId, String data, String ext, int advType, int placementType, AdRequestInfo requestInfo);

    void reportAdLog(String adId, String data, String ext, int advType, int placementType, AdRequestInfo requestInfo);

}
