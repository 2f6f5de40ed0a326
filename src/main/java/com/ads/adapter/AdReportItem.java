/*
 * Mutable holder for one placement's request, fill and valid counts, which AdReporter.reportItems
 * turns into one JSON object each.
 */
package com.ads.adapter;

public class AdReportItem {

    public String appId;
    public String placementId;
    public int adType;
    public int requestCount;
    public int fillCount;
    public int validCount;
    public int platform;

}
