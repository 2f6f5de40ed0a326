/*
 * A draw video ad that the SDK renders: call render, then take its View, either as it is or built
 * under an ABAdNativeVideoPolicy, and call resume on it later.
 */
package com.ab.ads.abadinterface;

import android.view.View;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;

/** A draw (feed) video ad the SDK renders. */
public interface ABDrawExpressVideoAd extends BaseAttributeInterface {
    void render();
    View getView();
    View getView(ABAdNativeVideoPolicy policy);
    void resume();
    void setInteractionListener(ABDrawExpressAdInteractionListener listener);
}
