package com.ads.adapter;

/** What the server's config gives the ad adapters: the URL of the ad mark (logo) they show. */
public class AdapterConfig {

    private static String markUrl;

    public static void setMarkUrl(String url) {
        markUrl = url;
    }

    public static String getLogoUrl() {
        return markUrl;
    }
}
