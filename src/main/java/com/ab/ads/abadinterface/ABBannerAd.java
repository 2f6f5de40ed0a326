package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;

/** A banner ad, shown in the slot's container. */
public interface ABBannerAd extends BaseAttributeInterface {
    boolean isAdValid();
    void destroy();
    void setInteractionListener(ABBannerInteractionListener listener);
}
