/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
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
