/*
 * Adapts a TTDrawFeedAd to the ABDrawNativeVideoAd interface. The getters read the title, icon,
 * description and images from the SDK ad and map its integer interaction type and image mode onto
 * AB enums. registerViewForInteraction hands the caller's click views to the SDK, passes its click
 * and show callbacks on to the caller's listener and reports them. Unlike the express adapters,
 * there is no exposure flag, so each onAdShow callback sends another exposure report through
 * ReportManager, whose answers arrive in response.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.ReportData;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.tt.TTReportManager;
import com.ads.sdk.ReportManager;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawNativeAdapter implements ABDrawNativeVideoAd , AdCallback {
    private  TTDrawFeedAd drawAd; //广告对象
    private String districtId;
    private String placementId;
    private String requestId;
    private ABAdNativeVideoPolicy videoPolicy;
    private AdRequestInfo requestInfo;
    private ReportData reportData;
    private ReportManager reportManager;

    /**
     * districtId goes into the report's slot id and placementId into its ad id. slot must be
     * non-null because its unique id is read.
     */
    public DrawNativeAdapter(TTDrawFeedAd adSource, String districtId, String placementId, String requestId, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.drawAd = adSource;
        this.districtId = districtId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.requestInfo = requestInfo;

        reportData = new ReportData();
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setSlotId(districtId);//平台广告位id
        reportData.setAdId(placementId);//平台广告id
        reportData.setUnionSlotId(requestId);//联盟广告位id
        reportData.setPlatformType(PlatformType.TT.getPlatformType() + "");
        reportManager = new ReportManager(this);
    }

    /**
     * Only the map's values are kept: the ClickType keys are dropped, the list follows the map's
     * iteration order, and a View stored under two keys is added twice. null is passed as the SDK
     * call's third argument.
     */
    @Override
    public void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews, final ABDrawNativeAdInteractionListener listener, ViewGroup downloadConfirmView) {
        List<View> clickViewList = new ArrayList<>();
        for (Map.Entry<ClickType, View> e : clickViews.entrySet()) {
            clickViewList.add(e.getValue());
        }
        // Registration happens only when container is an ABAdNativeContainer. Any other ViewGroup
        // just logs an error and leaves the views without click handling.
        if ( container instanceof ABAdNativeContainer) {
            drawAd.registerViewForInteraction(container , clickViewList, null,  new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    listener.onAdClicked(view, DrawNativeAdapter.this, new ABAdNativeData());
                    TTReportManager.getInstance().getReportHelper().reportAdLog(districtId ,placementId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.DRAW_VIDEO_AD.getAdType() ,requestInfo);
                    //上报
                    reportData.setReportType(AdEventType.CLICK.getReportType());
                    TTReportManager.getInstance().getReportHelper().reportReward(reportData ,requestInfo);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    TTReportManager.getInstance().getReportHelper().reportAdLog(districtId ,placementId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.DRAW_VIDEO_AD.getAdType() ,requestInfo);
                    listener.onAdClicked(view, DrawNativeAdapter.this, new ABAdNativeData());
                    //上报
                    reportData.setReportType(AdEventType.CLICK.getReportType());
                    TTReportManager.getInstance().getReportHelper().reportReward(reportData, requestInfo);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    listener.onAdShow(DrawNativeAdapter.this);
                    //上报
                    reportData.setReportType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.setReport(reportData);
                    reportManager.sendEventReport(districtId ,placementId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.DRAW_VIDEO_AD.getAdType() ,requestInfo);
                }
            });
            return;
        }

        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), false);

    }
    @Override
    public String getTitle() {
        return drawAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        // Dereferences the SDK icon directly, so a null from getIcon throws a NullPointerException
        // here.
        return drawAd.getIcon().getImageUrl();
    }

    @Override
    public String getDesc() {
        return drawAd.getDescription();
    }


    /**
     * Copies the width, height and URL of each TTImage into a new Image. An empty SDK list gives
     * an empty result.
     */
    @Override
    public List<Image> getImageList() {
        List<Image> list = new ArrayList<>();
        List<TTImage> imageList = drawAd.getImageList();
        for (TTImage ti: imageList) {
            Image image = new Image();
            image.setWidth(ti.getWidth());
            image.setHeight(ti.getHeight());
            image.setUrl(ti.getImageUrl());
            list.add(image);
        }
        return list;
    }

    /**
     * 4 maps to kDownloadApp, while 2 and every other value map to kWeb. For example, 3 also
     * yields kWeb.
     */
    @Override
    public AdInteractType getInteractType() {
        int  interactionType = drawAd.getInteractionType();
        switch (interactionType) {
            case 4:
                //一律按照APP下载广告处理
                return AdInteractType.kDownloadApp;
            case 2:
                return AdInteractType.kWeb;
        }
        return AdInteractType.kWeb;
    }

    /**
     * 2, 3 and 16 give kSingleImage, 4 gives kMultiImage, and 5 and 15 give kVideo. Any other
     * value keeps the kSingleImage default, so 7, for example, yields a single image.
     */
    @Override
    public AdCreativeType getCreativeType() {
        AdCreativeType creativeType = AdCreativeType.kSingleImage;
        int materialType = drawAd.getImageMode();
        switch (materialType){
            case 3:
            case 2:
                creativeType = AdCreativeType.kSingleImage;
                break;
            case 4:
                creativeType = AdCreativeType.kMultiImage;
                break;
            case 5: //视频
            case 15:
                creativeType = AdCreativeType.kVideo;
                break;
            case 16:
               creativeType = AdCreativeType.kSingleImage;
                break;
        }
        return creativeType;
    }

    // ---------------------- 视频广告的展示逻辑

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy policy) {
        // Stores the policy in videoPolicy and returns the SDK's own ad view rather than building
        // one.
        this.videoPolicy = policy;
        return drawAd.getAdView();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return requestId;
    }
    /**
     * Nothing is released here; the SDK ad stays referenced by drawAd.
     */
    @Override
    public void destroyNativeAd() {

    }

    public TTDrawFeedAd getDrawAd() {
        return  drawAd;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean interrupt) {
        drawAd.setCanInterruptVideoPlay(interrupt);
    }

    @Override
    public void resume() {

    }

    @Override
    public void setPauseIcon(Bitmap bitmap) {
        // Forwards the bitmap to the SDK with a fixed second argument of 50.
        drawAd.setPauseIcon(bitmap, 50);
    }
    /**
     * As in the other adapters, on UNION_SHOW with an AdRequestInfo tag, reportData is sent again
     * through reportReward with its latest report type.
     */
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        switch (requestType) {
            case ABConstants.AB_REQUEST_CODE.UNION_SHOW:
                if (tag instanceof AdRequestInfo) {
                    TTReportManager.getInstance().getReportHelper().reportReward(reportData, requestInfo);
                }
                break;
        }
    }

    /**
     * Failures from reportManager are only logged, with the code and message.
     */
    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {
        LogUtils.e(code + StringDecoder2.decode(new byte[]{}, "") + msg, true);
    }


    @Override
    public String getCreativeUid() {
        return null;
    }
}
