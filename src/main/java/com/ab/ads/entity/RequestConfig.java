package com.ab.ads.entity;

import com.ab.ads.http.NetworkCallback;

import java.util.HashMap;

/**
 * A request that {@link com.ab.ads.http.HttpRequest} retries: after a failure it is sent again, at most
 * {@link #getMaxRetries()} times, each time after twice the previous delay.
 */
public class RequestConfig {
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_INTERVAL = 1000L;

    private int type;
    private String method;
    private boolean file;
    private String savePath;
    private String fileName;
    private String url;
    private HashMap<String, String> headers;
    private HashMap<String, Object> params;
    private NetworkCallback callback;
    private Object tag;
    private int retryCount;

    public void setType(int type) {
        this.type = type;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxRetries() {
        return MAX_RETRIES;
    }

    public long getRetryInterval() {
        return RETRY_INTERVAL;
    }

    /** The delay before the retry that follows attempt {@code retryCount}: the interval, doubled per retry. */
    public long getRetryDelay(int retryCount, long retryInterval) {
        return retryInterval << retryCount;
    }
}
