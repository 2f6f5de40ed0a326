package com.ab.ads.format;

/**
 * The kinds of ad. {@link #getAdType()} is the id the server uses for the kind: 1 to the number of kinds.
 */
public enum AdFormat {
    SPLASH_AD(1),
    BANNER_AD(2),
    INTERSTITIAL(3),
    NATIVE_AD(4),
    REWARD_VIDEO_AD(5),
    FULLSCREEN_VIDEO_AD(6),
    DRAW_VIDEO_AD(7),
    AUDIO_AD(8);

    private final int adType;

    AdFormat(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
