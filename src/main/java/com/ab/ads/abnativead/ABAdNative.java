/*
 * Wraps one native ad's data and turns taps on host-supplied views into click reports, landing
 * page launches or app downloads. An ABAdData and placement id are set, or restored from a Parcel
 * that carries only those two. createVideoView can then build a video view whose playback position
 * is read on a later click. registerClickViews attaches touch and click listeners and reports the
 * impression. The touch listener stores raw finger coordinates in fields that the click listener
 * passes, with the view size, to the NativeAdLoader, and handleClickAction then branches on the
 * ad's interaction type.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.StringDecoder;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ABAdNative implements Parcelable {
    private static final String TAG = ABAdNative.class.getSimpleName();
    private ABAdData abAdData;
    private ABAdDialogListener mAbAdDialogListener;

    /**
     * A weak reference, so this object does not keep the video view alive; click handling checks
     * for a cleared reference and then simply leaves the video position unset.
     */
    private WeakReference<ADVideoView> videoViewRef;

    private boolean isSplash = false;
    public void setSplash(boolean splash) {
        isSplash = splash;
    }


    /**
     * Written to the parcel and passed to the loader for clicks, click links and impressions; an
     * impression is tracked only when this is non-null.
     */
    private String placementId;



    /**
     * Every use is null-checked, so without a loader, taps still open pages or downloads locally
     * but nothing is reported.
     */
    private NativeAdLoader abAdNativeUnit;

    public ABAdNative() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Listeners, loader, policy and
     * video view are not restored, so a recreated instance reports nothing until setAbAdNativeUnit
     * is called again.
     */
    protected ABAdNative(Parcel in) {
        this.placementId = in.readString();
        this.abAdData = in.readParcelable(ABAdData.class.getClassLoader());
    }

    /**
     * Keeps the policy for later AdEntity building on video creatives; only the most recently
     * created view is remembered, since each call replaces the reference.
     */
    public View createVideoView(Context context, ABAdNativeVideoPolicy policy) {
        this.policy = policy;
        ADVideoView videoView = new ADVideoView(context, this.getAbAdData(), policy);
        videoViewRef = new WeakReference<>(videoView);
        return videoView;
    }

    public void setPlacementId(String placementId){
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAbAdNativeUnit(NativeAdLoader abAdNativeUnit) {
        this.abAdNativeUnit = abAdNativeUnit;
    }

    public NativeAdLoader getAbAdNativeUnit() {
        return abAdNativeUnit;
    }

    public ABAdData getAbAdData() {
        return abAdData;
    }


    public void setAbAdData(ABAdData abAdData) {
        this.abAdData = abAdData;
    }

    /**
     * Shared by every view registered below, so they hold the latest ACTION_DOWN and ACTION_UP on
     * any of them, not necessarily on the view being clicked.
     */
    private float downX, downY, upX, upY;
    private int viewWidth, viewHeight;
    private ABAdInteractionListener abAdInteractionListener;

    /**
     * Order: listeners are attached first, then the impression is tracked, then onAdShow fires. A
     * null map attaches nothing but still reports the impression and onAdShow.
     */
    public void registerClickViews(final boolean skipClickAction, final boolean isNeedShowDialog, ViewGroup adContainer, Map<ClickType, View> clickViews,
                                   final AdRequestInfo requestInfo, final ABAdInteractionListener listener) {
        this.abAdInteractionListener = listener;
        if (clickViews != null) {
            for (final Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final View clickView = entry.getValue();
                // 点击获取手指坐标
                clickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Raw coordinates are relative to the screen, not the view; the int casts
                        // before handleClick truncate them, so 123.7 becomes 123.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getRawX();
                            upY = event.getRawY();
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                        }
                        // Returning false lets the view's own handling continue, so onClick still
                        // fires after ACTION_UP, and upX and upY already hold the current tap when
                        // the click is reported.
                        return false;
                    }
                });
                // 点击view
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // 防抖处理
                        boolean doubleClick = ClickUtils.isDoubleClick(1000L);
                        // A tap that ClickUtils judges a repeat within the 1000 ms argument
                        // returns here, before any report, navigation or callback.
                        if (doubleClick) return;
                        // Measured at click time, so the reported size reflects the current layout
                        // rather than the size at registration.
                        viewWidth = clickView.getMeasuredWidth();
                        viewHeight = clickView.getMeasuredHeight();
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, "") + clickView.getMeasuredHeight(), true);
                        if (abAdNativeUnit != null) {
                            // The ClickType flag tells the loader which kind of registered view
                            // was tapped.
                            abAdNativeUnit.handleClick(placementId, requestInfo, entry.getKey().getFlag(), viewWidth, viewHeight,
                                    (int) downX, (int) downY, (int) upX, (int) upY);
                        }

                        LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);
                        // With skipClickAction set, only the report and the onAdClicked callback
                        // happen, and the host must handle navigation itself.
                        if(!skipClickAction){
                            handleClickAction(clickView,isNeedShowDialog , listener);
                        }
                        // The callback gets a fresh ABAdNativeData with only the landing URL
                        // filled in.
                        ABAdNativeData adNativeData = new ABAdNativeData();
                        adNativeData.setLandingUrl(abAdData.getLandingUrl());
                        listener.onAdClicked(v, adNativeData);

                    }
                });
            }
        }
        LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId, true);
        // An impression needs both a loader and a placement id, whereas onAdShow below is called
        // in every case, with a null view.
        if (abAdNativeUnit != null && placementId != null) {
            abAdNativeUnit.trackImpression(adContainer, placementId, requestInfo);
        }
        listener.onAdShow(null);
    }

    /**
     * Stays null until createVideoView is called, and is copied as is into video AdEntity objects.
     */
    private ABAdNativeVideoPolicy policy;

    // 按交互类型处理点击：打开落地页或下载应用
    private void handleClickAction(View clickView, boolean isNeedShowDialog, final ABAdInteractionListener listener) {
        // Interaction types are compared with enum ordinals, so the stored int must follow
        // AdInteractType's declaration order; a type matching neither branch does nothing.
        if (abAdData.getInteractType() == AdInteractType.kWeb.ordinal()) {// 打开落地页
            AdEntity adEntity = new AdEntity();
            adEntity.SetLandingUrl(abAdData.getLandingUrl());
            // The click link comes from the loader per placement and is null when no loader is
            // set.
            adEntity.SetClickUrl(abAdNativeUnit != null ? abAdNativeUnit.getClickLink(placementId) : null);
            // The first image, if any, becomes the image shown on the landing page.
            if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                adEntity.SetShowImgUrl(abAdData.getImages().get(0).getUrl());
            }
            if (abAdData.getCreativeType() == 3) {
                adEntity.SetVideoPolicy(policy);
                adEntity.SetVideoUrl(abAdData.getVideoUrl());
                // Only the current playback position is passed on, read at click time; a collected
                // or never-created view leaves it unset.
                if (videoViewRef != null && videoViewRef.get() != null) {
                    ADVideoView videoView = videoViewRef.get();
                    if (videoView != null) {
                        adEntity.SetVideoPos(videoView.getCurrentPosition());
                    }
                }
                if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                    adEntity.SetCoverImage(abAdData.getImages().get(0));
                }
            }
            // URLs starting with either decoded prefix open in an in-app web activity, using the
            // X5 variant when the SDK config reports the qb package; any other URL is handed to
            // AdRequestBuilder.openUrl.
            if (abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))
                    || abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {// 是否引入qb包
                    LandingPageLauncher.openX5WebActivity(clickView.getContext(), adEntity);
                }else{
                    LandingPageLauncher.openWebActivity(clickView.getContext(), adEntity);
                }
                // The listener is passed to the launcher only if it also implements
                // ABAdLandingPageListener, and only on the in-app page path.
                if (listener instanceof ABAdLandingPageListener) {
                    LandingPageLauncher.setListener((ABAdLandingPageListener) listener);
                }
            } else {
                AdRequestBuilder.openUrl(clickView.getContext(), abAdData.getLandingUrl());
            }
        } else if (abAdData.getInteractType() == AdInteractType.kDownloadApp.ordinal()) {
            // A null landing URL, or one ending in the decoded suffix, leads to a direct download;
            // any other URL opens a landing page that carries the app details.
            if (abAdData.getLandingUrl() == null || abAdData.getLandingUrl().endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                if (isNeedShowDialog) {
                    // The dialog cannot be dismissed by back or outside touches, so only its two
                    // buttons end it; the negative button only notifies the dialog listener.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(clickView.getContext()).create();
                    alertDialogBuilder.reset()
                            .setTitle(StringDecoder.decode(new byte[]{},""))
                            .setMessage(StringDecoder.decode(new byte[]{},""))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setNegativeButton(StringDecoder.decode(new byte[]{},""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAbAdDialogListener != null)
                                        mAbAdDialogListener.onDialogCancel();
                                }
                            }).setPositiveButton(StringDecoder.decode(new byte[]{},""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAbAdDialogListener != null)
                                mAbAdDialogListener.onDialogComfirm();
                            // onDialogComfirm fires before the permission check, so a confirm is
                            // reported even when the download does not start because storage
                            // permission is missing.
                            boolean hasPermission = CheckPermissionUtils.verifyStoragePermissions((Activity) clickView.getContext());
                            if (!hasPermission) {
                                return;
                            }
                            // The service receives download URL, package and app name under
                            // decoded extra keys; DownloadService must read the same keys.
                            Intent downloadIntent = new Intent(clickView.getContext(), DownloadService.class);
                            downloadIntent.putExtra(StringDecoder.decode(new byte[]{},""), abAdData.getAppDownloadUrl());
                            downloadIntent.putExtra(StringDecoder.decode(new byte[]{},""), abAdData.getAppPkg());
                            downloadIntent.putExtra(StringDecoder.decode(new byte[]{},""), abAdData.getAppName());
                            clickView.getContext().startService(downloadIntent);
                        }
                    });
                    alertDialogBuilder.show();
                    // onDialogShow is reported after show, while the dialog waits for a button.
                    if (mAbAdDialogListener != null)
                        mAbAdDialogListener.onDialogShow();
                } else {
                    // Without a dialog, the same permission check and service start run at once on
                    // the click.
                    boolean hasPermission = CheckPermissionUtils.verifyStoragePermissions((Activity) clickView.getContext());
                    if (!hasPermission) {
                        return;
                    }
                    Intent downloadIntent = new Intent(clickView.getContext(), DownloadService.class);
                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{},""), abAdData.getAppDownloadUrl());
                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{},""), abAdData.getAppPkg());
                    downloadIntent.putExtra(StringDecoder.decode(new byte[]{},""), abAdData.getAppName());
                    clickView.getContext().startService(downloadIntent);
                }
            } else {
                // Unlike the web branch, this entity also carries the download URL, icon, title,
                // description, app name and package, so the landing page can present the app.
                AdEntity adEntity = new AdEntity();
                adEntity.SetLandingUrl(abAdData.getLandingUrl());
                adEntity.SetClickUrl(abAdNativeUnit != null ? abAdNativeUnit.getClickLink(placementId) : null);
                adEntity.SetDownloadUrl(abAdData.getAppDownloadUrl());
                adEntity.SetIconUrl(abAdData.getIconUrl());
                adEntity.SetTitle(abAdData.getTitle());
                adEntity.SetDesc(abAdData.getDescription());
                adEntity.SetAppName(abAdData.getAppName());
                adEntity.SetPkgName(abAdData.getAppPkg());
                if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                    adEntity.SetShowImgUrl(abAdData.getImages().get(0).getUrl());
                }
                if (abAdData.getCreativeType() == 3) {
                    adEntity.SetVideoPolicy(policy);
                    adEntity.SetVideoUrl(abAdData.getVideoUrl());
                    if (videoViewRef != null && videoViewRef.get() != null) {
                        ADVideoView videoView = videoViewRef.get();
                        if (videoView != null) {
                            adEntity.SetVideoPos(videoView.getCurrentPosition());
                        }
                    }
                    if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                        adEntity.SetCoverImage(abAdData.getImages().get(0));
                    }
                }

                // Routed exactly as in the web branch: in-app page for the two prefixes, openUrl
                // otherwise.
                if (abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))
                        || abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {// 是否引入qb包
                        LandingPageLauncher.openX5WebActivity(clickView.getContext(), adEntity);
                    }else{
                        LandingPageLauncher.openWebActivity(clickView.getContext(), adEntity);
                    }
                    if(listener instanceof ABAdLandingPageListener){
                        LandingPageLauncher.setListener((ABAdLandingPageListener)listener);
                    }
                }else{
                    AdRequestBuilder.openUrl(clickView.getContext(), abAdData.getLandingUrl());
                }
            }
        }
    }

    /**
     * Not parceled, so it must be set again on an instance recreated from a Parcel.
     */
    public void setAbAdDialogListener(ABAdDialogListener abAdDialogListener) {
        mAbAdDialogListener = abAdDialogListener;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which restores only placement id and ad
     * data.
     */
    public static final Creator<ABAdNative> CREATOR = new Creator<ABAdNative>() {
        @Override
        public ABAdNative createFromParcel(Parcel in) {
            return new ABAdNative(in);
        }

        @Override
        public ABAdNative[] newArray(int size) {
            return new ABAdNative[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor, or the restored fields
        // are read wrongly.
        dest.writeString(this.placementId);
        dest.writeParcelable(this.abAdData, 0);
    }
}
