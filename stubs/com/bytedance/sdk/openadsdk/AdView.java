/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.function.Consumer;

/** The view of a stand-in ad: once shown (attached to a window) it tells its ad so; clicked, it tells it too. */
class AdView extends FrameLayout {
    private final Consumer<View> shown;

    AdView(Context context, Consumer<View> shown, Consumer<View> clicked) {
        super(context);
        this.shown = shown;
        setOnClickListener(clicked::accept);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown.accept(this);
    }
}
