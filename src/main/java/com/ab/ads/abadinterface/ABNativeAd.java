/*
 * Lets the host lay out a native ad from its own parts: text, icon, images, landing and audio
 * URLs, placement id, creative and interact types, and a video view. ABAudioAdListener also
 * receives this type, so getAudioUrl serves audio loads.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import java.util.List;
import java.util.Map;

/** A native ad the host renders itself from its content. */
public interface ABNativeAd extends BaseAttributeInterface {
    String getTitle();
    String getDesc();
    String getIconUrl();
    List<Image> getImageList();
    String getLandingUrl();
    String getAudioUrl();
    String getPlacementId();
    AdCreativeType getCreativeType();
    AdInteractType getInteractType();
    View getVideoView(Activity activity, ABAdNativeVideoPolicy policy);
    /**
     * clickViews maps each ClickType to the host view that triggers it.
     */
    void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews, ABAdNativeListener listener, ViewGroup adContainer);
    void resume();
    void destroyNativeAd();
}
