/*
 * A loaded full-screen video ad that can be shown, checked for validity and given a listener for
 * its interaction events.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;

/** A full-screen video ad. */
public interface ABFullScreenVideoAd extends BaseAttributeInterface {
    void showFullScreenVideoAd();
    boolean isAdValid();
    void setInteractionListener(ABFullScreenVideoInteractionListener listener);
}
