package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;

/** What every ad tells of itself: the platform it came from, its id there and its creative. */
public interface BaseAttributeInterface {
    AdPlatform getAdSourcePlatform();
    String unionPlacementId();
    String getCreativeUid();
}
