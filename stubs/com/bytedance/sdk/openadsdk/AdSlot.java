/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: it answers each load on the main
 * looper with the number of ads asked for, empty of content, and plays each ad the SDK's code shows through to its
 * end there, as the network would; each view it makes reports its clicks. Its failure callbacks are never fired by it.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final int adCount;

    private AdSlot(Builder builder) {
        adCount = builder.adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        int adCount = 1;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
