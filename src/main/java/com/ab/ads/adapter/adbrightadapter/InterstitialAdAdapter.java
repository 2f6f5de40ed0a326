/*
 * Shows a native ad's first image in a dialog that cannot be cancelled, with a close button and a
 * logo mark. The constructor inflates the layout, sizes and loads the image and logo, and adds a
 * report entity to the session. `setInteractionListener` registers the image for clicks and wires
 * the close button, and `showView` shows the dialog and marks the ad as used. `isAdValid` is false
 * after the dialog has been shown or once the ad data's expiry has passed.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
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

public class InterstitialAdAdapter  implements ABInterstitialAd {
    private ABAdSlot adSlot;
    private Dialog dialog;
    private ImageView closeView;
    private ImageView adImageView;
    private ImageView markView;
    private ABAdData adData;
    private AdSettings adSettings;
    private String logoUrl;
    /**
     * Set in `showView`, so the ad counts as used as soon as the dialog opens.
     */
    private boolean adShown=false;
    /**
     * One entity per adapter. Clicks record and send it, while exposures only record on it.
     */
    private final AdReportEntity reportData;
    private ABAdNative adNative;
    private AdRequestInfo adSession;

    public InterstitialAdAdapter(final ABAdNative adNative,
                                 final Activity context,
                                 ViewGroup container,
                                 ABAdSlot iSlot, AdRequestInfo requestInfo) {
        this.adNative=adNative;
        this.adData=adNative.getAbAdData();
        adSettings=new AdSettings();
        logoUrl=AdapterConfig.getLogoUrl();
        this.adSlot=iSlot;
        this.adSession=requestInfo;

        dialog = new Dialog(context, R.style.AB_AlertDialogStyle);
        View interactionView = LayoutInflater.from(context).inflate(R.layout.ab_interaction_layout, null);
        adImageView = interactionView.findViewById(R.id.interaction_image);
        closeView = interactionView.findViewById(R.id.interaction_close);
        markView = interactionView.findViewById(R.id.interaction_mark);
        // With no image, the image view keeps its layout size and nothing is loaded into it.
        if (adData.getImages()!=null&&adData.getImages().size()>0){
            Image image = (Image) adData.getImages().get(0);
            LogUtils.e(StringDecoder.decode(new byte[]{}, "")+image.getWidth()+StringDecoder.decode(new byte[]{}, "")+image.getHeight(),true);
            // The width comes from the slot width when it is positive, otherwise from the image
            // width, both treated as dp. The result is clamped to between 120dp and the screen
            // width.
            int w;
            if (adSlot.getWidth()>0){
                // Wider than the screen: the width becomes the screen width and the dialog window
                // is widened. For example, at density 2 on a 720px screen, 400dp is 800px, so
                // w=720.
                if (DensityUtils.dip2px(context, adSlot.getWidth())> DensityUtils.getMetricsWidth(context)){
                    w= DensityUtils.getMetricsWidth(context);
                    adjustDialogWindow();
                }else if (DensityUtils.dip2px(context, adSlot.getWidth())< DensityUtils.dip2px(context, 120.0F)){
                    w=DensityUtils.dip2px(context, 120.0F);
                }else {
                    w=DensityUtils.dip2px(context, adSlot.getWidth());
                }
            }else {
                // The image's own width value is converted as if it were dp.
                if (DensityUtils.dip2px(context, image.getWidth())> DensityUtils.getMetricsWidth(context)){
                    w= DensityUtils.getMetricsWidth(context);
                    adjustDialogWindow();
                }else if (DensityUtils.dip2px(context, image.getWidth())< DensityUtils.dip2px(context, 120.0F)){
                    w=DensityUtils.dip2px(context, 120.0F);
                }else {
                    w=DensityUtils.dip2px(context, image.getWidth());
                }
            }
            // The height keeps the image's aspect ratio. For example, a 600x500 image at w=720
            // gives h=600. A zero image width leaves the height as `WRAP_CONTENT`.
            int h = image.getWidth() > 0 ? w*image.getHeight()/image.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            LogUtils.e(StringDecoder.decode(new byte[]{}, "")+w+StringDecoder.decode(new byte[]{}, "")+h,true);
            adImageView.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
            // Loaded with a corner radius of 10.
            GlideUtils.getInstance().loadRounded(context, image.getUrl(),adImageView, 10);
        }
        if (!StringUtils.isEmpty(logoUrl)){
            GlideUtils.getInstance().load(context,logoUrl,markView);
        }
        reportData=new AdReportEntity();
        reportData.setUniqueId(iSlot.getUniqueId());
        reportData.setPlatformId(iSlot.getAbPlatformId());
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtra(StringDecoder.decode(new byte[]{}, ""));
        // Registering the entity with the session ties later click and exposure events to this
        // request.
        adSession.addReport(reportData);

        dialog.setContentView(interactionView);
        // With both flags off, back presses and outside taps do not close the dialog. Only the
        // close button or code can dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Used only when the image would exceed the screen. The window fills the width, with 60px
     * padding on each side of the decor view.
     */
    private void adjustDialogWindow() {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void showView() {
        adShown=true;
        dialog.show();
    }

    @Override
    public void setInteractionListener(final ABInterstitialInteractionListener listener) {
        ABAdInteractionListener adInteractionListener=new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData data) {
                // Forwards the click with the interaction type indexed from the ad data, then
                // records the click and reports it immediately.
                listener.onAdClicked(view, AdInteractType.values()[adData.getInteractType()], data);
                reportData.reportEvent(AdEventType.CLICK.getReportType());
                AdSdkManager.getInstance().getReporter().report(reportData,InterstitialAdAdapter.this.adSession);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdShow(ABNativeAd adNativeAd) {
                // Unlike the banner, this has no visibility check. The exposure is recorded on the
                // entity but not sent here.
                listener.onAdShow(adImageView, AdInteractType.values()[adData.getInteractType()]);
                reportData.reportEvent(AdEventType.EXPOSURE.getReportType());
            }
        };
        Map<ClickType, View> clickViews=new HashMap<>();
        clickViews.put(ClickType.ITEM,adImageView);
        // Only the ad image is registered as the item click view. The close and mark views are
        // not.
        adNative.registerClickViews(adSlot.isHandleUrl(),adSlot.isDownLoadDialog(), null, clickViews, adSession, adInteractionListener);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the listener. `adShown` stays true, so the ad
                // remains invalid afterwards.
                dialog.dismiss();
                listener.onAdClose();
            }
        });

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
        // A missing expiry counts as invalid. Otherwise the ad is valid only while the current
        // time is strictly before the expiry.
        Long endtime = adData.getExpiryTime();
        if (endtime==null){
            return false;
        }
        if (System.currentTimeMillis()<endtime){
            return true;
        }
        return false;
    }
}
