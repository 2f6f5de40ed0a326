package com.ab.ads.loader;

/** Builds the queue of factories a load goes through. */
public class FactoryQueueBuilder {

    /** The kinds of load a queue is built for. */
    public enum AdType {
        SPLASH, BANNER, NATIVE, NATIVE_EXPRESS, DRAW_EXPRESS, INTERSTITIAL, REWARD_VIDEO, FULLSCREEN_VIDEO, AUDIO, LINKAGE
    }
}
