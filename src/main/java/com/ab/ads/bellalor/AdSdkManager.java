package com.ab.ads.bellalor;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.bellalor.modulebase.AdModule;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.RewardEvent;

/**
 * What the house platform's code reaches the SDK through: its context, its config (the module handler the SDK
 * started the house module with), and the reporting of its events, downloads and traces.
 */
public class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdModule.getInstance().getContext();
    }

    public ModuleHandler getConfig() {
        return AdModule.getInstance().getModuleHandler();
    }

    /** The reporter of events: each goes to the server as an ad status report (122). */
    public AdSdkManager getReporter() {
        return this;
    }

    /** The tracker of app downloads started from a landing page: each goes to the server as a download report. */
    public AdSdkManager getTracker() {
        return this;
    }

    public void report(RewardEvent event, AdRequestInfo requestInfo) {
        getConfig().getReportHelper().reportReward(event, requestInfo);
    }

    public void recordClick(String downloadUrl) {
        getConfig().getReportHelper().reportDownload(downloadUrl);
    }
}
