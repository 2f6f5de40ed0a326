/*
 * A loaded reward video that can be shown, asked whether it has already shown or is still valid,
 * read for its ABRewardInfo and given an interaction listener.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;

/** A reward video ad. */
public interface ABRewardVideoAd extends BaseAttributeInterface {
    void showRewardVideoAd();
    boolean hasShown();
    boolean isAdValid();
    ABRewardInfo getRewardInfo();
    void setInteractionListener(ABRewardVideoInteractionListener listener);
}
