/*
 * Stand-in for the KS ad SDK (com.kwad.sdk.api), which is not served: it answers each load on the main looper with
 * the number of ads asked for, empty of content, and fires the callbacks the SDK's code waits for when that code
 * shows them. Its failure callbacks are never fired by it.
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private KsAdVideoPlayConfig() {
    }

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
