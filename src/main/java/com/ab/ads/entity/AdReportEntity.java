package com.ab.ads.entity;

/** An event report of a house ad view, with what the view adds to it. */
public class AdReportEntity extends AdReport {
    private String extra;
    private String unionPlacementId;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUnionPlacementId(String unionPlacementId) {
        this.unionPlacementId = unionPlacementId;
    }

    /** Marks the event that happened; the report is then sent by its holder. */
    public void reportEvent(int eventType) {
        setEventType(eventType);
    }
}
