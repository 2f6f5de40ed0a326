package com.ab.ads.entity;

import com.ab.ads.abadinterface.AbAdConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one ad request carries from its start to its reports: the request id the server gave, the app's id on
 * the SDK's server, the placement asked for, the server's frequency plan for it and the load's log.
 */
public class AdRequestInfo {
    private String requestId;
    private String appId = AbAdConfigManager.getInstance().getAbAppid();
    private String placementId;
    private String requestLog = "";
    private Map<String, List<Integer>> platformSortMap;
    private boolean funnel;
    private ABAdFrequencyResult frequencyResult;
    private List<Map<Integer, Integer>> platformSortList;
    private String impId;
    private String resultMessage;
    private TraceInfo traceInfo = new TraceInfo();
    private AdReport report;
    private final List<AdReport> reports = new ArrayList<>();

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getRequestLog() {
        return requestLog;
    }

    public void setRequestLog(String requestLog) {
        this.requestLog = requestLog;
    }

    /** The platform order per placement the server's answer gave. */
    public Map<String, List<Integer>> getFrequencySortList() {
        return platformSortMap;
    }

    public void setPlatformSortMap(Map<String, List<Integer>> platformSortMap) {
        this.platformSortMap = platformSortMap;
    }

    public void setFunnel(boolean funnel) {
        this.funnel = funnel;
    }

    public boolean hasImpressionConfig() {
        return frequencyResult != null;
    }

    public ABAdFrequencyResult getImpressionConfig() {
        return frequencyResult;
    }

    public void setFrequencyResult(ABAdFrequencyResult frequencyResult) {
        this.frequencyResult = frequencyResult;
    }

    /** The impressions per platform the server allows: each map is platform type to count. */
    public List<Map<Integer, Integer>> getImpressionCountList() {
        return platformSortList;
    }

    public void setPlatformSortList(List<Map<Integer, Integer>> platformSortList) {
        this.platformSortList = platformSortList;
    }

    /** The impression id the server gave the house ad of this request. */
    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    /** Why the server's answer gave no ad, when it gave none. */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(TraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    /** The report of the ad this request is showing now. */
    public AdReport getReport() {
        return report;
    }

    public void setReport(AdReport report) {
        this.report = report;
    }

    /** Each ad of this request keeps its report here. */
    public void addReport(AdReport report) {
        reports.add(report);
    }
}
