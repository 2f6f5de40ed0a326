package com.ab.ads.abadinterface;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.crash.CrashHandler;
import com.bellalor.commonlib.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's start of the SDK. With the hidden strings "", the database name is "" and init stops there. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void initSetsUpCrashCaptureAndContextThenStopsAtTheUnnamedDatabase() {
        Application app = RuntimeEnvironment.getApplication();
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
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, Utils.getContext());
        assertSame(app, ABAdSDKManager.getInstance().getContext());
    }
}
