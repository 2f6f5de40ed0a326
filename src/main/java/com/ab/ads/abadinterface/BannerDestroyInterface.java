package com.ab.ads.abadinterface;

/** Whether a banner was destroyed, which ends its refresh. */
public interface BannerDestroyInterface {
    boolean isDestroy();
    void setIsDestroy(boolean isDestroy);
}
