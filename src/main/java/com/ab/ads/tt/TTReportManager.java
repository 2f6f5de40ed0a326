/*
 * Holds, in one eagerly created instance, the AdReportApi that TTApplication.init copies from the
 * module handler; it is null until that call.
 */
package com.ab.ads.tt;

import com.ads.adapter.AdReportApi;

public class TTReportManager {
    private static final TTReportManager instance= new TTReportManager();
    public static TTReportManager getInstance(){
        return instance;
    }

    private TTReportManager(){}

    private AdReportApi reportHelper;

    public AdReportApi getReportHelper() {
        return reportHelper;
    }

    public void setReportHelper(AdReportApi reportHelper) {
        this.reportHelper = reportHelper;
    }
}
