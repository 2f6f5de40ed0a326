/*
 * Turns raw network results into calls on an AdCallback, posting each one to the main thread
 * first. The constructor builds the NetworkCallback listener before it creates mainHandler. This
 * order is fine because the listener reads mainHandler only when a result arrives. Successful
 * bodies are parsed as JSON and routed by request type. The express-template type passes through
 * unchecked, while other types need a status of 200 and then unwrap a nested object or array.
 * Every other outcome becomes callback.fail. Network errors always reach the callback with the NET
 * error code. Subclasses can reach callback, mainHandler and listener, since these fields are
 * protected.
 */
package com.ab.ads.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.StringDecoder4;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.http.NetworkCallback;
import com.bellalor.commonlib.utils.ABConstants;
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
        // Bound to the main looper whatever thread constructs the dispatcher, so the Runnables
        // below always run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
    }


    private void initListener() {
        listener = new NetworkCallback() {
            @Override
            public void onSuccess(final int type, final Object tag, final String response, final boolean isCancelled) {
                LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                // When mainHandler is null the result is dropped without any callback. After
                // construction, mainHandler is always set.
                if (mainHandler != null) {
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                    // Results are delivered to the callback on the main thread
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    // A cancelled request reaches the callback as a response with
                                    // an empty string payload, not as a fail.
                                    if (!isCancelled) {
                                        LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + response, true);
                                        JSONObject jsonObject = JsonUtils.getJSONObject(response);
                                        // The express template fetch is passed through without a status code check
                                        if (ABConstants.AB_REQUEST_CODE.AD_EXPRESS_GET == type) {
                                            callback.response(type, jsonObject, "", tag);
                                        } else {
                                            // A null parse result, or any status other than 200,
                                            // goes to the fail branch below. optInt returns 0 when
                                            // the field is missing, so such a body also fails. For
                                            // example, a status of 500 leads to fail(500, message,
                                            // ...).
                                            if (jsonObject != null && 200 == jsonObject.optInt(StringDecoder4.decode(new byte[]{}, ""))) {
                                                if (ABConstants.AB_REQUEST_CODE.SDK_INIT == type) {
                                                    // SDK_INIT needs a nested value under the decoded
                                                    // key; opt returns null when it is absent, and the
                                                    // call ends in fail with CODE. optJSONObject can
                                                    // still yield null when that value is not an object.
                                                    if (jsonObject.opt(StringDecoder4.decode(new byte[]{}, "")) != null) {
                                                        callback.response(type, jsonObject.optJSONObject(StringDecoder4.decode(new byte[]{}, "")), "", tag);
                                                    } else {
                                                        callback.fail(ABConstants.AB_NET_ERROR_CODE.CODE, StringDecoder4.decode(new byte[]{}, ""), type, tag, new Exception());
                                                    }
                                                } else if (ABConstants.AB_REQUEST_CODE.UNION_DATA_REPORT == type) {
                                                    // UNION_DATA_REPORT unwraps a JSONArray, and the
                                                    // other types unwrap a JSONObject. Both optX calls
                                                    // return null instead of throwing when the key is
                                                    // missing or has the wrong type.
                                                    callback.response(type, jsonObject.optJSONArray(StringDecoder4.decode(new byte[]{}, "")), "", tag);
                                                } else {
                                                    callback.response(type, jsonObject.optJSONObject(StringDecoder4.decode(new byte[]{}, "")), "", tag);
                                                }
                                            } else {

                                                // When parsing produced no object, fail receives
                                                // code 0 and an empty message.
                                                String msg = "";
                                                int code = 0;

                                                if (jsonObject != null) {
                                                    msg = jsonObject.optString(StringDecoder4.decode(new byte[]{}, ""));
                                                    code = jsonObject.optInt(StringDecoder4.decode(new byte[]{}, ""));
                                                }
                                                callback.fail(code, msg, type, tag, new Exception());
                                            }
                                        }
                                    } else {
                                        callback.response(type, "", "", tag);
                                    }

                                } catch (Exception e) {
                                    // Any exception from this block, including one thrown by the
                                    // callback's own response method, is reported through fail
                                    // with code JON.
                                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), Log.getStackTraceString(e), false);
                                    callback.fail(ABConstants.AB_NET_ERROR_CODE.JON, StringDecoder4.decode(new byte[]{}, ""), type, tag, e);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final int type, final Object tag, final int code, final Exception e) {
                // e must be non-null, because getMessage is called here on the thread that reports
                // the error, before anything is posted.
                LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + code + StringDecoder4.decode(new byte[]{}, "") + e.getMessage(), true);
                if (mainHandler != null) {
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + code + StringDecoder4.decode(new byte[]{}, "") + e.getMessage() + e.toString() + Arrays.toString(e.getStackTrace()), true);
                                // The code passed in is only logged; the callback always receives
                                // the NET error code.
                                callback.fail(ABConstants.AB_NET_ERROR_CODE.NET, StringDecoder4.decode(new byte[]{}, ""), type, tag, e);
                            }
                        }
                    });
                }
            }
        };

    }


}
