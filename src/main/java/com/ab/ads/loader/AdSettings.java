/*
 * Overlays a 16 dp logo, loaded from a URL by Glide, in the bottom-right corner of an ad
 * container.
 */
package com.ab.ads.loader;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

/** Puts the ad mark (the logo the server's config names) into the corner of an ad's container. */
public class AdSettings {

    public void attachTo(String logoUrl, ViewGroup container) {
        // With no container or no URL, no mark is added.
        if (container == null || StringUtils.isEmpty(logoUrl)) {
            return;
        }
        ImageView logo = new ImageView(container.getContext());
        // 16 dp converted to pixels, for example 32 px on a density-2 screen.
        int size = DensityUtils.dip2px(container.getContext(), 16);
        // The bottom-right gravity takes effect when the container is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        container.addView(logo, params);
        GlideUtils.getInstance().load(container.getContext(), logoUrl, logo);
    }
}
