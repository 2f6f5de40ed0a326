/*
 * Wraps a GDT UnifiedBannerView behind the SDK's banner interface. bindBanner stores the view and
 * adds it to the slot's container at the requested size, and destroy detaches the view and
 * releases it. The ad counts as valid only between binding and destroy. The interaction listener
 * is only stored here and is handed out again by getInteractionListener.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.bellalor.commonlib.utils.DensityUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** A GDT banner: its view is put into the slot's container as soon as it is bound. */
public class GdtBannerAd implements ABBannerAd {
    private final String placementId;
    private ABBannerInteractionListener interactionListener;
    private UnifiedBannerView bannerView;
    private boolean destroyed;

    public GdtBannerAd(String appId, String requestId, String placementId) {
        this.placementId = placementId;
    }

    public void bindBanner(UnifiedBannerView bannerView, ViewGroup container, Activity activity, ABAdSize size) {
        this.bannerView = bannerView;
        // A size of 320 by 0 gives a width of 320 dp converted to pixels by DensityUtils.dip2px
        // and a wrap-content height; a width of zero or less fills the parent instead.
        int width = size.getWidth() > 0 ? DensityUtils.dip2px(activity, size.getWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = size.getHeight() > 0 ? DensityUtils.dip2px(activity, size.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The view is on screen once this returns, because binding and adding happen in one step.
        container.addView(bannerView, new ViewGroup.LayoutParams(width, height));
    }

    public ABBannerInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(ABBannerInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public boolean isAdValid() {
        // Before bindBanner there is no view, so the ad is invalid even though it was never
        // destroyed.
        return bannerView != null && !destroyed;
    }

    @Override
    public void destroy() {
        // This is set first so the ad reads as invalid even when no view was ever bound.
        destroyed = true;
        if (bannerView != null) {
            // The view is taken out of its parent before GDT's destroy, so it leaves the container
            // as well.
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
