package com.ab.ads.entity;

/** An event of an ad (exposure, click, reward...) with the ids it belongs to, as the SDK reports it. */
public class AdReport extends RewardEvent {
    private String uniqueId;
    private String platformId;
    private String requestId;
    private String placementId;
    private String platformType;
    private String creativeUid;
    private String adSpaceId;
    private String tag;
    private String source;
    private String reportTag;
    private String sourceId;
    private String appId;
    private int eventType;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /** The platform's type under the name some callers give it. */
    public void setPlatform(String platform) {
        setPlatformType(platform);
    }

    /** The event's type under the name some callers give it. */
    public void setReportType(int reportType) {
        setEventType(reportType);
    }
}
