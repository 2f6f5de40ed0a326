/*
 * The host follows a shown reward video through these: show, click, close, the video's end or
 * error, and finally whether the reward was verified.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** Events of a shown reward video. */
public interface ABRewardVideoInteractionListener {
    void onAdShow();
    void onAdClick(ABAdNativeData data);
    void onAdClose();
    void onVideoComplete();
    void onVideoError(int code, String message);
    void onRewardVerify(boolean verified, ABRewardInfo rewardInfo);
}
