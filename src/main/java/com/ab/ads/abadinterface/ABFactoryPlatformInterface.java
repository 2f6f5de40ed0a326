package com.ab.ads.abadinterface;

import com.ab.ads.enums.PlatformType;

/** The platform a factory loads from. */
public interface ABFactoryPlatformInterface {
    PlatformType getPlatform();
}
