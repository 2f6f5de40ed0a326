/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and fires the callbacks
 * the SDK's code waits for when that code renders or shows them. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** One feed ad. Registered with its views, it is shown; its views click it. */
public class TTFeedAd implements TTNativeAd {
    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public TTImage getIcon() {
        return new TTImage();
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public int getInteractionType() {
        return 0;
    }

    public int getImageMode() {
        return 0;
    }

    public View getAdView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, TTFeedAd.this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, TTFeedAd.this));
            }
        }
        listener.onAdShow(this);
    }
}
