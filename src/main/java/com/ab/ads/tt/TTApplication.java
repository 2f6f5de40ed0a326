/*
 * Sets up the TT ad platform as an AdModule. init passes the handler's report helper to
 * TTReportManager and registers a TT report handler and an adapter maker. It then starts the TT
 * SDK only when the required SDK class loads. A missing class, a null app id, a null result from
 * TTAdSdk.init, or an exception each remove kTTPlatform from the handler. The resulting TTAdNative
 * is kept in a static field that package code reads through getAdNative.
 */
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
    public void init(Context context, ModuleHandler handler, String ttAppId) {
        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),false);
        TTReportManager.getInstance().setReportHelper(handler.getReportHelper());
        handler.registerReportHandler(new TtReportHandler());
        handler.registerAdapterMaker(new TtAdapterMaker());
        initIfAvailable(ttAppId,handler.getTTName(),context,handler);

    }

    /**
     * setIsNeedTT(true) needs both id and name non-empty, yet initTTSdk still runs when either is
     * empty. For example, an id of "" skips the flag but is still passed to TTAdSdk.init, since
     * only a null id removes the platform there.
     */
    private void initIfAvailable(String ttAppId, String ttAppName, Context context, ModuleHandler handler) {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, ""));
            if (!StringUtils.isEmpty(ttAppId) && !StringUtils.isEmpty(ttAppName)) {
                handler.setIsNeedTT(true);
            }
            initTTSdk(ttAppId, ttAppName, context,handler);
        } catch (ClassNotFoundException e) {
            handler.setIsNeedTT(false);
            handler.removePlatform(AdPlatform.kTTPlatform);
        }
    }
    private void initTTSdk(String ttAppId, String appName, Context context, ModuleHandler handler) {
        try {
            if (ttAppId != null) {
                // The assignment stores the result even when it is null, so a failed init leaves
                // getAdNative returning null.
                if(null == (adNative = TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(ttAppId)
                        .appName(appName)
                        .debug(false)
                        .directDownloadNetworkType()
                        .build()))){
                    handler.removePlatform(AdPlatform.kTTPlatform);
                }
            }else {
                handler.removePlatform(AdPlatform.kTTPlatform);
            }
        }catch (Exception exception){
            LogUtils.w(tag,StringDecoder2.decode(new byte[]{}, "")+exception,false);
            handler.removePlatform(AdPlatform.kTTPlatform);
        }
    }

    /**
     * Package-private, and null until initTTSdk succeeds.
     */
    static TTAdNative getAdNative() {
        return adNative;
    }
}
