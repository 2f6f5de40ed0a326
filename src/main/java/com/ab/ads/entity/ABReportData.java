/*
 * Gathers the ids and data of one network ad as strings through setters. Only platform_type has a
 * getter, so the other values leave the object only through whatever reads its fields by name.
 */
package com.ab.ads.entity;

/** One union ad as it is reported to the server (112); the field names are the JSON names. */
public class ABReportData {
    private String app_id;
    private String os;
    private String placement_id;
    /**
     * The platform and ad types are kept as strings, not numbers, so callers convert them before
     * setting.
     */
    private String platform_type;
    private String union_data;
    private String ad_type;
    private String union_app_id;
    private String union_place_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public void setUnion_data(String union_data) {
        this.union_data = union_data;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public void setUnion_place_id(String union_place_id) {
        this.union_place_id = union_place_id;
    }
}
