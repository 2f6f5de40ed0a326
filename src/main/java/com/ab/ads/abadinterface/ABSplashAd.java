/*
 * A loaded splash ad, shown either with no argument or into a given container, with a validity
 * check and an interaction listener.
 */
package com.ab.ads.abadinterface;

import android.view.ViewGroup;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;

/** A splash ad. */
public interface ABSplashAd extends BaseAttributeInterface {
    void showAd();
    void showAd(ViewGroup container);
    boolean isAdValid();
    void setInteractionListener(ABSplashInteractionListener listener);
}
