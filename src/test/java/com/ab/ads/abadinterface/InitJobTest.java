/*
 * Tests the host's start of the SDK. init installs CrashHandler as the default handler and keeps
 * the application context, then throws StringIndexOutOfBoundsException while resolving its
 * database path, before either listener callback. The second test calls ABAdSDKManager's response
 * and fail for request type 104 directly to check the network orders the config sets.
 */
package com.ab.ads.abadinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.crash.CrashHandler;
import com.ab.ads.testing.Sdk;
import com.bellalor.commonlib.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** The host's start of the SDK. With the hidden strings "", the database name is "" and init stops there. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    /**
     * The default handler from before the test; restore puts it back, since init replaces it with
     * CrashHandler for the whole JVM.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * Passes only when init throws StringIndexOutOfBoundsException; a normal return or either
     * callback fails the test.
     */
    private static void initStoppingAtTheDatabase(Application app) {
        try {
            ABAdSDKManager.getInstance().init(app, "app", "http://localhost:8080/", "tt", "ttName", "gdt", "", "", "ks",
                    new ABInitListener() {
                        @Override
                        public void onInitSuccess(ABAdManager manager) {
                            fail("init cannot succeed with an unnamed database");
                        }

                        @Override
                        public void onInitFailed(String message) {
                            fail("init stops before its checks");
                        }
                    });
            fail("init stops at the database");
        } catch (StringIndexOutOfBoundsException expected) {
            // ContextImpl.getDatabasePath("")
        }
    }

    @Test
    public void initSetsUpCrashCaptureAndContextThenStopsAtTheUnnamedDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        initStoppingAtTheDatabase(app);
        // These effects are in place even though init did not finish, so they happen before the
        // database step.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, Utils.getContext());
        assertSame(app, ABAdSDKManager.getInstance().getContext());
    }

    /**
     * The hourly config fetch: its answer (104) orders the networks of every kind, its failure clears the orders.
     * With the hidden keys "", the config's platform order and its per-kind orders stand under one key.
     */
    @Test
    public void theConfigOrdersTheNetworksOfEachKindAndAFailedFetchClearsTheOrders() throws Exception {
        initStoppingAtTheDatabase(Sdk.start());
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        config.setGdtId("gdt");
        config.setTtAppId("tt");
        config.buildPlatform();
        ABAdSDKManager sdk = ABAdSDKManager.getInstance();

        // A 104 answer with the nested order [2,1,5]: index 0 gets TT then GDT, without networks
        // that have no id, and every other index, such as 1, gets AB only.
        sdk.response(104, new JSONObject("{\"\":{\"\":[{\"\":[2,1,5]}]}}"), "", null);
        assertEquals("every kind has the platform order", Arrays.asList(AdPlatform.kABPlatform.ordinal()), config.getListByAdIdx(1));
        assertEquals("a kind's own order, without the networks the host has no id for",
                Arrays.asList(AdPlatform.kTTPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal()), config.getListByAdIdx(0));

        // A failed 104 fetch clears the orders, so index 1 is empty afterwards.
        sdk.fail(406, "", 104, null, new IOException());
        assertEquals(Collections.emptyList(), config.getListByAdIdx(1));
    }
}
