/*
 * Holds a placement's frequency plan as plain fields with setters, of which only the impression
 * flag and the remaining count can be read back. It is Java-serializable because ABAdData writes
 * it into a Parcel with writeSerializable, and that needs every non-transient field below to be
 * serializable as well.
 */
package com.ab.ads.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The server's frequency plan for a placement: how many impressions remain, whether they are shared out per
 * platform, and the platforms' order.
 */
public class ABAdFrequencyResult implements Serializable {
    private String appId;
    private String placementId;
    private boolean funnel;
    private boolean impressionFlag;
    private int totalRemainImpressionCount;
    /**
     * This list is serialized along with the plan, so both the list implementation that is set and
     * each element must be serializable; PlatformSort is.
     */
    private List<PlatformSort> platformTypeSort;

    /**
     * Pairs a platform type with its place in the order. Only the type can be read back; the order
     * is only set.
     */
    public static class PlatformSort implements Serializable {
        private int platformType;
        private int sortOrder;

        public int getPlatformType() {
            return platformType;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setFunnel(boolean funnel) {
        this.funnel = funnel;
    }

    public boolean isImpressionFlag() {
        return impressionFlag;
    }

    public void setImpressionFlag(boolean impressionFlag) {
        this.impressionFlag = impressionFlag;
    }

    public int getTotalRemainImpressionCount() {
        return totalRemainImpressionCount;
    }

    public void setTotalRemainImpressionCount(int totalRemainImpressionCount) {
        this.totalRemainImpressionCount = totalRemainImpressionCount;
    }

    public void setPlatformTypeSort(List<PlatformSort> platformTypeSort) {
        this.platformTypeSort = platformTypeSort;
    }
}
