package com.ads.sdk;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;

/** A platform module of the SDK, found by its class name and started at init with the host's id on it. */
public interface AdModule {
    void init(Context context, ModuleHandler handler, String appId);
}
