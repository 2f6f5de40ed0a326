/*
 * Gives callers one entry point for sending each kind of report, with a single AdCallback supplied
 * at construction. The constructor passes that callback to RequestDispatcher and creates one
 * ReportSender, which every method then uses. Each public method forwards its arguments to the
 * ReportSender method of the same name and adds the inherited listener as the network callback.
 * sendListReport is the only method that filters: it drops calls whose unionPlacementIds list is
 * null or empty.
 */
package com.ads.sdk;

import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.request.RequestDispatcher;
import com.ab.ads.net.callback.AdCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上报管理器
 **/
public class ReportManager extends RequestDispatcher {

    /**
     * Created once in the constructor and shared by every send method, so all reports from one
     * manager go through the same sender.
     */
    private ReportSender reporter;

    /**
     * 初始化
     *
     * @param listener 返回监听
     */
    public ReportManager(AdCallback listener) {
        // The listener field read by the methods below is the one inherited from
        // RequestDispatcher, which receives the callback here.
        super(listener);
        reporter = new ReportSender();
    }

    /**
     * 获取参数配置
     */
    public void initListener() {
        reporter.fetchConfig(listener);
    }

    /**
     * 发送 sdk 逻辑流程上报
     *
     * @param posIdList 全部posId集合
     * @param paramMap  按 posId 附加的参数集合
     */
    public void sendFlowReport(Object object, List<String> posIdList, boolean isOpen, Map<String, Map<String, String>> paramMap) {
        // Each call makes the sender generate and store a fresh flow request id.
        reporter.sendFlowReport(object, posIdList, isOpen, paramMap, listener);
    }

    public void sendUrlReport(Object object, String url) {
        reporter.sendUrlReport(object, url, listener);
    }

    //带加密参数上报
    public void sendEncryptedReport(String url, AdRequestInfo adRequestInfo, Object object) {
        // The sender takes the listener before object, so the argument order differs from this
        // method's own.
        reporter.sendEncryptedReport(url, adRequestInfo, listener, object);
    }

    //替换 url 模板中的占位符后上报
    public void sendTemplatedReport(String urlModule, AdRequestInfo adRequestInfo,
                                    int templatedClickX, int templatedClickY, int downStamp, int upStamp,
                                    int slideX, int slideY, int size, Object object) {
        // Coordinate and timestamp values of exactly 0 are replaced with 8888 by the sender before
        // being put into the URL.
        reporter.sendTemplatedReport(urlModule, adRequestInfo, templatedClickX, templatedClickY, downStamp, upStamp, slideX, slideY, size, listener, object);
    }

    //批量上报 ABReportData
    public void sendDataReport(List<ABReportData> reportDataList, AdRequestInfo adRequestInfo) {
        reporter.sendDataReport(reportDataList, adRequestInfo, listener);
    }

    //上报列表数据，unionPlacementIds 为空时不上报
    public void sendListReport(String placementId, List<String> unionPlacementIds, List<String> unionAppIds, String errorType, String reportLog, List<String> platformIds, AdRequestInfo adRequestInfo) {
        // A null or empty unionPlacementIds list skips the report entirely. A non-empty list is
        // sent even when unionAppIds is empty, but unionAppIds must not be null, because the
        // sender reads its size.
        if (unionPlacementIds != null && unionPlacementIds.size() != 0) {
            reporter.sendListReport(placementId, unionPlacementIds, unionAppIds, errorType, reportLog, platformIds, adRequestInfo, listener);
        }
    }

    /**
     * 上报调用方给出的参数集合
     **/
    public void sendMapReport(HashMap params) {
        reporter.sendMapReport(params, listener);
    }

    //上报数据，附带 JSON 参数
    public void sendEventReport(String appId, String requestId, String placementId, int platformType, int adType, AdRequestInfo adRequestInfo) {
        reporter.sendEventReport(appId, requestId, placementId, platformType, adType, adRequestInfo, listener);
    }
}
