package com.ab.ads.bellalor.modulebase;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;

/**
 * The SDK's own platform module. Init finds it by its class name like the network modules and hands it the
 * context and the module handler, which the own platform's code reaches through {@link #getInstance()}.
 */
public class AdModule implements com.ads.sdk.AdModule {

    private static final AdModule INSTANCE = new AdModule();

    private static Context context;
    private static ModuleHandler moduleHandler;

    public static AdModule getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, ModuleHandler handler, String appId) {
        AdModule.context = context;
        AdModule.moduleHandler = handler;
    }

    public Context getContext() {
        return context;
    }

    public ModuleHandler getModuleHandler() {
        return moduleHandler;
    }

    /** The ad cache and QR preview map, which the module handler keeps. */
    public ModuleHandler getCacheManager() {
        return moduleHandler;
    }
}
