package com.ab.ads.tt;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.adapter.toutiao.TtAdFactory;
import com.ab.ads.enums.PlatformType;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Makes the TT factory of a load over the ad loader the TT SDK gives for the host's TT app; registered by the TT module. */
public class AdapterMaker implements AdapterMakerInterface {

    @Override
    public ABAdInternalFactory createAdapter(Context context, String ttAppId, BannerDestroyInterface bannerDestroyInterface, Object ad) {
        TTAdConfig config = new TTAdConfig.Builder().appId(ttAppId).appName(AbAdConfigManager.getInstance().getTtAppName()).build();
        return new TtAdFactory(context, TTAdSdk.init(context, config), ttAppId, bannerDestroyInterface);
    }

    @Override
    public PlatformType getPlatform() {
        return PlatformType.TT;
    }
}
