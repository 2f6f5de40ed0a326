package com.ab.ads.entity;

import com.ab.ads.abadinterface.AbAdConfigManager;

/**
 * What one ad request carries from its start to its reports: the request id the server gave, the app's id on
 * the SDK's server and the placement asked for.
 */
public class AdRequestInfo {
    private String requestId;
    private String appId = AbAdConfigManager.getInstance().getAbAppid();
    private String placementId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPosId(String posId) {
        this.placementId = posId;
    }
}
