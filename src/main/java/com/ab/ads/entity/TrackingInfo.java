package com.ab.ads.entity;

/** An event report of a KS ad: its unit, its request and the events it went through. */
public class TrackingInfo extends AdReport {
    private String adUnitId;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdRequestId(String adRequestId) {
        setRequestId(adRequestId);
    }

    public void addEvent(int eventType) {
        setEventType(eventType);
    }

    public void addRewardInfo(com.ab.ads.abadinterface.entity.ABRewardInfo rewardInfo) {
        setRewardInfo(rewardInfo);
    }
}
