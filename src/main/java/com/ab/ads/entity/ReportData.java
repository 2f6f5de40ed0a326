package com.ab.ads.entity;

/** An event report of a network ad that also names the network's ad, slot and unit ids. */
public class ReportData extends AdReportData {
    private String adId;
    private String unionSlotId;
    private String unitId;
    private String unionPlacementId;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setUnionSlotId(String unionSlotId) {
        this.unionSlotId = unionSlotId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnionPlacementId(String unionPlacementId) {
        this.unionPlacementId = unionPlacementId;
    }
}
