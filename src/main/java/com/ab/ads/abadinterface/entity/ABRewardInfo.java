package com.ab.ads.abadinterface.entity;

/** The reward a host offers for a reward video, and (as for a full-screen video) how the video is played. */
public class ABRewardInfo extends ABFullScreenInfo {
    private String rewardUserId;
    private String rewardName;
    private int rewardAmount;

    public String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
