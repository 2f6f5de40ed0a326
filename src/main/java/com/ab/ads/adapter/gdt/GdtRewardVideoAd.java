/*
 * Holds one GDT reward video ad in either its RewardVideoAD or ExpressRewardVideoAD form, set
 * after construction through the setters, and shows it on the activity given at construction.
 * showRewardVideoAd marks the wrapper shown before trying either form, and from then on isAdValid
 * returns false whatever the SDK reports. The reward info comes from the slot, not from the SDK
 * ad. The rewarded flag and the interaction listener are only stored and exposed through getters.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.StringDecoder3;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;

public class GdtRewardVideoAd implements ABRewardVideoAd {
    private boolean shown = false;
    private RewardVideoAD rewardVideoAd;
    private ExpressRewardVideoAD expressRewardVideoAd;
    private Activity activity;
    private boolean rewarded;
    private String appId, codeId, placementId;
    private static String logTag = StringDecoder3.decode(new byte[]{}, "");
    private ABRewardVideoInteractionListener interactionListener;
    private ABAdSlot adSlot;

    public GdtRewardVideoAd(String appId, String codeId, String placementId, Activity activity, ABAdSlot adSlot) {
        this.appId = appId;
        this.codeId = codeId;
        this.placementId = placementId;
        this.activity = activity;
        this.adSlot = adSlot;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public RewardVideoAD getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void showRewardVideoAd() {
        // Set before any check, so even a call that shows nothing makes isAdValid return false
        // afterwards.
        shown = true;

        // The plain form comes first when it is set and not yet shown. It is shown only if more
        // than one second remains before its expire timestamp on the elapsedRealtime clock: with
        // an expiry of 50,000 ms it shows at 48,999 but only logs at 49,000. If the plain form has
        // already shown, the express form is tried next.
        if(rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            if (SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000) {
                rewardVideoAd.showAD(activity);
            } else {
                LogUtils.e(logTag, StringDecoder3.decode(new byte[]{}, ""), false);
            }
        } else if(expressRewardVideoAd != null && !expressRewardVideoAd.hasShown()) {
            expressRewardVideoAd.showAD(activity);
        } else {
            LogUtils.e(logTag, StringDecoder3.decode(new byte[]{}, ""), false);
        }
    }

    @Override
    public boolean hasShown() {
        // Asks whichever form is set, plain first. With neither set it returns true, as if the ad
        // had already been shown.
        if(rewardVideoAd != null) {
            return rewardVideoAd.hasShown();
        } else if(expressRewardVideoAd != null) {
            return expressRewardVideoAd.hasShown();
        }
        return true;
    }

    @Override
    public boolean isAdValid() {
        // Checks the local shown flag first, then the SDK validity of the plain form, otherwise
        // the express form. No form or a null validity counts as invalid, SHOWED and OVERDUE count
        // as invalid, and any other validity value counts as valid.
        if(shown) {
            return false;
        }

        VideoAdValidity validity = null;

        if(rewardVideoAd != null) {
            validity = rewardVideoAd.checkValidity();
        } else if(expressRewardVideoAd != null){
            validity = expressRewardVideoAd.checkValidity();
        } else {
            return false;
        }
        if(validity == null) {
            return false;
        }
        switch (validity) {
            case SHOWED:
            case OVERDUE:
                return false;
        }
        return true;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return adSlot.getRewardInfo();
    }

    public void setRewardVideoAd(RewardVideoAD ad) {
        this.rewardVideoAd = ad;
    }

    public ExpressRewardVideoAD getExpressRewardVideoAd() {
        return expressRewardVideoAd;
    }

    public void setExpressRewardVideoAd(ExpressRewardVideoAD ad) {
        this.expressRewardVideoAd = ad;
    }

    public ABRewardVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }
}
