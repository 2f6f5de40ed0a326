/*
 * Wraps a loaded native ad unit so callers can use it through the ABNativeAd interface. Content
 * getters read straight from the unit's ABAdData. Video view creation and click registration are
 * handed to the wrapped ABAdNative. The constructor builds one AdReport for the ad and adds it to
 * the request info. registerViewForInteraction then binds click handling, and each user click is
 * reported through the SDK reporter. Interaction is wired only when the click view is an
 * ABAdNativeContainer; otherwise a warning with a stack trace is logged and nothing is registered.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ads.adapter.AdapterConfig;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.loader.AdSettings;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class BellalorNativeAd implements ABNativeAd {

    /**
     * Wrapped native unit: the source of the ad data and the target of view creation and click
     * registration.
     */
    private ABAdNative adNative;
    private ABAdData adData;
    /**
     * Attaches a view built from sourceId into the render container once clicks have been
     * registered.
     */
    private AdSettings renderer;
    private String sourceId;
    private ABAdSlot adSlot;
    private AdRequestInfo requestInfo;
    /**
     * Single report shared by every event of this ad; each show or click callback overwrites its
     * event type.
     */
    private AdReport report;

    public BellalorNativeAd(ABAdNative adNativeAd, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adNative = adNativeAd;
        this.adData = adNativeAd.getAbAdData();
        renderer = new AdSettings();
        // sourceId holds the logo URL from the adapter config and is later passed to
        // renderer.attachTo.
        sourceId = AdapterConfig.getLogoUrl();
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;


        report = new AdReport();

        report.setSlotId(adSlot.getUniqueId());
        report.setPlatformId(adSlot.getAbPlatformId());
        report.setCreativeUid(adData.getCreativeUid());
        report.setTag(StringDecoder.decode(new byte[]{},""));

        // The report is tied to this request before any event is sent. adNativeAd and adSlot must
        // be non-null, because both are dereferenced above.
        this.requestInfo.addReport(report);
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getDesc() {
        return adData.getDescription();
    }

    @Override
    public String getAudioUrl() {
        return adData.getAudioUrl();
    }

    @Override
    public List<Image> getImageList() {
        return adData.getImages();
    }

    @Override
    public AdInteractType getInteractType() {
        // Uses the stored integer directly as an enum ordinal: 0 gives the first AdInteractType
        // constant, and a value outside the ordinal range throws ArrayIndexOutOfBoundsException.
        return AdInteractType.values()[adData.getInteractType()];
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Creative types are stored one-based, so a stored 1 maps to ordinal 0, the first
        // AdCreativeType constant. A stored 0, or a value above the constant count, throws
        // ArrayIndexOutOfBoundsException.
        return AdCreativeType.values()[adData.getCreativeType() - 1];
    }

    @Override
    public void destroyNativeAd() {

    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        return adNative.createVideoView(activity, videoPolicy);
    }

    @Override
    public void registerViewForInteraction(ViewGroup clickView, Map<ClickType, View> otherClickViews, ABAdNativeListener listener, ViewGroup renderContainer) {
        // Bridges the internal interaction callbacks to the caller's listener; each callback
        // passes this wrapper, not the raw unit, to the caller.
        ABAdInteractionListener adInteractionListener = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData adData) {
                listener.onAdClicked(view, BellalorNativeAd.this);
                report.setEventType(AdEventType.CLICK.getReportType());
                // Every click sends the shared report, so repeated clicks each produce a report
                // with CLICK as its event type.
                AdSdkManager.getInstance().getReporter().report(report, requestInfo);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
                // Re-checks the container type at show time; if it does not match, the caller's
                // onAdShow is never invoked.
                if (clickView instanceof ABAdNativeContainer) {
                    listener.onAdShow(BellalorNativeAd.this);
                    // Only records the exposure type on the report; no reporter call happens here.
                    report.setEventType(AdEventType.EXPOSURE.getReportType());
                } else {
                    try {
                        // The exception is thrown and caught at once, only to capture a stack
                        // trace for the warning log; the caller sees no error.
                        throw new RuntimeException(StringDecoder.decode(new byte[]{},""));
                    } catch (Exception e) {
                        LogUtils.w(Log.getStackTraceString(e), false);
                    }
                }
            }

            @Override
            public void onAdDismiss() {

            }
        };
        // Only an ABAdNativeContainer can be registered. The logo view is attached after the click
        // views are registered, and it goes into renderContainer rather than clickView.
        if (clickView instanceof ABAdNativeContainer) {
            adNative.registerClickViews(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(),
                    clickView, otherClickViews, requestInfo, adInteractionListener);
            renderer.attachTo(sourceId, renderContainer);
        } else {
            try {
                throw new RuntimeException(StringDecoder.decode(new byte[]{},""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e), false);
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        // Always reports the same platform, whatever the slot's platform id.
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Returns the same placement id as getPlacementId.
        return adData.getPlacementId();
    }

    @Override
    public String getPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

    @Override
    public String getLandingUrl() {
        return adData.getLandingUrl();
    }
}
