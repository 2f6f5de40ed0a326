/*
 * Builds a vertical-feed video ad: a video view centered at the slot size, with a card holding
 * icon, title, description and action button pinned to the bottom and slid in after a delay.
 * Touches on the card parts store raw down and up coordinates in shared fields. The click that
 * follows sends those coordinates, the clicked view's measured size and a click flag to the native
 * loader, notifies the listener and reports a click event. Unless the slot handles URLs itself,
 * the click then opens a page or starts an app download, chosen by the ad's interact type.
 * setInteractionListener must be called before clicks or notifyRenderResult, since both call the
 * listener directly.
 */
package com.ab.ads.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.StringDecoder;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.AlertDialogBuilder;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.DrawVideoAdAdapter;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.service.DownloadService;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class DrawExpressAdView {
    private static final String defaultIconUrl = StringDecoder.decode(new byte[]{}, "");
    /**
     * The preference stored under this key, when present, replaces defaultIconUrl as the image of
     * the mark icon; see initViews.
     */
    private static final String iconUrlPrefKey = StringDecoder.decode(new byte[]{}, "");


    private Context context;

    private ABAdNative adNative;
    private ABAdSize adSize;
    private ABAdData adData;
    private ABAdSlot adSlot;
    private NativeAdLoader nativeAdLoader;
    private ABAdNativeData clickData;
    private DrawVideoAdAdapter adapter;
    private ADVideoView videoView;
    private AdRequestInfo requestInfo;
    private View rootView;

    private RelativeLayout container;
    private ImageView logoView;
    private TextView titleView;
    private TextView descriptionView;
    private Button downloadButton;
    private ImageView markIconView;
    private RelativeLayout itemLayout;
    private boolean autoPlay = true;
    boolean clicked = false;
    private final AdReport adReport;

    /**
     * Raw screen coordinates from the latest ACTION_DOWN and ACTION_UP on any card part, written
     * by touchRecorder and read by handleClick; they keep values from earlier touches until
     * overwritten.
     */
    private float downRawX, downRawY, upRawX, upRawY;
    /**
     * Measured size of the most recently clicked view, sent along with the click coordinates.
     */
    private int clickWidth, clickHeight;


    private ABDrawExpressAdInteractionListener interactionListener;

    // records the raw touch coordinates reported with the click
    private final View.OnTouchListener touchRecorder = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawX(), true);
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawY(), true);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                upRawX = motionEvent.getRawX();
                upRawY = motionEvent.getRawY();
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawX(), true);
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + motionEvent.getRawY(), true);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and reaches handleClick after the coordinates are stored.
            return false;
        }
    };

    /**
     * Takes the ad data, loader and a video view from adNative, then fills the click report with
     * slot and creative ids and attaches it to requestInfo before building the views, so later
     * reporting through the reporter and the video view share this one AdReport.
     */
    public DrawExpressAdView(Context context,
                             ABAdNativeVideoPolicy videoPolicy,
                             ABAdNative adNative,
                             ABAdSize adSize,
                             ABAdSlot adSlot,
                             DrawVideoAdAdapter adapter,
                             AdRequestInfo requestInfo) {
        this.context = context;
        this.adNative = adNative;
        this.adSize = adSize;
        this.adData = adNative.getAbAdData();
        this.nativeAdLoader = adNative.getAbAdNativeUnit();
        // The cast requires createVideoView to return an ADVideoView; any other view type throws
        // ClassCastException here.
        this.videoView = (ADVideoView) adNative.createVideoView(context, videoPolicy);
        this.adapter = adapter;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;
        adReport = new AdReport();
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setPlatformId(adSlot.getAbPlatformId());
        adReport.setCreativeUid(adData.getCreativeUid());
        adReport.setSource(StringDecoder.decode(new byte[]{}, ""));

        this.requestInfo.setReport(adReport);
        initViews();
    }


    private void initViews() {
        container = new RelativeLayout(context);
        // Width and height come from adSize passed through dip2px, and the video is centered in
        // the container.
        RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, adSize.getWidth()),
                DensityUtils.dip2px(context, adSize.getHeight()));
        videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(videoLp);

        rootView = View.inflate(context, R.layout.ab_draw_express_ad_video, null);
        logoView = rootView.findViewById(R.id.ab_draw_express_logo);
        titleView = rootView.findViewById(R.id.ab_draw_express_title);
        descriptionView = rootView.findViewById(R.id.ab_draw_express_description);
        downloadButton = rootView.findViewById(R.id.ab_draw_express_download);
        markIconView = rootView.findViewById(R.id.ab_draw_express_mark_icon);
        itemLayout = rootView.findViewById(R.id.ab_draw_express_layout);
        // The card spans the full width, takes 100 through dip2px as its height and sits at the
        // bottom; its margins (10 left and right, 30 bottom) are raw pixels, not converted.
        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 100));
        adLp.setMargins(10, 0, 10, 30);
        adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(adLp);

        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(context, adData.getIconUrl(), logoView);
        // values() is indexed by the ordinal, so an interact type outside the enum's range throws
        // ArrayIndexOutOfBoundsException; download ads get a different button label from all other
        // types.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        }

        // Each card part maps to its own ClickType, so the flag sent to the loader tells which
        // part was tapped.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ICON);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.TITLE);
            }
        });
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DESCRIPTION);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DOWNLOAD);
            }
        });
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ITEM);
            }
        });
        // The same recorder is attached to every clickable card part, so the stored coordinates
        // come from whichever part the click lands on.
        logoView.setOnTouchListener(touchRecorder);
        titleView.setOnTouchListener(touchRecorder);
        descriptionView.setOnTouchListener(touchRecorder);
        downloadButton.setOnTouchListener(touchRecorder);
        itemLayout.setOnTouchListener(touchRecorder);


        // Falls back to defaultIconUrl when the preference has no stored value.
        String drawExpressIconUrl = SharePreferUtil.getString(iconUrlPrefKey, defaultIconUrl);
        GlideUtils.getInstance().load(context,  drawExpressIconUrl, markIconView);
        // toggles the shared play state on each tap of the video
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoView.userPaused){
                    videoView.userPaused=true;
                    videoView.setUserPlay(true);
                }
                else{
                    videoView.userPaused=false;
                    videoView.setUserPlay(false);
                }
            }
        });

        videoView.setVolume(true);
        videoView.hideProgress();
        startSlideInAnimation();
    }

    /**
     * Moves the card from one full height of its own below its place up to its final position over
     * 400 ms. The runnable is posted on itemLayout to run 1000 ms later and sets VISIBLE there, so
     * the card appears only when the animation starts.
     */
    private void startSlideInAnimation() {
        final TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(400);
        itemLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.startAnimation(slideIn);
            }
        }, 1000);
    }

    /**
     * Also hands the listener, with adapter, loader, placement id, report and request info, to the
     * video view, so video events reach the same listener and report.
     */
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        videoView.setAdData(interactionListener, adapter, nativeAdLoader, adNative.getPlacementId(), adReport, requestInfo);
    }

    /**
     * Success carries the container's current size, which is 0 x 0 until the container has been
     * laid out; failure uses error code 1022.
     */
    public void notifyRenderResult() {
        if (container != null) {
            interactionListener.onRenderSuccess(adapter, container.getWidth(), container.getHeight());
        } else {
            interactionListener.onRenderFail(adapter, StringDecoder.decode(new byte[]{}, ""), 1022);
        }
    }

    /**
     * Clears the container and adds both children again on each call, so repeated calls still
     * leave one copy of each; the video is added first so the card draws on top of it.
     */
    public View getView() {
        container.removeAllViews();
        container.addView(videoView);
        container.addView(rootView);
        return container;
    }

    /**
     * A click that ClickUtils.isDoubleClick(1000) flags is dropped without any report. Otherwise
     * the order is: send the click to the loader, notify the listener, report CLICK, then open the
     * target, so reporting happens even if opening the target fails.
     */
    private void handleClick(View v, ClickType clickType) {
        if (ClickUtils.isDoubleClick(1000)) {
            return;
        }
        Map<ClickType, View> map = new HashMap<>();
        map.put(clickType, v);
        for (Map.Entry<ClickType, View> entry : map.entrySet()) {
            final View clickedView = entry.getValue();
            // With no loader, nothing is sent, reported or opened.
            if (nativeAdLoader != null) {
                clickWidth = clickedView.getMeasuredWidth();
                clickHeight = clickedView.getMeasuredHeight();
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + clickedView.getMeasuredWidth(), true);
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + clickedView.getMeasuredHeight(), true);

                // The float coordinates are truncated to int, e.g. a raw x of 412.8 is sent as
                // 412.
                nativeAdLoader.handleClick(adNative.getPlacementId(), requestInfo, entry.getKey().getFlag(),
                        clickWidth, clickHeight, (int) downRawX, (int) downRawY, (int) upRawX, (int) upRawY);


                // A new ABAdNativeData with only the landing URL set is given to the listener on
                // each click.
                clickData = new ABAdNativeData();
                clickData.setLandingUrl(adData.getLandingUrl());
                interactionListener.onADClicked(adapter, clickData);

                adReport.setEventType(AdEventType.CLICK.getReportType());
                AdSdkManager.getInstance().getReporter().report(adReport, requestInfo);


                // When the slot handles URLs, no page or download is started here; the caller acts
                // on the landing URL it got in clickData.
                if (!adSlot.isHandleUrl()) {
                    launchTarget(clickedView);
                }


            }

        }

    }

    /**
     * Chooses the action by comparing the interact type with enum ordinals: web ads open a landing
     * page, download ads start a download or open a page carrying the app details, and any other
     * type does nothing. A landing URL that matches either of two prefixes opens in the X5 web
     * activity when the SDK config reports QB support, otherwise in the built-in web activity; any
     * other URL goes to AdRequestBuilder.openUrl.
     */
    private void launchTarget(View clickedView) {
        if (adData.getInteractType() == AdInteractType.kWeb.ordinal()) {
            AdEntity entity = new AdEntity();
            entity.SetLandingUrl(adData.getLandingUrl());
            entity.SetClickUrl(nativeAdLoader.getClickLink(adNative.getPlacementId()));
            // For web ads the landing URL must be non-null, since startsWith is called on it
            // directly.
            if (adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, "")) || adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(clickedView.getContext(), entity);
                } else {
                    LandingPageLauncher.openWebActivity(clickedView.getContext(), entity);
                }
            } else {
                AdRequestBuilder.openUrl(clickedView.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == AdInteractType.kDownloadApp.ordinal()) {
            // The null test runs first, so endsWith never sees null. A null URL or one with the
            // tested suffix goes to a download; any other URL opens a landing page instead.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                if (adSlot.isDownLoadDialog()) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(clickedView.getContext()).create();
                    dialog.reset().setTitle(StringDecoder.decode(new byte[]{}, "")).setMessage(StringDecoder.decode(new byte[]{}, "")).setNegativeButton(StringDecoder.decode(new byte[]{}, ""), null).setPositiveButton(StringDecoder.decode(new byte[]{}, "")
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When verifyStoragePermissions returns false, the positive
                                    // tap only logs a warning and no download starts.
                                    boolean hasPermission = CheckPermissionUtils.verifyStoragePermissions(context);
                                    if (!hasPermission) {
                                        LogUtils.w(StringDecoder.decode(new byte[]{}, ""),
                                                StringDecoder.decode(new byte[]{}, ""), false);
                                        return;
                                    }
                                    // Passes the download URL, package name and app name to
                                    // DownloadService as three extras, the same ones the no-dialog
                                    // path below sends.
                                    Intent downloadIntent = new Intent(clickedView.getContext(), DownloadService.class);
                                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                                    clickedView.getContext().startService(downloadIntent);
                                }
                            });
                    dialog.show();
                } else {
                    // Without the dialog, the service is started with no permission check.
                    Intent downloadIntent = new Intent(clickedView.getContext(), DownloadService.class);
                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                    clickedView.getContext().startService(downloadIntent);
                }
            } else {
                // The entity carries the click link and all app details so the landing page
                // activity receives them along with the URL.
                AdEntity entity = new AdEntity();
                entity.SetLandingUrl(adData.getLandingUrl());
                entity.SetClickUrl(nativeAdLoader.getClickLink(adNative.getPlacementId()));
                entity.SetDownloadUrl(adData.getAppDownloadUrl());
                entity.SetIconUrl(adData.getIconUrl());
                entity.SetTitle(adData.getTitle());
                entity.SetDesc(adData.getDescription());
                entity.SetAppName(adData.getAppName());
                entity.SetPkgName(adData.getAppPkg());
                if (adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, "")) || adData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(clickedView.getContext(), entity);
                    } else {
                        LandingPageLauncher.openWebActivity(clickedView.getContext(), entity);
                    }
                } else {
                    AdRequestBuilder.openUrl(clickedView.getContext(), adData.getLandingUrl());
                }
            }
        }
    }


}
