/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: it answers each load on the main looper with the
 * number of ads asked for, empty of content, and fires the callbacks the SDK's code waits
 * for when that code renders, shows or closes them. Its failure callbacks are never fired by it.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view: loaded, it is received; shown, it is exposed; clicked, it tells its listener. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public void setRefresh(int seconds) {
    }

    public void destroy() {
        removeAllViews();
    }
}
