package com.ab.ads.entity;

/** An event report of a network ad, which names the SDK's placement as the SDK's platform id. */
public class AdReportData extends AdReport {

    public void setAbPlatformId(String abPlatformId) {
        setPlatformId(abPlatformId);
    }
}
