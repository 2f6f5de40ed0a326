/*
 * Built only through the nested Builder, whose setters each write one field and return the builder
 * for chaining. build hands back the very instance the builder keeps filling, so a setter called
 * after build still changes that config.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;

import java.util.Deque;
import java.util.List;

/** What a kind's loader hands the base loader: the slot, the count, the factory queue, the sort list. */
public class ABLogicConfig {
    private ABAdSlot adSlot;
    private boolean linkage;
    /**
     * Stored as a raw type, so the element type given to mCallBack is no longer checked once it is
     * kept here.
     */
    private ABLogicReturnDataCallback callBack;
    /**
     * Stays 0 if adCount is never called, unlike ABAdSlot's own ad count, which starts at 1.
     */
    private int adCount;
    /**
     * The factories the base loader works through, kept by reference, so later changes to the
     * passed deque show here too.
     */
    private Deque<ABAdInternalFactory> factoryDeque;
    private int adType;
    private List<Integer> sortLists;

    public ABAdSlot getAdSlot() {
        return adSlot;
    }

    public boolean isLinkage() {
        return linkage;
    }

    public ABLogicReturnDataCallback getCallBack() {
        return callBack;
    }

    public int getAdCount() {
        return adCount;
    }

    public Deque<ABAdInternalFactory> getABAdFactoryDeque() {
        return factoryDeque;
    }

    public int getAdType() {
        return adType;
    }

    public List<Integer> getSortLists() {
        return sortLists;
    }

    public static class Builder {
        private final ABLogicConfig config = new ABLogicConfig();

        public Builder adSlot(ABAdSlot adSlot) {
            config.adSlot = adSlot;
            return this;
        }

        public Builder setIsLinkage(boolean linkage) {
            config.linkage = linkage;
            return this;
        }

        public <T> Builder mCallBack(ABLogicReturnDataCallback<T> callBack) {
            config.callBack = callBack;
            return this;
        }

        public Builder adCount(int adCount) {
            config.adCount = adCount;
            return this;
        }

        public Builder mABAdFactoryDeque(Deque<ABAdInternalFactory> factoryDeque) {
            config.factoryDeque = factoryDeque;
            return this;
        }

        public Builder adType(int adType) {
            config.adType = adType;
            return this;
        }

        public Builder mSortLists(List<Integer> sortLists) {
            config.sortLists = sortLists;
            return this;
        }

        public ABLogicConfig build() {
            return config;
        }
    }
}
