/*
 * Supplies new GDT factories to the factory queue builder, which picks this maker for sort-list
 * entries equal to its platform id.
 */
package com.ab.ads.gdt;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.adapter.gdt.GdtAdapter;
import com.ab.ads.enums.PlatformType;

/** Makes the GDT factory of a load; registered by the GDT module. */
public class GdtAdapterMaker implements AdapterMakerInterface {

    @Override
    public ABAdInternalFactory createAdapter(Context context, String gdtAppId, BannerDestroyInterface bannerDestroyInterface, Object ad) {
        // Each call builds its own factory, so no two loads share one; the ad argument is not
        // used.
        return new GdtAdapter(context, gdtAppId, bannerDestroyInterface);
    }

    @Override
    public PlatformType getPlatform() {
        return PlatformType.GDT;
    }
}
