/*
 * Drives the dispatcher's listener directly with canned bodies and checks which AdCallback method
 * each one ends in. Each callback is recorded as a line in calls, and each response payload is
 * recorded in data. Every delivery idles the main looper, so callbacks posted there arrive before
 * the assertion reads them.
 */
package com.ab.ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ab.ads.net.callback.AdCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    /**
     * One entry per callback, either "response type tag" or "fail code type tag", which lets an
     * assertion compare a whole outcome as a single string.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();

    private final RequestDispatcher dispatcher = new RequestDispatcher(new AdCallback() {
        @Override
        public void response(int requestType, Object obj, String msg, Object tag) {
            calls.add("response " + requestType + " " + tag);
            data.add(obj);
        }

        @Override
        public void fail(int code, String msg, int requestType, Object tag, Exception e) {
            calls.add("fail " + code + " " + requestType + " " + tag);
        }
    });

    /**
     * Returns and removes the newest recorded call; if no callback arrived, the index is -1 and
     * remove throws IndexOutOfBoundsException instead of returning.
     */
    private String deliver(int type, String body, boolean isFile) {
        dispatcher.listener.onSuccess(type, "tag", body, isFile);
        ShadowLooper.idleMainLooper();
        return calls.remove(calls.size() - 1);
    }

    @Test
    public void expressAnswerIsHandedOnWholeWithoutAStatusCheck() throws Exception {
        // Type 111 with body {"template":[1]} arrives as a parsed JSONObject, even though the body
        // carries no status field.
        assertEquals("response 111 tag", deliver(111, "{\"template\":[1]}", false));
        assertTrue(data.get(0) instanceof JSONObject);
        assertEquals("[1]", ((JSONObject) data.get(0)).getJSONArray("template").toString());
    }

    @Test
    public void savedFileIsAnsweredWithoutBody() {
        // With isFile true, the empty body itself is passed on as the response object, and no
        // parsing fails.
        assertEquals("response 105 tag", deliver(105, "", true));
        assertEquals("", data.get(0));
    }

    /** With the hidden keys "", an answer's status and its data stand under one key. */
    @Test
    public void answersAreHandedOnWithStatus200AndFailWithTheServersCodeOtherwise() {
        assertEquals("response 112 tag", deliver(112, "{\"\":200}", false));
        assertEquals("fail 500 112 tag", deliver(112, "{\"\":500}", false));
        // A body that is not JSON fails with code 0, because there is no server code to pass on.
        assertEquals("fail 0 104 tag", deliver(104, "not json", false));
    }

    @Test
    public void transportErrorsFailWithTheNetworkCode() {
        // The transport code 3 given here does not reach the callback; the failure surfaces as
        // 406.
        dispatcher.listener.onError(105, "tag", 3, new IOException());
        ShadowLooper.idleMainLooper();
        assertEquals("fail 406 105 tag", calls.get(0));
    }
}
