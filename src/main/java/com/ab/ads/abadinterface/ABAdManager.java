package com.ab.ads.abadinterface;

/** What a host is handed by {@code ABInitListener.onInitSuccess} once the SDK has started. */
public interface ABAdManager {
}
