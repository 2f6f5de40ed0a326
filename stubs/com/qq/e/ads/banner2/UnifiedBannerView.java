/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: it answers each load on the main looper with the
 * number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its end there, as
 * the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view: loaded, it is received; once received and shown, it is exposed; clicked, it tells its listener. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean received;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            received = true;
            listener.onADReceive();
            exposeOnceShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeOnceShown();
    }

    private void exposeOnceShown() {
        if (received && !exposed && isAttachedToWindow()) {
            exposed = true;
            post(listener::onADExposure);
        }
    }

    public void setRefresh(int seconds) {
    }

    public void destroy() {
        removeAllViews();
    }
}
