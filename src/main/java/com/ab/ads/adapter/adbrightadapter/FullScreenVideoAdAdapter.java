/*
 * Launches a full-screen video activity for a native ad and tracks whether it has been shown. The
 * ad, slot, listener and session reach the activity through a static `setup` call made just before
 * the activity starts. `isAdValid` reads expiry from the native ad's data on each call and turns
 * false once the ad is shown.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdRequestInfo;

public class FullScreenVideoAdAdapter implements ABFullScreenVideoAd {
    private Context context;
    private ABAdNative adNative;
    private ABFullScreenInfo fullScreenInfo;
    private ABAdSlot abAdSlot;
    private ABFullScreenVideoInteractionListener interactionListener;
    /**
     * Set at launch time, not on an actual display callback.
     */
    private boolean shown=false;
    private AdRequestInfo adSessionInfo;

    public FullScreenVideoAdAdapter(Context context,
                                    ABAdNative adNative,
                                    ABFullScreenInfo fullScreenInfo,
                                    ABAdSlot adSlot,
                                    AdRequestInfo adSessionInfo) {
        this.context=context;
        this.adNative=adNative;
        this.fullScreenInfo=fullScreenInfo;
        this.abAdSlot=adSlot;
        this.adSessionInfo=adSessionInfo;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Read through `adNative` on every call rather than cached at construction.
        return adNative.getAbAdData().getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adNative.getAbAdData().getCreativeUid();
    }


    @Override
    public void showFullScreenVideoAd() {
        shown=true;
        // `setup` must come before `startActivity` so the activity finds its ad state when it is
        // created. The intent itself carries no extras.
        ABFullscreenVideoAdActivity.setup(adNative,fullScreenInfo,abAdSlot,interactionListener, adSessionInfo);
        Intent intent = new Intent(context, ABFullscreenVideoAdActivity.class);
        context.startActivity(intent);

    }

    @Override
    public boolean isAdValid() {
        if (shown){
            return false;
        }
        if (adNative==null){
            return false;
        }
        ABAdData adData = adNative.getAbAdData();
        if (adData==null){
            return false;
        }
        // A missing expiry counts as invalid. Otherwise the ad is valid only while the current
        // time is strictly before the expiry.
        Long endtime = adData.getExpiryTime();
        if (endtime==null){
            return false;
        }
        if (System.currentTimeMillis()<endtime){
            return true;
        }
        return false;
    }
}
