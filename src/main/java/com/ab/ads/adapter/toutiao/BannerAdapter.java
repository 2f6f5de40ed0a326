/*
 * Adapts a TT SDK banner, either a TTBannerAd or a TTNativeExpressAd, to the ABBannerAd interface.
 * The constructor clears the caller's container and adds a RelativeLayout that this adapter owns.
 * showView later adds the ad view to that layout and destroy empties it, and both move to the UI
 * thread through the activity when called from another thread. setInteractionListener passes SDK
 * clicks, shows and dislike choices to the caller's listener and reports them, reusing one
 * ReportData whose report type is reset before each report. The isExposed flag keeps exposure
 * reporting to a single time and also makes isAdValid turn false after the first show.
 */
package com.ab.ads.adapter.toutiao;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.dislike.ui.c;

/**
 * Banner广告适配器
 */
public class BannerAdapter implements ABBannerAd, ShowViewInterface,  AdCallback {
    private String placementId;
    private String adId;
    private String requestId;
    /**
     * Chooses the express branch in setInteractionListener. It is passed separately from the ad
     * object, so if it is true while expressAd is null, the banner branch runs instead.
     */
    private boolean isExpressAd;
    /**
     * Only one of bannerAd and expressAd is set, depending on which constructor ran. The other
     * stays null, and the null checks in showView and setInteractionListener rely on that.
     */
    private TTBannerAd bannerAd;
    private TTNativeExpressAd expressAd;
    private Activity activity;
    private final BannerDestroyInterface destroyInterface;
    private ABAdSlot adSlot;
    private RelativeLayout bannerContainer;//一个容器，广告都要放在同一个容器里面，方便释放
    /**
     * Full width, with height wrapping the ad view. The same instance is reused for every addView
     * call.
     */
    private ViewGroup.LayoutParams layoutParams;
    private AdRequestInfo requestInfo;
    private boolean isExposed = false ;//是否已经曝光
    /**
     * Shared by click and exposure reports. Because setReportType changes it in place, any later
     * report carries the type of the most recent event.
     */
    private ReportData reportData;
    private ReportManager reportManager;
    private boolean  closed= false;
    /**
     * Kept only on the isUnity path, where it replaces the SDK's own dislike dialog.
     */
    private c dislikeDialog;

    /**
     * Empties adContainer first so the new RelativeLayout is its only child, then fills in the
     * report fields ahead of time. slot must be non-null because its unique id is read here. The
     * ReportManager gets this adapter as its AdCallback, so its results arrive in response and
     * fail.
     */
    public BannerAdapter(TTBannerAd adSource, String placementId, String adId, String requestId, Activity activity, ViewGroup adContainer, boolean isExpressAd, BannerDestroyInterface destroyInterface, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.bannerAd = adSource;
        this.placementId = placementId;
        this.adId = adId;
        this.requestId = requestId;
        this.isExpressAd = isExpressAd;
        this.activity = activity;
        this.adSlot = slot;
        this.requestInfo = requestInfo;
        this.destroyInterface = destroyInterface;

        adContainer.removeAllViews();
        bannerContainer =  new RelativeLayout(activity);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(bannerContainer);

        reportData = new ReportData();
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setSlotId(placementId);//平台广告位ID
        reportData.setAdId(adId);//平台广告Id
        reportData.setUnionSlotId(requestId);//联盟广告位id
        reportData.setPlatformType(PlatformType.TT.getPlatformType() +"");
        reportManager = new ReportManager(this);
    }

    /**
     * Same setup as the TTBannerAd constructor, but stores an express ad and leaves bannerAd null.
     */
    public BannerAdapter(TTNativeExpressAd adSource, String placementId, String adId, String requestId, Activity activity, ViewGroup adContainer, boolean isExpressAd, BannerDestroyInterface destroyInterface, ABAdSlot slot, AdRequestInfo requestInfo) {
        this.expressAd = adSource;
        this.placementId = placementId;
        this.adId = adId;
        this.requestId = requestId;
        this.isExpressAd = isExpressAd;
        this.activity = activity;
        this.adSlot = slot;
        this.requestInfo = requestInfo;
        this.destroyInterface = destroyInterface;

        adContainer.removeAllViews();
        bannerContainer =  new RelativeLayout(activity);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(bannerContainer);

        reportData = new ReportData();
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setSlotId(placementId);//平台广告位ID
        reportData.setAdId(adId);//平台广告Id
        reportData.setUnionSlotId(requestId);//联盟广告位id
        reportData.setPlatformType(PlatformType.TT.getPlatformType() + "");
        reportManager = new ReportManager(this);
    }

