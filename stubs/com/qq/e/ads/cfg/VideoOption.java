/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: it answers each load on the main looper with the
 * number of ads asked for, empty of content, and fires the callbacks the SDK's code waits
 * for when that code renders, shows or closes them. Its failure callbacks are never fired by it.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    private final Builder builder;

    private VideoOption(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        int autoPlayPolicy;
        boolean autoPlayMuted = true;
        boolean needCoverImage = true;
        boolean needProgressBar = true;
        boolean enableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
