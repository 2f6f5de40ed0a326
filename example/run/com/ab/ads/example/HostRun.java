package com.ab.ads.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the example host under Robolectric: {@code mvn -B -q test -Pexample}. */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void run() {
        Robolectric.buildActivity(HostActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }
}
