/*
 * Presents a native ad as a draw-style express video by delegating to a `DrawExpressAdView`. The
 * constructor collects the ad data, slot, size and session, and prepares a video policy that
 * allows user control. `setInteractionListener` creates the view, so it has to run before `render`
 * or either `getView`, all of which use that view.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ads.adapter.AdapterConfig;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.loader.AdSettings;
import com.ab.ads.view.DrawExpressAdView;

public class DrawVideoAdAdapter implements ABDrawExpressVideoAd {
    private Context context;
    private ABAdData adData;
    private NativeAdLoader nativeAdHelper;
    private ABAdSlot adSlot;
    private AdSettings adSettings;
    private String logoUrl;
    private ABDrawExpressAdInteractionListener interactionListener;
    private DrawExpressAdView videoView;
    /**
     * Built once in the constructor and handed to the view. Later policies do not replace it.
     */
    private ABAdNativeVideoPolicy videoPolicy;
    private ABAdNative adNative;
    private AdRequestInfo adSessionInfo;
    private ABAdSize adSize;

    public DrawVideoAdAdapter(ABAdNative adNative,
                              Context context,
                              ABAdSize size,
                              ABAdSlot iSlotId,
                              AdRequestInfo adSessionInfo) {
        this.adNative=adNative;
        this.adData=adNative.getAbAdData();
        this.nativeAdHelper=adNative.getAbAdNativeUnit();
        this.adSettings=new AdSettings();
        this.logoUrl= AdapterConfig.getLogoUrl();
        this.context=context;
        this.adSize=size;
        this.adSlot=iSlotId;
        this.adSessionInfo=adSessionInfo;
        videoPolicy=new ABAdNativeVideoPolicy();
        // Passed into the view so the user can control playback.
        videoPolicy.userControlEnable=true;

    }
    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener expressAdInteractionListener) {
        this.interactionListener=expressAdInteractionListener;
        // A fresh view is created on each call, receiving this adapter. Calling again replaces the
        // earlier view.
        videoView = new DrawExpressAdView(context,videoPolicy,adNative,adSize,adSlot,this,adSessionInfo);
        videoView.setInteractionListener(expressAdInteractionListener);

    }

    @Override
    public void render() {
        // Rendering is left to the view, which reports the render result itself.
        videoView.notifyRenderResult();
    }

    @Override
    public View getView() {
        return videoView.getView();
    }

    @Override
    public View getView(ABAdNativeVideoPolicy videoPolicy) {
        return videoView.getView();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }


    @Override
    public void resume() {

    }
}
