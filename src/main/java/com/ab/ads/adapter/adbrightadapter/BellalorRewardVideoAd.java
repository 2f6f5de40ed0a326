/*
 * Wraps a loaded reward video unit and plays it in ABRewardAdVideoActivity. setInteractionListener
 * passes the listener, reward info, unit, slot and request info to the activity's static setup, so
 * it should come before showRewardVideoAd. showRewardVideoAd starts the activity with the unit as
 * an intent extra. Each instance starts the activity at most once. Validity depends on the closed
 * flag and on the expiry time in the ad data.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Intent;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABRewardAdVideoActivity;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdRequestInfo;
import com.bellalor.commonlib.utils.LogUtils;

public class BellalorRewardVideoAd implements ABRewardVideoAd {
    private ABRewardVideoInteractionListener rewardListener;
    private static String logTag = StringDecoder.decode(new byte[]{},"");
    private ABRewardInfo rewardInfo;
    private ABAdNative adNative;
    private ABAdData adData;
    private Activity activity;
    private boolean shown = false;
    private boolean closed = false;
    private ABAdSlot adSlot;
    private AdRequestInfo requestInfo;

    public BellalorRewardVideoAd(ABAdNative adNativeAd, Activity activity, ABRewardInfo rewardInfo, ABAdSlot adSlot, AdRequestInfo requestInfo) {
        this.adNative = adNativeAd;
        this.adData = adNativeAd.getAbAdData();
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener listener) {
        rewardListener = listener;
        // The values travel through a static setup call rather than through the intent.
        ABRewardAdVideoActivity.setup(rewardListener, rewardInfo, adNative.getAbAdNativeUnit(), adSlot, requestInfo);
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
    public void showRewardVideoAd() {
        // Set on every call, before the shown check, so isAdValid returns false from the first
        // call onward.
        closed = true;
        if (!shown) {
            Intent intent = new Intent(activity, ABRewardAdVideoActivity.class);
            // The unit travels as an intent extra, so ABAdNative must be a type that
            // Intent.putExtra accepts, such as Serializable or Parcelable.
            intent.putExtra(StringDecoder.decode(new byte[]{},""), adNative);
            activity.startActivity(intent);
            shown = true;
        } else {
            // A second call only logs an error; the activity is not started again.
            LogUtils.e(logTag, StringDecoder.decode(new byte[]{},""), false);
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isAdValid() {
        if (closed) {
            return false;
        }
        if (adData == null) {
            return false;
        }
        // Expiry is compared with System.currentTimeMillis, so it is an absolute time in
        // milliseconds; an expiry 1000 ms ahead stays valid for one more second. A missing expiry
        // counts as invalid.
        Long expiryTime = adData.getExpiryTime();
        if (expiryTime == null) {
            return false;
        }
        return System.currentTimeMillis() < expiryTime;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    @Override
    public String getCreativeUid() {
        // Reads through adNative rather than the cached adData, so it reflects the unit's current
        // data.
        return adNative.getAbAdData().getCreativeUid();
    }
}
