package com.ab.ads.abadinterface.enums;

/** The parts of an ad view a click can land on. */
public enum ClickType {
    ITEM,
    TITLE,
    DESCRIPTION,
    ICON,
    IMAGE,
    VIDEO,
    DOWNLOAD;

    /** The part's code in a click report. */
    public int getFlag() {
        return ordinal();
    }
}
