/*
 * Thin senders over HttpRequest: config and plain requests go out as GETs without options, and
 * reports go out as POSTs with a timeout chosen by the caller.
 */
package com.ab.ads.net.base;

import com.ab.ads.entity.RequestOptions;
import com.ab.ads.http.HttpRequest;
import com.ab.ads.http.NetworkCallback;

import java.util.HashMap;

/**
 * The requests to the SDK's server: config and ad fetches and the direct URL fetch are sent once, reports are
 * retried.
 */
public class BaseReporter {

    protected void sendConfigRequest(int type, String url, HashMap<String, String> headers, HashMap<String, Object> params,
                                     NetworkCallback callback, Object tag) {
        // The options argument is null, so no custom timeout is set for this request.
        HttpRequest.send(type, HttpRequest.getMethod, false, "", "", url, headers, params, callback, tag, null);
    }

    protected void sendRequest(int type, String url, HashMap<String, String> headers, HashMap<String, Object> params,
                               NetworkCallback callback, Object tag) {
        // Identical to a config request: a GET with the same arguments.
        sendConfigRequest(type, url, headers, params, callback, tag);
    }

    protected void sendReportRequest(int type, String url, HashMap<String, String> headers, HashMap<String, Object> params,
                                     NetworkCallback callback, Object tag, int timeout) {
        RequestOptions options = new RequestOptions();
        // The timeout travels in RequestOptions; apart from that and the POST method, the
        // arguments match the config path.
        options.setTimeout(timeout);
        HttpRequest.send(type, HttpRequest.postMethod, false, "", "", url, headers, params, callback, tag, options);
    }
}
