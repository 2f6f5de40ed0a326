package com.ab.ads.abadinterface;

/** An ad that puts itself into its container. */
public interface ShowViewInterface {
    void showView();
}
