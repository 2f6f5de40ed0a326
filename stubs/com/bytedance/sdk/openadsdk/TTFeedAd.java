/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** One feed video ad. Registered with its views, it is shown; its views, and its video's, click it. */
public class TTFeedAd implements TTNativeAd {
    private final View videoView;
    private AdInteractionListener listener;

    TTFeedAd(Context context) {
        videoView = new FrameLayout(context);
        videoView.setOnClickListener(v -> {
            if (listener != null) listener.onAdCreativeClick(v, this);
        });
    }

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
        return 5;
    }

    public View getAdView() {
        return videoView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        this.listener = listener;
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
