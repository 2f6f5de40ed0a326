/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.dislike.ui.c;

/**
 * One express ad: rendering it tells its listener it rendered; its view, once shown, that it shows, clicked, that it
 * is clicked. Shown as an interstitial, it shows, and is dismissed five seconds later. A long press on it is the
 * user's dislike: the host's dislike dialog is shown, or else the dislike callback hears it.
 */
public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private c dislikeDialog;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context) {
        view = new AdView(context, v -> {
            if (listener != null) listener.onAdShow(v, 0);
        }, v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
        view.setOnLongClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "", false);
            }
            return true;
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDislikeDialog(c dialog) {
        dislikeDialog = dialog;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
    }

    public void showInteractionExpressAd(Activity activity) {
        if (listener == null) return;
        ExpressAdInteractionListener shown = listener;
        AdLoader.post(0, () -> shown.onAdShow(view, 0));
        if (shown instanceof AdInteractionListener) AdLoader.post(5000, ((AdInteractionListener) shown)::onAdDismiss);
    }

    public void destroy() {
        listener = null;
    }
}
