/*
 * Holds one ad as parsed from the server. It keeps the placement, texts, media links, the tracking
 * links for impressions and clicks, interaction and creative codes, countdown, impression id and
 * frequency plan. Most fields can only be set. What can be read back is the expiry, the two
 * tracking links, the impression id and adGet. Unlike ABAdData it is neither Parcelable nor
 * Serializable, so it cannot be put into a Parcel or an Intent the way ABAdData can.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.Image;
import java.util.List;

/** One ad of the server's 105 answer, as the loader keeps it per placement. */
public class AdItem {
    private String placementId;
    private String title;
    private String description;
    private String iconUrl;
    private String landingUrl;
    private String videoUrl;
    private String appDownloadUrl;
    private String creativeUid;
    private List<Image> images;
    /**
     * A boxed Long, so getExpiryTime returns null until setExpiryTime is called. After that it is
     * never null, since the setter takes a primitive. Callers that unbox it must handle the unset
     * case.
     */
    private Long expiryTime;
    private String impressionLink;
    private String clickLink;
    private int interactType;
    private int creativeType;
    /**
     * Named tmp_url here where ABAdData calls it tmpUrl, just as adGet here is agGet there. Code
     * that copies between the two types must map these names by hand.
     */
    private String tmp_url;
    private int countdown;
    private String audioUrl;
    private String impId;
    private boolean adGet;
    private boolean splashFullscreen;
    private ABAdFrequencyResult frequencyResultVO;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getImpressionLink() {
        return impressionLink;
    }

    public void setImpressionLink(String impressionLink) {
        this.impressionLink = impressionLink;
    }

    public String getClickLink() {
        return clickLink;
    }

    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public void setTmp_url(String tmp_url) {
        this.tmp_url = tmp_url;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public boolean isAdGet() {
        return adGet;
    }

    public void setAdGet(boolean adGet) {
        this.adGet = adGet;
    }

    public void setSplashFullscreen(boolean splashFullscreen) {
        this.splashFullscreen = splashFullscreen;
    }

    public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
        this.frequencyResultVO = frequencyResultVO;
    }
}
