package com.ab.ads.abadinterface.enums;

/** The ad platforms; their ordinals are the platform ids of the server's sort lists. */
public enum AdPlatform {
    kABPlatform,
    kGDTPlatform,
    kTTPlatform,
    kBDPlatform,
    kInMobiPlatform,
    kKSPlatform
}
