package com.ab.ads.entity;

/**
 * A server answer kept for reuse: replayed instead of a new request until it expires or is used. Kept in the
 * preferences as JSON (Gson).
 */
public class CacheAdBean {
    private int statusCode;
    private String json;
    private String apiName;
    private Object extra;
    private boolean complete;
    private long expireTime;
    private boolean used;
    private AdRequestInfo requestInfo;

    public CacheAdBean(int statusCode, String json, String apiName, Object extra, boolean complete, long expireTime) {
        this.statusCode = statusCode;
        this.json = json;
        this.apiName = apiName;
        this.extra = extra;
        this.complete = complete;
        this.expireTime = expireTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getJson() {
        return json;
    }

    public String getApiName() {
        return apiName;
    }

    public Object getExtra() {
        return extra;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setRequestInfo(AdRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
