package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABAdManager;

/** The outcome of {@code ABAdSDKManager.init}. */
public interface ABInitListener {
    void onInitSuccess(ABAdManager manager);

    void onInitFailed(String message);
}
