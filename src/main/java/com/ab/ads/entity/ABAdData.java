/*
 * Carries one ad's texts, media and app links, creative and interaction codes, expiry, countdown,
 * placement, frequency plan, express template and images, filled through setters and read back
 * through getters. Passing it between Android components goes through a Parcel. writeToParcel
 * flattens every field in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Strings, numbers and booleans travel as primitives, while
 * the frequency plan, the template and the image list travel as Java-serialized objects.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.express.ExpressAdBean;

import java.util.ArrayList;
import java.util.List;

/** One house ad as the 105 answer gives it; it travels with its {@code ABAdNative} as a Parcelable. */
public class ABAdData implements Parcelable {
    private String title;
    private String description;
    private String iconUrl;
    /**
     * A primitive long, so it is 0 until set, and getExpiryTime can never return null.
     */
    private long expiryTime;
    private int interactType;
    private int creativeType;
    private String creativeUid;
    private String landingUrl;
    private String videoUrl;
    private String appDownloadUrl;
    private String appName;
    private String appPkg;
    private String tmpUrl;
    private int countdown;
    private String audioUrl;
    private String videoMd5;
    private String impId;
    private boolean agGet;
    private boolean splashFullscreen;
    private String placementId;
    /**
     * Written with writeSerializable, so its type has to stay Serializable, as ABAdFrequencyResult
     * is, or writing the parcel fails.
     */
    private ABAdFrequencyResult frequencyResultVO;
    private ExpressAdBean adBean;
    /**
     * Any List implementation may be set here; writeToParcel copies it into an ArrayList so that
     * the constructor's cast back to ArrayList holds.
     */
    private List<Image> images;

    public ABAdData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field on one
     * side only shifts every read after it, for example an int read where a string was written.
     */
    protected ABAdData(Parcel in) {
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        expiryTime = in.readLong();
        interactType = in.readInt();
        creativeType = in.readInt();
        creativeUid = in.readString();
        landingUrl = in.readString();
        videoUrl = in.readString();
        appDownloadUrl = in.readString();
        appName = in.readString();
        appPkg = in.readString();
        tmpUrl = in.readString();
        countdown = in.readInt();
        audioUrl = in.readString();
        videoMd5 = in.readString();
        impId = in.readString();
        // Booleans travel as ints: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero value reads back as true.
        agGet = in.readInt() != 0;
        splashFullscreen = in.readInt() != 0;
        placementId = in.readString();
        // readSerializable gives null back when null was written, so an absent plan, template or
        // image list stays null after the round trip.
        frequencyResultVO = (ABAdFrequencyResult) in.readSerializable();
        adBean = (ExpressAdBean) in.readSerializable();
        // This is an unchecked cast, and it holds because writeToParcel only ever writes an
        // ArrayList or null into this slot.
        images = (ArrayList<Image>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeLong(expiryTime);
        dest.writeInt(interactType);
        dest.writeInt(creativeType);
        dest.writeString(creativeUid);
        dest.writeString(landingUrl);
        dest.writeString(videoUrl);
        dest.writeString(appDownloadUrl);
        dest.writeString(appName);
        dest.writeString(appPkg);
        dest.writeString(tmpUrl);
        dest.writeInt(countdown);
        dest.writeString(audioUrl);
        dest.writeString(videoMd5);
        dest.writeString(impId);
        dest.writeInt(agGet ? 1 : 0);
        dest.writeInt(splashFullscreen ? 1 : 0);
        dest.writeString(placementId);
        dest.writeSerializable(frequencyResultVO);
        dest.writeSerializable(adBean);
        // The copy gives the reader a known ArrayList; a LinkedList written as is would come back
        // as a LinkedList and fail the constructor's cast. Null is written as null, not as an
        // empty list, so the two stay distinct. The elements are serialized too, so Image must be
        // Serializable whenever the list is non-empty.
        dest.writeSerializable(images == null ? null : new ArrayList<>(images));
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by its name to rebuild the object from a Parcel; newArray
     * sizes typed arrays when parcels hold several of them.
     */
    public static final Creator<ABAdData> CREATOR = new Creator<ABAdData>() {
        @Override
        public ABAdData createFromParcel(Parcel in) {
            return new ABAdData(in);
        }

        @Override
        public ABAdData[] newArray(int size) {
            return new ABAdData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Boxes the primitive field, so the result is never null, and 0 means it was never set.
     */
    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public String getCreativeUid() {
        return creativeUid;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setTmpUrl(String tmpUrl) {
        this.tmpUrl = tmpUrl;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public void setAgGet(boolean agGet) {
        this.agGet = agGet;
    }

    public boolean isSplashFullscreen() {
        return splashFullscreen;
    }

    public void setSplashFullscreen(boolean splashFullscreen) {
        this.splashFullscreen = splashFullscreen;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
        this.frequencyResultVO = frequencyResultVO;
    }

    public ExpressAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(ExpressAdBean adBean) {
        this.adBean = adBean;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
