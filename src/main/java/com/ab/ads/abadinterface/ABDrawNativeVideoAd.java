/*
 * Hands the host what it needs to lay out a draw video ad itself: the text, icon, images, and
 * creative and interact types, a video view built for an Activity under a playback policy, and
 * calls to resume it, set its pause icon and destroy it.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;
import java.util.List;
import java.util.Map;

/** A draw (feed) video ad the host renders itself. */
public interface ABDrawNativeVideoAd extends BaseAttributeInterface {
    String getTitle();
    String getDesc();
    String getIconUrl();
    List<Image> getImageList();
    AdCreativeType getCreativeType();
    AdInteractType getInteractType();
    View getVideoView(Activity activity, ABAdNativeVideoPolicy policy);
    /**
     * clickViews maps each ClickType to the host view that triggers it, and interaction events
     * reach the given listener.
     */
    void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews, ABDrawNativeAdInteractionListener listener, ViewGroup adContainer);
    void setCanInterruptVideoPlay(boolean canInterrupt);
    void setPauseIcon(Bitmap icon);
    void resume();
    void destroyNativeAd();
}
