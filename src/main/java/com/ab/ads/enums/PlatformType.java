package com.ab.ads.enums;

/**
 * The platforms a factory serves ads from. {@link #getPlatformType()} is the platform's id on the server, the
 * ordinal of the same platform in {@link com.ab.ads.abadinterface.enums.AdPlatform}.
 */
public enum PlatformType {
    BELLALOR(0),
    GDT(1),
    TT(2),
    BD(3),
    KS(5);

    private final int platformType;

    PlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getPlatformType() {
        return platformType;
    }
}
