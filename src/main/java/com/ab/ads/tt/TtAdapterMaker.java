package com.ab.ads.tt;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.adapter.toutiao.TtAdFactory;
import com.ab.ads.enums.PlatformType;

/** Makes the TT factory of a load over the ad loader the TT SDK gave the TT module at its start; registered by that module. */
public class TtAdapterMaker implements AdapterMakerInterface {

    @Override
    public ABAdInternalFactory createAdapter(Context context, String ttAppId, BannerDestroyInterface bannerDestroyInterface, Object ad) {
        return new TtAdFactory(context, TTApplication.getAdNative(), ttAppId, bannerDestroyInterface);
    }

    @Override
    public PlatformType getPlatform() {
        return PlatformType.TT;
    }
}
