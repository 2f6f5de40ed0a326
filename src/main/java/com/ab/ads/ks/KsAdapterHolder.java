/*
 * Process-wide single holder for the report helper that KSApplication.init stores; getAdapter
 * returns null until setAdapter has been called.
 */
package com.ab.ads.ks;

import com.ads.adapter.AdReportApi;

public class KsAdapterHolder {
    private static final KsAdapterHolder INSTANCE = new KsAdapterHolder();

    public static KsAdapterHolder getInstance() {
        return INSTANCE;
    }

    private AdReportApi adapter;

    private KsAdapterHolder() {

    }

    public AdReportApi getAdapter() {
        return adapter;
    }

    public void setAdapter(AdReportApi adapter) {
        this.adapter = adapter;
    }
}
