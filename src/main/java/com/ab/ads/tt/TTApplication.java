package com.ab.ads.tt;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ads.sdk.AdModule;
import com.ab.ads.report.TtReportHandler;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.StringDecoder2;

public class TTApplication implements AdModule {
    private String tag=this.getClass().getName();
    /** What the TT SDK gave at the module's start to load the ads; the TT factories load through it. */
    private static TTAdNative adNative;


    @Override
    public void init(Context context, ModuleHandler appInfo, String s) {
        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),false);
        TTReportManager.getInstance().setReportHelper(appInfo.getReportHelper());
        appInfo.registerReportHandler(new TtReportHandler());
        appInfo.registerAdapterMaker(new AdapterMaker());
        initIfAvailable(s,appInfo.getTTName(),context,appInfo);

    }

    private void initIfAvailable(String s, String TTName, Context context, ModuleHandler appInfo) {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, ""));
            if (!StringUtils.isEmpty(s) && !StringUtils.isEmpty(TTName)) {
                appInfo.setIsNeedTT(true);
            }
            initTTSdk(s, TTName, context,appInfo);
        } catch (ClassNotFoundException e) {
            appInfo.setIsNeedTT(false);
            appInfo.removePlatform(AdPlatform.kTTPlatform);
        }
    }
    private void initTTSdk(String appid, String appName, Context context, ModuleHandler appInfo) {
        try {
            if (appid != null) {
                if(null == (adNative = TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(appid)
                        .appName(appName)
                        .debug(false)
                        .directDownloadNetworkType()
                        .build()))){
                    appInfo.removePlatform(AdPlatform.kTTPlatform);
                }
            }else {
                appInfo.removePlatform(AdPlatform.kTTPlatform);
            }
        }catch (Exception exception){
            LogUtils.w(tag,StringDecoder2.decode(new byte[]{}, "")+exception,false);
            appInfo.removePlatform(AdPlatform.kTTPlatform);
        }
    }

    static TTAdNative getAdNative() {
        return adNative;
    }
}
