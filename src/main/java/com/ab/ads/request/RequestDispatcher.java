package com.ab.ads.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.StringDecoder4;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.http.NetworkCallback;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class RequestDispatcher {

    protected AdCallback callback;
    protected Handler mainHandler;
    protected NetworkCallback listener;

    public RequestDispatcher(AdCallback callback) {
        this.callback = callback;
        LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
        initListener();
        LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
        mainHandler = new Handler(Looper.getMainLooper());
        LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
    }


    private void initListener() {
        listener = new NetworkCallback() {
            @Override
            public void onSuccess(final int type, final Object tag, final String response, final boolean isCancelled) {
                LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                if (mainHandler != null) {
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                    // Results are delivered to the callback on the main thread
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    if (!isCancelled) {
                                        LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + response, true);
                                        JSONObject jsonObeject = JsonUtils.getJSONObeject(response);
                                        // Request type 111 is passed through without a status code check
                                        if (111 == type) {
                                            callback.response(type, jsonObeject, "", tag);
                                        } else {
                                            if (jsonObeject != null && 200 == jsonObeject.optInt(StringDecoder4.decode(new byte[]{}, ""))) {
                                                if (104 == type) {
                                                    if (jsonObeject.opt(StringDecoder4.decode(new byte[]{}, "")) != null) {
                                                        callback.response(type, jsonObeject.optJSONObject(StringDecoder4.decode(new byte[]{}, "")), "", tag);
                                                    } else {
                                                        callback.fail(407, StringDecoder4.decode(new byte[]{}, ""), type, tag, new Exception());
                                                    }
                                                } else if (112 == type) {
                                                    callback.response(type, jsonObeject.optJSONArray(StringDecoder4.decode(new byte[]{}, "")), "", tag);
                                                } else {
                                                    callback.response(type, jsonObeject.optJSONObject(StringDecoder4.decode(new byte[]{}, "")), "", tag);
                                                }
                                            } else {

                                                String msg = "";
                                                int code = 0;

                                                if (jsonObeject != null) {
                                                    msg = jsonObeject.optString(StringDecoder4.decode(new byte[]{}, ""));
                                                    code = jsonObeject.optInt(StringDecoder4.decode(new byte[]{}, ""));
                                                }
                                                callback.fail(code, msg, type, tag, new Exception());
                                            }
                                        }
                                    } else {
                                        callback.response(type, "", "", tag);
                                    }

                                } catch (Exception e) {
                                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), Log.getStackTraceString(e), false);
                                    callback.fail(405, StringDecoder4.decode(new byte[]{}, ""), type, tag, e);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final int type, final Object tag, final int code, final Exception e) {
                LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + code + StringDecoder4.decode(new byte[]{}, "") + e.getMessage(), true);
                if (mainHandler != null) {
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + code + StringDecoder4.decode(new byte[]{}, "") + e.getMessage() + e.toString() + Arrays.toString(e.getStackTrace()), true);
                                callback.fail(406, StringDecoder4.decode(new byte[]{}, ""), type, tag, e);
                            }
                        }
                    });
                }
            }
        };

    }


}