    /**
     * Android views may only be changed on the UI thread. From any other thread the addView work
     * is posted through the activity, and if activity is null there, nothing is added.
     */
    @Override
    public void showView() {
        if (isMainThread()) {
            if (expressAd != null) {
                bannerContainer.addView(expressAd.getExpressAdView(), layoutParams);
            }
            if (bannerAd != null) {
                bannerContainer.addView(bannerAd.getBannerView(), layoutParams);
            }
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (expressAd != null) {
                            bannerContainer.addView(expressAd.getExpressAdView(), layoutParams);
                        }
                        if (bannerAd != null) {
                            bannerContainer.addView(bannerAd.getBannerView(), layoutParams);
                        }
                    }
                });
            }
        }
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public TTBannerAd getBannerAd() {
        return bannerAd;
    }

    /**
     * The express branch ends with a return so the banner branch below never also runs. The banner
     * branch is reached when isExpressAd is false or expressAd is null. listener is captured by
     * every callback, so a null listener fails only when an event fires.
     */
    @Override
    public void setInteractionListener(final ABBannerInteractionListener listener) {
        if (isExpressAd) {
            if (expressAd != null) {
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        // Passes the first AdInteractType constant and an empty ABAdNativeData,
                        // not values read from the SDK. Each click is logged through reportAdLog
                        // and then sent as a CLICK report, with no once-only guard.
                        listener.onAdClicked(view, AdInteractType.values()[0] , new ABAdNativeData());
                        TTReportManager.getInstance().getReportHelper().reportAdLog(placementId ,adId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.BANNER_AD.getAdType() ,requestInfo);
                        //上报
                        reportData.setReportType(AdEventType.CLICK.getReportType());
                        TTReportManager.getInstance().getReportHelper().reportReward(reportData ,requestInfo);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (isExposed) {
                            return;//上报过了
                        }
                        listener.onAdShow(view , AdInteractType.values()[0] );
                        //上报
                        reportData.setReportType(AdEventType.EXPOSURE.getReportType());
                        // requestInfo carries the EXPOSURE-tagged reportData into sendEventReport
                        // and must be non-null. The ReportManager's answer comes back through
                        // response.
                        requestInfo.setReport(reportData);
                        reportManager.sendEventReport(placementId ,adId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.BANNER_AD.getAdType() ,requestInfo);
                        expressAd.showInteractionExpressAd(activity);
                        isExposed = true;
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Only logs the render failure message; the caller's listener is not told.
                        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") + msg, false);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //width 和 height是渲染后的宽高
                    }
                });
                //绑定dislike事件
                if (adSlot.isUnity()) {
                    // In the isUnity case the dislike dialog is an anonymous subclass of c whose
                    // show override closes the ad at once, calling onClose and setting the destroy
                    // flag on destroyInterface. The return then skips the
                    // DislikeInteractionCallback set below, so only one close path is installed.
                    dislikeDialog = new c(activity, null) {
                        @Override
                        public void show() {
                            listener.onClose();
                            if (destroyInterface != null) {
                                destroyInterface.setIsDestroy(true);
                            }
                        }
                    };
                    expressAd.setDislikeDialog(dislikeDialog);
                    return;
                }
                // Only onSelected acts: choosing a dislike reason closes the ad and sets the
                // destroy flag, while onCancel and onShow do nothing.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        listener.onClose();
                        if (destroyInterface != null) {
                            destroyInterface.setIsDestroy(true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                return;
            }
        }
        if (bannerAd != null) {
            bannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    listener.onAdClicked(view , AdInteractType.values()[0] , new ABAdNativeData());
                    TTReportManager.getInstance().getReportHelper().reportAdLog(placementId ,adId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.BANNER_AD.getAdType() ,requestInfo);
                    //上报
                    reportData.setReportType(AdEventType.CLICK.getReportType());
                    TTReportManager.getInstance().getReportHelper().reportReward(reportData ,requestInfo);
                }

                @Override
                public void onAdShow(View view, int i) {
                    if (isExposed) {
                        return;//上报过了
                    }
                    // Here isExposed is set before notifying the listener and reporting, the
                    // reverse of the express branch, so the flag is already true if either step
                    // throws.
                    isExposed = true;
                    listener.onAdShow(view , AdInteractType.values()[0]);
                    //上报
                    reportData.setReportType(AdEventType.EXPOSURE.getReportType());
                    requestInfo.setReport(reportData);
                    reportManager.sendEventReport(placementId ,adId ,requestId, PlatformType.TT.getPlatformType() , AdFormat.BANNER_AD.getAdType() ,requestInfo);
                }
            });

            //设置点击dislike之后的事件
            bannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    listener.onClose();
                    if (destroyInterface != null) {
                        destroyInterface.setIsDestroy(true);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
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
     * Valid only until the first exposure. Once onAdShow has reported, this returns false for the
     * rest of the adapter's life, since isExposed is never reset.
     */
    @Override
    public boolean isAdValid() {
        return !isExposed;
    }

    /**
     * Only empties the owned RelativeLayout, using the same UI-thread switch as showView. The
     * layout itself stays attached to the caller's container.
     */
    @Override
    public void destroy() {
        if (isMainThread()) {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerContainer != null) {
                            bannerContainer.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    /**
     * True when the calling thread's Looper is the main Looper. A thread without a Looper gets
     * null from myLooper and so counts as not main.
     */
    public  boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Called back by reportManager after sendEventReport. For UNION_SHOW with an AdRequestInfo
     * tag, reportData is sent again through reportReward. It carries whatever report type was set
     * last, which after an exposure is EXPOSURE unless a click has changed it since.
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

    /**
     * This adapter has no creative id to give, so it returns null.
     */
    @Override
    public String getCreativeUid() {
        return null;
    }
}
