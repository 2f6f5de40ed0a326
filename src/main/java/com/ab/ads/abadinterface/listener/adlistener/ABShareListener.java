package com.ab.ads.abadinterface.listener.adlistener;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdShareData;

/** Lets the host share a landing page itself. */
public interface ABShareListener {
    void onShareResource(ABAdShareData shareData, Activity activity);
}
