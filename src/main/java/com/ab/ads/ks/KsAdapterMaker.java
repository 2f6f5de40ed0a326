/*
 * Adapter maker that KSApplication registers with the handler. Each createAdapter call builds a
 * new KsAdInternalFactory from the context, app ID and banner-destroy callback, and getPlatform
 * reports KS.
 */
package com.ab.ads.ks;

import android.content.Context;

import com.ads.adapter.KsAdInternalFactory;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.enums.PlatformType;

public class KsAdapterMaker implements AdapterMakerInterface {

    @Override
    public ABAdInternalFactory createAdapter(Context context, String ksAppId, BannerDestroyInterface bannerDestroyInterface,
                                             Object ad) {
        // The ad argument is not passed on or used.
        return new KsAdInternalFactory(context, ksAppId, bannerDestroyInterface);
    }

    @Override
    public PlatformType getPlatform() {
        return PlatformType.KS;
    }
}
