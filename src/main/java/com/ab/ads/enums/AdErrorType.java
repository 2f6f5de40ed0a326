package com.ab.ads.enums;

/** The error kinds the SDK reports to its server (121 reports). */
public enum AdErrorType {
    TIME_OUT(1),
    REFUSED_AD(2),
    NOT_AD(3),
    CRASH(4);

    private final int adType;

    AdErrorType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
