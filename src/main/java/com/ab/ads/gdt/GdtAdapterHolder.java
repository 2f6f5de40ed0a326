/*
 * Process-wide single holder for the report helper that GDTApplication.init stores; getAdapter
 * returns null until setAdapter has been called.
 */
package com.ab.ads.gdt;

import com.ads.adapter.AdReportApi;

public class GdtAdapterHolder {

    private static final GdtAdapterHolder INSTANCE = new GdtAdapterHolder();

    public static GdtAdapterHolder getInstance() {
        return INSTANCE;
    }

    private AdReportApi adapter;

    private GdtAdapterHolder() {

    }

    public AdReportApi getAdapter() {
        return adapter;
    }

    public void setAdapter(AdReportApi adapter) {
        this.adapter = adapter;
    }
}
