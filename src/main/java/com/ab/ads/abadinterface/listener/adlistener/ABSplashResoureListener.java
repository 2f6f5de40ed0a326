package com.ab.ads.abadinterface.listener.adlistener;

/** Told when the splash ad's resources are loaded. */
public interface ABSplashResoureListener {
    void onResourceReady();
}
