package com.ab.ads.loader;

import com.ab.ads.abadinterface.ABAdManager;

/** The {@link ABAdManager} the SDK hands the host at init. */
public class ABAdManagerImpl implements ABAdManager {
}
