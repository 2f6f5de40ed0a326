package com.ab.ads.abadinterface;

import android.view.View;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;

/** A native ad the SDK renders into a view. */
public interface ABNativeExpressAd extends BaseAttributeInterface {
    void render();
    View getABNativeExpressView();
    void setInteractionListener(ABNativeExpressAdInteractionListener listener);
    void destroy();
}
