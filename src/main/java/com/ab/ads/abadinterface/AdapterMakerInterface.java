package com.ab.ads.abadinterface;

import android.content.Context;

import com.ab.ads.enums.PlatformType;

/** Registered by a network module: makes that network's factory for a load. */
public interface AdapterMakerInterface {
    ABAdInternalFactory createAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyInterface, Object ad);

    PlatformType getPlatform();
}
