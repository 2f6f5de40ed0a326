/*
 * Builds a banner from a native ad's first image, a close button and a logo, and puts them into a
 * container supplied by the caller. The constructor sizes and prepares all three views and adds a
 * report entity to the request session. `showView` then adds the views to the container on the UI
 * thread, but only while the container is visible. `setInteractionListener` loads the image and
 * registers it as the click view, so clicks and shows reach the listener and the report.
 * `isAdValid` holds only until a counted show or the ad data's expiry time, and `destroy` empties
 * the container.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDownloadInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ads.adapter.AdapterConfig;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.loader.AdSettings;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class BannerAdAdapter implements ABBannerAd, ShowViewInterface {
    private ABAdNative adNative;
    private Context context;
    private ABAdData adData;
    private ABAdSlot adSlot;
    private final BannerDestroyInterface destroyInterface;
    private AdSettings adSettings;
    private String logoUrl;
    /**
     * Set only in `onAdShow`, and only while the container is visible. Once true, `isAdValid`
     * returns false for good.
     */
    private boolean adShown=false;
    /**
     * Assigned in `setInteractionListener`. The close button and the ad callbacks read this field,
     * so they depend on that method having run.
     */
    private ABBannerInteractionListener interactionListener;
    private ViewGroup container;
    private ImageView imageView;
    private ViewGroup.LayoutParams imageLayoutParams;
    private RelativeLayout closeLayout;
    private RelativeLayout.LayoutParams closeLayoutParams;
    private RelativeLayout logoLayout;
    private RelativeLayout.LayoutParams logoLayoutParams;
    /**
     * One entity per adapter, added to the session in the constructor. Click and exposure events
     * are recorded on this same object.
     */
    private final AdReportEntity reportData;
    private AdRequestInfo adSession;

    public BannerAdAdapter(ABAdNative adNative,
                           Activity context,
                           ViewGroup container,
                           ABAdSlot iSlot,
                           BannerDestroyInterface destroyInterface,
                           AdRequestInfo requestInfo) {
        this.adNative=adNative;
        this.adSession=requestInfo;
        this.context=context;
        this.adData = adNative.getAbAdData();
        this.destroyInterface=destroyInterface;
        adSettings=new AdSettings();
        logoUrl=AdapterConfig.getLogoUrl();
        this.container=container;
        this.adSlot = iSlot;
        Image image = null;
        // Only the first image is used. With no image, width and height stay 0, which later makes
        // the height fall back to `WRAP_CONTENT`.
        if (adData.getImages()!=null&&adData.getImages().size()>0){
            image = (Image) adData.getImages().get(0);
        }
        imageView = new ImageView(context);
        int imageWidth = image!=null?image.getWidth():0;
        int imageHeight = image!=null?image.getHeight():0;
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") +imageWidth+StringDecoder.decode(new byte[]{}, "")+imageHeight, true);
        // Takes the slot width converted from dp to pixels, capped at the screen width. For
        // example, 400dp at density 3 gives 1200px, which on a 1080px screen is cut to 1080.
        int w = DensityUtils.dip2px(context, adSlot.getWidth())< DensityUtils.getMetricsWidth(context)?DensityUtils.dip2px(context, adSlot.getWidth()): DensityUtils.getMetricsWidth(context);

        // Keeps the image's aspect ratio with integer division. For example, a 640x100 image at
        // w=1080 gives h=1080*100/640=168 (168.75 truncated).
        int h = imageWidth > 0 ? w*imageHeight/imageWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        LogUtils.e(StringDecoder.decode(new byte[]{}, "")+w+StringDecoder.decode(new byte[]{}, "")+h, true);
        imageLayoutParams=new ViewGroup.LayoutParams(w,h);
        closeLayout = new RelativeLayout(context);
        ImageView imgView = new ImageView(context);
        imgView.setImageResource(R.drawable.img_ad_close);
        imgView.setPadding(5,5,5,5);
        // The close row spans the image width with wrap height, and right gravity pushes the
        // button to its right edge.
        closeLayoutParams = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is 60x60 with a 10 margin at top and right. These are raw pixel values and do
        // not scale with density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60,60);
        layoutParams.setMargins(0, 10, 10,0);
        closeLayout.addView(imgView,layoutParams);
        closeLayout.setGravity(Gravity.RIGHT);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the listener first, then flags the destroy interface if one was passed
                // in.
                interactionListener.onClose();
                if (BannerAdAdapter.this.destroyInterface!=null){
                    destroyInterface.setIsDestroy(true);
                }
            }
        });
        // The logo layout gets the same w and h as the image, so bottom-right gravity places the
        // logo at the image's lower-right corner.
        logoLayoutParams = new RelativeLayout.LayoutParams(w, h);
        logoLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,40);
        ImageView logoImageView = new ImageView(context);

        // The logo is loaded only when the configured URL is non-empty. Otherwise an empty
        // `ImageView` is still added to the layout.
        if (!StringUtils.isEmpty(logoUrl)){
            GlideUtils.getInstance().load(context,logoUrl,logoImageView);
        }
        logoLayout.addView(logoImageView, params);
        logoLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Hiding the dislike option hides only the close button. The close row itself is still
        // added to the container.
        if (adSlot.isHiddenDislike()){
            imgView.setVisibility(View.GONE);
        }
        reportData=new AdReportEntity();
        reportData.setUniqueId(iSlot.getUniqueId());
        reportData.setPlatformId(iSlot.getAbPlatformId());
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtra(StringDecoder.decode(new byte[]{}, ""));
        // Registering the entity with the session ties later click and exposure events to this
        // request.
        adSession.addReport(reportData);

    }

    @Override
    public void showView() {
        // On the main thread the views are added directly. Otherwise the work is posted through
        // `runOnUiThread`, which needs an `Activity` context; with any other context nothing is
        // added.
        if (isMainThread()){
            // Visibility is checked at the moment of adding. An invisible container gets no views,
            // only a log line.
            if (container.getVisibility() == View.VISIBLE) {
                container.addView(imageView, imageLayoutParams);
                container.addView(closeLayout, closeLayoutParams);
                container.addView(logoLayout, logoLayoutParams);
            }else {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""),false);
            }
        }else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container.getVisibility() == View.VISIBLE) {
                            container.addView(imageView, imageLayoutParams);
                            container.addView(closeLayout, closeLayoutParams);
                            container.addView(logoLayout, logoLayoutParams);

                        } else {
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                        }

                    }
                });
            }
        }

    }


    public boolean isMainThread() {
        // Off any looper thread, `myLooper()` is null, so this returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
    @Override
    public void setInteractionListener(ABBannerInteractionListener listener) {
        // Stored before registration because the callbacks below read the field rather than the
        // parameter.
        this.interactionListener=listener;
        ABAdDownloadInteractionListener adDownloadInteractionListener=new ABAdDownloadInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData data) {
                // The interaction type is the ad data's int used as an index into
                // `AdInteractType`. The click is then recorded and reported at once with the
                // session.
                interactionListener.onAdClicked(view, AdInteractType.values()[adData.getInteractType()], data);
                reportData.reportEvent(AdEventType.CLICK.getReportType());
                AdSdkManager.getInstance().getReporter().report(reportData,adSession);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdShow(ABNativeAd adNativeAd) {
                // An exposure counts only while the container is visible. Only then is the ad
                // marked used, the listener notified and the event recorded, but not sent here.
                if (container.getVisibility() == View.VISIBLE){
                    adShown=true;
                    interactionListener.onAdShow(imageView,AdInteractType.values()[adData.getInteractType()]);
                    reportData.reportEvent(AdEventType.EXPOSURE.getReportType());
                }else {
                    try {
                        // The exception is thrown and caught only to capture a stack trace for the
                        // warning log without crashing.
                        throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
                    }catch (Exception e){
                        LogUtils.w(Log.getStackTraceString(e),false);
                    }
                }
            }

            @Override
            public void loadFileSuccessed() {

            }

            @Override
            public void loadFileFailed(int i, String s) {

            }
        };



        // The picture is fetched here rather than in the constructor, so no image loads until a
        // listener is set.
        if (adData !=null&& adData.getImages()!=null&& adData.getImages().size()>0){
            Image image = (Image) adData.getImages().get(0);
            GlideUtils.getInstance().load(context, image.getUrl(),imageView);

        }
        // Only the main image is registered as the item click view. The close button and logo are
        // not ad click targets.
        Map<ClickType, View> clickViews=new HashMap<>();
        clickViews.put(ClickType.ITEM,imageView);
        // The slot's URL-handling and download-dialog flags are passed straight through.
        adNative.registerClickViews(adSlot.isHandleUrl(),adSlot.isDownLoadDialog(), null, clickViews, adSession, adDownloadInteractionListener);

    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }


    @Override
    public boolean isAdValid() {
        if (adShown){
            return false;
        }
        if (adData==null){
            return false;
        }
        Long endtime = adData.getExpiryTime();
        if (endtime==null){
            return false;
        }
        // Valid only when not yet shown and the current time is strictly before expiry. For
        // example, an expiry 1000ms ahead gives true, and an expiry equal to now gives false.
        if (System.currentTimeMillis()<endtime){
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Uses the same thread rule as `showView`. `removeAllViews` clears every child of the
        // container, not just the three views this adapter added.
        if (isMainThread()){
            if (container!=null) {
                container.removeAllViews();
            }
        }else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container!=null) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }

    }
}
