/*
 * Sends requests to a port with no listener, so every attempt fails, and counts the onError calls.
 * Without a RequestConfig, the failure is reported once with code 3. With a RequestConfig, each
 * retry is scheduled on the main looper and run by hand, and a single error arrives only after the
 * last retry. Requests finish on other threads, so each test polls with await, then idles the
 * looper and sleeps to catch any late extra error.
 */
package com.ab.ads.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ab.ads.entity.RequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /** Nothing listens on port 1 of this machine: every attempt fails to connect. */
    private static final String CLOSED = "http://localhost:1/";

    /**
     * A copy-on-write list, because onError may add from a request thread while the test thread
     * reads.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<>();

    private final NetworkCallback callback = new NetworkCallback() {
        @Override
        public void onSuccess(int type, Object tag, String body, boolean isFile) {
        }

        @Override
        public void onError(int type, Object tag, int code, Exception e) {
            errors.add(code);
        }
    };

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 500 tries, about five seconds, and returns quietly on
        // timeout; the assertions that follow catch a condition that never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void requestWithoutConfigFailsOnceAndIsNotRetried() throws Exception {
        HttpRequest.send(104, HttpRequest.getMethod, false, "", "", CLOSED, null, new HashMap<>(), callback, null, null);
        await(() -> errors.size() == 1);
        // Running a minute of looper time and then sleeping gives any scheduled retry the chance
        // to run, and the count must still be one.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Thread.sleep(200);
        assertEquals(1, errors.size());
        assertEquals(3, (int) errors.get(0));
    }

    @Test
    public void retriedRequestReportsItsFailureOnceAfterItsLastRetry() throws Exception {
        RequestConfig config = new RequestConfig();
        HttpRequest.send(121, HttpRequest.postMethod, false, "", "", CLOSED, null, new HashMap<>(), callback, null, config);
        // One pass per allowed retry. Each pass waits until a retry is scheduled (the next task
        // time becomes nonzero), checks that no error has come yet, runs that task, and waits for
        // the retry count to reach this attempt.
        for (int attempt = 1; attempt <= config.getMaxRetries(); attempt++) {
            final int expected = attempt;
            await(() -> shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            assertTrue("no failure while a retry is due", errors.isEmpty());
            shadowOf(getMainLooper()).runToNextTask();
            await(() -> config.getRetryCount() >= expected);
        }
        await(() -> errors.size() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Thread.sleep(200);
        // The retry count stops exactly at the maximum, and the failure reaches the callback only
        // once.
        assertEquals(config.getMaxRetries(), config.getRetryCount());
        assertEquals(1, errors.size());
    }
}
