/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and fires the callbacks
 * the SDK's code waits for when that code renders or shows them. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final String appName;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        String appId;
        String appName;
        boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
