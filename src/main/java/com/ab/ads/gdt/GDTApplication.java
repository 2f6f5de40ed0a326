/*
 * Registers the GDT ad platform with the host's ModuleHandler and then starts the GDT SDK. init
 * first stores the handler's report helper in the GdtAdapterHolder singleton. It then registers a
 * report handler and an adapter maker, and only after that probes the classpath and initialises
 * the SDK. A missing SDK class or a failing SDK init both end with the platform removed from the
 * handler.
 */
package com.ab.ads.gdt;

import android.content.Context;

import com.ads.sdk.AdModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.report.GdtReportHandler;
import com.StringDecoder3;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.qq.e.comm.managers.GDTADManager;

/**
 * 广点通Application
 *
 */
public class GDTApplication implements AdModule {
    private String tag = getClass().getName();

    @Override
    public void init(Context context, ModuleHandler handler, String gdtAppId) {
        LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), false);

        // This runs before the SDK check, so the report helper is held even when the platform is
        // removed later.
        GdtAdapterHolder.getInstance().setAdapter(handler.getReportHelper());

        handler.registerReportHandler(new GdtReportHandler());
        handler.registerAdapterMaker(new GdtAdapterMaker());

        checkGdtAndInit(context, gdtAppId, handler);
    }

    /**
     * 检测GDT并初始化
     *
     * @param gdtAppId GDT应用ID
     */
    private void checkGdtAndInit(Context context, String gdtAppId, ModuleHandler handler) {
        try {
            // Throws ClassNotFoundException when the named class cannot be loaded, which skips
            // initialisation and goes to the catch block.
            Class.forName(StringDecoder3.decode(new byte[]{}, ""));
            // The need flag is set only for a non-empty ID, but an empty ID still goes on to
            // initGdtManager.
            if (!StringUtils.isEmpty(gdtAppId)) {
                handler.setIsNeedGDT(true);
            }
            initGdtManager(context, gdtAppId, handler);
        } catch (ClassNotFoundException e) {
            handler.setIsNeedGDT(false);
            handler.removePlatform(AdPlatform.kGDTPlatform);
        }
    }

    /**
     * 初始化GDT广告
     *
     * @param gdtAppId GDT应用ID
     */
    private void initGdtManager(Context context, String gdtAppId, ModuleHandler handler) {
        // A null ID skips SDK initialisation without removing the platform from the handler.
        if (gdtAppId != null) {
            try {
                GDTADManager.getInstance().initWith(context, gdtAppId);
            } catch (Exception err) {
                LogUtils.w(tag, StringDecoder3.decode(new byte[]{}, "") + err, false);
                handler.removePlatform(AdPlatform.kGDTPlatform);
            }
        }
    }
}
