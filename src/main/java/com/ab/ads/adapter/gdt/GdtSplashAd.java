/*
 * Wraps a splash ad from the GDT SplashAD SDK class behind the ABSplashAd interface. The
 * constructor stores only the ids and a view. bindAd must then supply the SplashAD and its
 * container before either showAd overload runs. isAdValid is true only after binding and before
 * the first show, because both show paths set adShown before handing off to the SDK.
 */
package com.ab.ads.adapter.gdt;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.qq.e.ads.splash.SplashAD;

public class GdtSplashAd implements ABSplashAd {
    private String appId;
    private String slotId;
    private String placementId;
    /**
     * Set by either showAd overload; once true, isAdValid returns false, so the validity check
     * allows one show.
     */
    private boolean adShown = false;
    private SplashAD gdtAd;
    private ABSplashInteractionListener interactionListener;
    private FrameLayout splashView;
    private ViewGroup adContainer;
    public GdtSplashAd(FrameLayout view,String appId,String unionPlacementId,String placementId){
        this.appId=appId;
        this.slotId=unionPlacementId;
        this.placementId=placementId;
        this.splashView=view;
    }

    @Override
    public void setInteractionListener(ABSplashInteractionListener interactionListener) {
        this.interactionListener=interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Returns the value passed as placementId, the third constructor argument, not slotId.
        return placementId;
    }

    @Override
    public void showAd() {
        // 将广告填入已有的容器
        adShown=true;
        gdtAd.showAd(adContainer);
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        this.adShown=true;
        // A view can have only one parent, so the bound container is detached first by clearing
        // its current parent; this also removes any siblings there.
        if (this.adContainer.getParent() != null && this.adContainer.getParent() instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)this.adContainer.getParent();
            viewGroup.removeAllViews();
        }
        adContainer.addView(this.adContainer);
        gdtAd.showAd(this.adContainer);
    }

    @Override
    public boolean isAdValid() {
        // A shown ad is reported invalid even while gdtAd is still set.
        if (adShown) return false;
        return gdtAd!=null;
    }


    @Override
    public String getCreativeUid() {
        return null;
    }
    public ABSplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Must be called before either showAd overload, which both use gdtAd and adContainer.
     */
    public void bindAd(SplashAD gdtAd,ViewGroup adContainer){
        this.gdtAd=gdtAd;
        this.adContainer=adContainer;
    }

    public SplashAD getSplashAd() {
        return gdtAd;
    }
}
