/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Starts the SDK for an app id; what it gives back loads the ads. */
public class TTAdSdk {
    public static TTAdNative init(Context context, TTAdConfig config) {
        return config.getAppId() == null ? null : new AdLoader(context);
    }
}
