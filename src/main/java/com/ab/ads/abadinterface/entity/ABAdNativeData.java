package com.ab.ads.abadinterface.entity;

/** What a click on an ad tells the host beside the view: the page it leads to, when the SDK knows it. */
public class ABAdNativeData {
    private String landingUrl;

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
