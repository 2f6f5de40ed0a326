package com.ab.ads.abadinterface.listener;

/** Events of a house ad that opens a landing page. */
public interface ABAdLandingPageListener extends ABAdInteractionListener {
    void onAdLandingPageShow();
    void onAdLandingPageDismiss();
}
