/*
 * Stand-in for the KS ad SDK (com.kwad.sdk.api), which is not served: it answers each load on the main looper with
 * the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its end there, as
 * the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.kwad.sdk.api;

import android.content.Context;

/** Started once for the host's KS app; its load manager loads the ads. */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new AdLoader();
    public static void init(Context context, SdkConfig config) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
