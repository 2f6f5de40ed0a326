/*
 * Public mutable fields with defaults: autoplay policy Wifi, video muted, no auto-replay, and
 * cover image, progress view and user control all enabled.
 */
package com.ab.ads.abadinterface.configs;

import java.io.Serializable;

/** How a native ad's video plays. */
public class ABAdNativeVideoPolicy implements Serializable {

    public enum AutoPlayPolicy {
        Wifi, Always, Never
    }

    public AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.Wifi;
    public boolean videoMuted = true;
    public boolean autoReplay;
    public boolean coverImageEnable = true;
    public boolean progressViewEnable = true;
    public boolean userControlEnable = true;
}
