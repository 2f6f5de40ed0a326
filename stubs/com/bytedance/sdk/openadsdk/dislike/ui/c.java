/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and fires the callbacks
 * the SDK's code waits for when that code renders or shows them. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk.dislike.ui;

import android.app.Activity;

/** The dislike dialog of an ad: shown, it asks why the ad is not wanted. */
public class c {
    private final Activity activity;

    public c(Activity activity, Object options) {
        this.activity = activity;
    }

    public void show() {
    }
}
