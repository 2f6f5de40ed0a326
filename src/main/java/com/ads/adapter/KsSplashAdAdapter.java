/*
 * Adapts a loaded KsSplashScreenAd to the ABSplashAd interface. A constructor fills one shared
 * AdReportEntity with the ids, then setInteractionListener builds either a View or a Fragment from
 * the SDK ad and wires its callbacks to the caller's listener and to click and exposure reports.
 * showAd later puts that View or Fragment into an internal RelativeLayout. The adapter is also the
 * AdCallback handed to its own ReportManager, and response resends the stored report when a
 * UNION_SHOW request answers. Calls must run in order: construct, setInteractionListener, then
 * showAd.
 */
package com.ads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ResourceStringDecoder;
import com.ads.sdk.ReportManager;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.format.AdFormat;
import com.ab.ads.enums.PlatformType;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.ks.KsAdapterHolder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdAdapter implements ABSplashAd, AdCallback {

    private static final String logTag = ResourceStringDecoder.decode(new byte[]{}, "");

    private Context context;
    private KsSplashScreenAd ksSplashAd;
    private RelativeLayout container;
    /**
     * Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the ad view fills the internal
     * container.
     */
    private final ViewGroup.LayoutParams layoutParams;
    private View adView;
    /**
     * Fixed at construction; picks the View path or the Fragment path in both
     * setInteractionListener and the showAd methods, so the two must agree.
     */
    private boolean useFragment;
    private Fragment adFragment;
    /**
     * Set by either showAd; from then on isAdValid returns false, so each adapter is shown once.
     */
    private boolean adShown = false;
    private String placementId;
    private String appId;
    private String slotUnionId;
    private AdRequestInfo requestInfo;
    /**
     * One entity serves every report: each event overwrites its report type before sending, so it
     * holds the type of the latest click or exposure.
     */
    private AdReportEntity adReportEntity;
    private ReportManager adReporter;

    public KsSplashAdAdapter(KsSplashScreenAd adData, String appId,
                             String slotUnionId, String placementId, boolean useFragment,
                             Context context, ViewGroup container, ABAdSlot adSlot,
                             AdRequestInfo chm) {
        this.ksSplashAd = adData;
        this.appId = appId;
        // The placementId field takes the slotUnionId argument and the slotUnionId field takes
        // placementId. The report entity below uses the same pairing, and unionPlacementId()
        // returns the slotUnionId field.
        this.placementId = slotUnionId;
        this.slotUnionId = placementId;
        this.useFragment = useFragment;
        this.requestInfo = chm;
        this.context = context;
        this.container = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(-1, -1);
        // This constructor attaches the internal RelativeLayout to the caller's container right
        // away, so showAd() needs no container argument.
        container.addView(this.container);
        adReportEntity = new AdReportEntity();
        adReportEntity.setAppId(appId);
        adReportEntity.setPlacementId(slotUnionId);
        adReportEntity.setUnionPlacementId(placementId);
        // adSlot must be non-null, since its unique id is read here.
        adReportEntity.setUniqueId(adSlot.getUniqueId());
        // Concatenating an empty string turns the platform type value into the String the entity
        // stores.
        adReportEntity.setPlatformType(PlatformType.KS.getPlatformType() + "");
        // The ReportManager gets this adapter as its AdCallback, so its replies arrive in response
        // and fail below.
        adReporter = new ReportManager(this);
    }

    /**
     * Same setup, but the internal RelativeLayout stays unattached until showAd(ViewGroup) adds it
     * to a parent.
     */
    public KsSplashAdAdapter(KsSplashScreenAd adData, String appId, String slotUnionId,
                             String placementId, boolean useFragment, Context context,
                             ABAdSlot adSlot, AdRequestInfo chm) {
        this.ksSplashAd = adData;
        this.appId = appId;
        this.placementId = slotUnionId;
        this.slotUnionId = placementId;
        this.useFragment = useFragment;
        this.requestInfo = chm;
        this.context = context;
        this.container = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(-1, -1);
        adReportEntity = new AdReportEntity();
        adReportEntity.setAppId(appId);
        adReportEntity.setPlacementId(slotUnionId);
        adReportEntity.setUnionPlacementId(placementId);
        adReportEntity.setUniqueId(adSlot.getUniqueId());
        adReportEntity.setPlatformType(PlatformType.KS.getPlatformType() + "");
        adReporter = new ReportManager(this);
    }

    public KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public void setInteractionListener(ABSplashInteractionListener listener) {
        // This call is what creates adView or adFragment, so it must come before showAd and before
        // isAdValid can return true.
        if (!useFragment) {
            addSplashView(listener);
        } else {
            loadFragment(listener);
        }
    }

    private void addSplashView(ABSplashInteractionListener listener) {
        // The SDK view is only stored here; it enters the layout when showAd runs.
        adView = ksSplashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked(container, null);
                // A click sends two reports: the ad log through the shared KS adapter, then the
                // entity marked CLICK through reportReward.
                KsAdapterHolder.getInstance().getAdapter().reportAdLog(appId, placementId, slotUnionId, PlatformType.KS.getPlatformType(),
                        AdFormat.SPLASH_AD.getAdType(), requestInfo);
                adReportEntity.setReportType(AdEventType.CLICK.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(adReportEntity, requestInfo);
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // A show error is only logged; the listener gets no dismiss or other call from
                // here.
                LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), ResourceStringDecoder.decode(new byte[]{}, "") + code + ResourceStringDecoder.decode(new byte[]{}, "") + extra, true);
            }

            @Override
            public void onAdShowEnd() {
                // Both a normal end and a skip end in onAdDismiss, so the listener cannot tell
                // them apart.
                listener.onAdDismiss();
            }

            @Override
            public void onAdShowStart() {
                listener.onAdExposure();
                listener.onAdShow();

                adReportEntity.setReportType(AdEventType.EXPOSURE.getReportType());
                // The entity is attached to the request info before the exposure report, so the
                // request carries the EXPOSURE type.
                requestInfo.setReport(adReportEntity);
                adReporter.sendEventReport(appId, placementId, slotUnionId, PlatformType.KS.getPlatformType(),
                        AdFormat.SPLASH_AD.getAdType(), requestInfo);
            }

            @Override
            public void onSkippedAd() {
                listener.onAdDismiss();
            }
        });
    }

    private void loadFragment(ABSplashInteractionListener listener) {
        // Mirrors addSplashView callback for callback; only the SDK object built differs, so a
        // change to one listener belongs in both.
        adFragment = ksSplashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked(container, null);
                KsAdapterHolder.getInstance().getAdapter().reportAdLog(appId, placementId, slotUnionId, PlatformType.KS.getPlatformType(),
                        AdFormat.SPLASH_AD.getAdType(), requestInfo);

                adReportEntity.setReportType(AdEventType.CLICK.getReportType());
                KsAdapterHolder.getInstance().getAdapter().reportReward(adReportEntity, requestInfo);
            }

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.e(ResourceStringDecoder.decode(new byte[]{}, ""), ResourceStringDecoder.decode(new byte[]{}, "") + code + ResourceStringDecoder.decode(new byte[]{}, "") + extra, true);
            }

            @Override
            public void onAdShowEnd() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdShowStart() {
                listener.onAdExposure();
                listener.onAdShow();

                adReportEntity.setReportType(AdEventType.EXPOSURE.getReportType());
                requestInfo.setReport(adReportEntity);
                adReporter.sendEventReport(appId, placementId, slotUnionId, PlatformType.KS.getPlatformType(),
                        AdFormat.SPLASH_AD.getAdType(), requestInfo);
            }

            @Override
            public void onSkippedAd() {
                listener.onAdDismiss();
            }
        });
    }

    @Override
    public void showAd() {
        if (!useFragment) {
            adShown = true;
            // The View path adds adView to the internal container; with no parent passed, this is
            // visible only if the container was attached in the constructor.
            container.addView(adView, layoutParams);
        } else {
            adShown = true;
            showFragment();
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        adShown = true;
        if (useFragment) {
            showFragment();
        } else {
            container.addView(adView, layoutParams);
        }
        // commitAllowingStateLoss in showFragment runs the transaction later, so adding the
        // container here still comes before the fragment is attached to it.
        adContainer.addView(container);
    }

    private void showFragment() {
        // A fresh view id is needed because the fragment transaction finds its host by id. The
        // cast means context must be a FragmentActivity, or a ClassCastException follows.
        container.setId(View.generateViewId());
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), adFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean isAdValid() {
        if (adShown) {
            return false;
        }
        // Before showing, the ad is valid only once setInteractionListener has built a view or a
        // fragment.
        return adView != null || adFragment != null;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        return this.slotUnionId;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // The show report (UNION_SHOW) answered: send the stored report again
        if (requestType == ABConstants.AB_REQUEST_CODE.UNION_SHOW && tag instanceof AdRequestInfo) {
            // Sends the entity with whatever report type it holds at the time the reply arrives.
            KsAdapterHolder.getInstance().getAdapter().reportReward(adReportEntity, requestInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed report is only logged; nothing is retried and the listener is not told.
        LogUtils.e(code + ResourceStringDecoder.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is known for this platform, so callers always get null.
        return null;
    }
}
