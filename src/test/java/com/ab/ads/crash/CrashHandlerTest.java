/*
 * Checks that CrashHandler.init installs the CrashHandler singleton as the default
 * uncaught-exception handler, and that a crash it receives is passed on to the handler that was
 * the default before init. The JVM's default handler is saved when the test instance is built and
 * is restored after each test, so the installed handler does not leak into other tests.
 */
package com.ab.ads.crash;

import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Read at construction, before the test installs its own handler, so restore() puts back
     * whatever was there before this test.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void capturesUncaughtCrashAndHandsItOnToThePreviousHandler() {
        final Throwable[] seen = new Throwable[1];
        // The previous default only records the throwable, so the assertion below can see the
        // hand-off.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen[0] = ex);

        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        RuntimeException crash = new RuntimeException("boom");
        // Called directly on the current thread rather than by throwing, so the test thread is not
        // ended.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, seen[0]);
    }
}
