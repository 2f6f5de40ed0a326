package com.ab.ads.device;

import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.HashMap;

/**
 * The URLs of the SDK's server and the parameters every request carries (the app, device, network, location
 * and user blobs of {@link AdRequestBuilder}).
 */
public class ParamUtils {

    /** A path on the server the host gave at init. */
    public static String buildUrl(String path) {
        return ABConstants.BASE_URL + path;
    }

    /** A path on the report domain of the server's config, or on the init server while there is none. */
    public static String buildReportUrl(String path) {
        String domain = SharePreferUtil.getString(ABConstants.AB_SP_KEY.REPORT_DOMAIN);
        return (StringUtils.isEmpty(domain) ? ABConstants.BASE_URL : domain) + path;
    }

    public static <T extends HashMap<String, ? super String>> T addCommonParams(T params) {
        params.put("app", AdRequestBuilder.buildAppInfoJson());
        params.put("device", AdRequestBuilder.buildRequestJson());
        params.put("network", AdRequestBuilder.buildNetworkJson());
        params.put("geo", AdRequestBuilder.buildLocationJson());
        params.put("user", AdRequestBuilder.buildUserInfoJson());
        return params;
    }
}
