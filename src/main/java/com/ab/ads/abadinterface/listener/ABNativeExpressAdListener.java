package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import java.util.List;

/** The outcome of a native express load. */
public interface ABNativeExpressAdListener {
    void onAdLoadSucceeded(List<ABNativeExpressAd> ads);
    void onAdLoadFailed(int code, String message);
}
