/*
 * Registers the KS platform with the ModuleHandler and starts the KS SDK, following the same order
 * as the GDT module. init stores the report helper in KsAdapterHolder, registers the KS report
 * handler and adapter maker, then checks that a class loads before calling KsAdSDK.init. If the
 * class is missing, the need flag is cleared and the platform is removed.
 */
package com.ab.ads.ks;

import android.content.Context;

import com.ads.sdk.AdModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.report.KsReportHandler;
import com.ResourceStringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手Application
 *
 */
public class KSApplication implements AdModule {

    @Override
    public void init(Context context, ModuleHandler handler, String ksAppId) {
        LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), false);

        KsAdapterHolder.getInstance().setAdapter(handler.getReportHelper());

        handler.registerReportHandler(new KsReportHandler());
        handler.registerAdapterMaker(new KsAdapterMaker());

        checkKsAndInit(context, ksAppId, handler);
    }

    /**
     * 检测KS并初始化
     *
     * @param ksAppId KS应用ID
     */
    private void checkKsAndInit(Context context, String ksAppId, ModuleHandler handler) {
        try {
            // Only ClassNotFoundException is caught here, so an exception thrown by KsAdSDK.init
            // passes out to the caller of init.
            Class.forName(ResourceStringDecoder.decode(new byte[]{}, ""));
            if (!StringUtils.isEmpty(ksAppId)) {
                handler.setIsNeedKS(true);
            }
            initKsSdk(context, ksAppId);
        } catch (ClassNotFoundException e) {
            handler.setIsNeedKS(false);
            handler.removePlatform(AdPlatform.kKSPlatform);
        }
    }

    /**
     * 初始化KS广告
     *
     * @param ksAppId KS应用ID
     */
    private void initKsSdk(Context context, String ksAppId) {
        // The config uses the given ID as is, even when empty or null, with notifications shown
        // and debug mode on.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(ksAppId).showNotification(true).debug(true).build());
    }
}
