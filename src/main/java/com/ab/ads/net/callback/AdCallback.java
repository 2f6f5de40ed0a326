package com.ab.ads.net.callback;

/**
 * The outcome of a request to the SDK's server, on the main thread. {@code requestType} is the request's type
 * (104 config, 105 ads, 112 union data, 121 error report, ...).
 */
public interface AdCallback {
    void response(int requestType, Object data, String msg, Object tag);

    void fail(int code, String msg, int requestType, Object tag, Exception e);
}
