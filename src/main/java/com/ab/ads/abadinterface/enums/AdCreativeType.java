package com.ab.ads.abadinterface.enums;

/** The creative of an ad; the server counts them from 1. */
public enum AdCreativeType {
    kVideo,
    kSingleImage,
    kMultiImage
}
