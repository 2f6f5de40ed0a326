/*
 * Base for ad events, holding reward info, a slot id and the time the event was created. The
 * reward verification and bidding fields have getters but no setters in this class, so they keep
 * false and null unless they are filled by code that writes fields directly.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.ABRewardInfo;

/**
 * An ad event that can carry a reward, as {@code AdReportApi.reportReward} sends it (122). Its time is the time
 * the event was made.
 */
public class RewardEvent {
    private ABRewardInfo rewardInfo;
    /**
     * Fixed when the object is constructed, as epoch milliseconds in a decimal string. An event
     * built early and sent later therefore carries the time it was built, not the time it was
     * sent.
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis());
    private String slotId;
    private boolean rewardVerify;
    private String biddingId;
    private String biddingToken;
    private String biddingPrice;
    private String extraRewardVersion;

    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public boolean getRewardVerify() {
        return rewardVerify;
    }

    public String getBiddingId() {
        return biddingId;
    }

    public String getBiddingToken() {
        return biddingToken;
    }

    public String getBiddingPrice() {
        return biddingPrice;
    }

    public String getExtraRewardVersion() {
        return extraRewardVersion;
    }
}
