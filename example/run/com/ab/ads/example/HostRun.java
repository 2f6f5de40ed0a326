/*
 * Sets up the host activity, then opens each activity the host started, in the order it started
 * them, by building the class named in the intent with that intent. Last, it idles the main looper
 * for ten seconds so that tasks posted during setup, with delays up to that span, run before the
 * test ends.
 */
package com.ab.ads.example;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the example host under Robolectric ({@code mvn -B -q test -Pexample}), then the screens it asked for,
 * and prints what each showed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void run() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Intent next;
        // Only the host's shadow is read, so activities that the opened screens start themselves
        // are never opened here.
        while ((next = Shadows.shadowOf(host).getNextStartedActivity()) != null) {
            String screen = next.getComponent().getShortClassName();
            // A RuntimeException while building one screen is printed and the loop goes on, while
            // a checked ClassNotFoundException from Class.forName ends the test.
            try {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                System.out.println("[host] opened " + screen);
            } catch (RuntimeException e) {
                System.out.println("[host] " + screen + " stopped: " + e);
            }
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }
}
