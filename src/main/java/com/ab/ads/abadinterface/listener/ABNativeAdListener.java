package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;
import java.util.List;

/** The outcome of a native (or linkage) load. */
public interface ABNativeAdListener {
    void onAdLoadSucceeded(List<ABNativeAd> ads);
    void onAdLoadFailed(int code, String message);
}
