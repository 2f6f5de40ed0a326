package com.ab.ads.entity;

/** A retried request with its timeout in seconds. */
public class RequestOptions extends RequestConfig {
    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
