package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import java.util.List;

/** The outcome of a draw video load. */
public interface ABDrawExpressVideoListener {
    void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads);
    void onAdLoadFailed(int code, String message);
}
