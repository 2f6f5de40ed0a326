/*
 * Keeps the device's IMEI and OAID on one shared instance created when the class loads. A value
 * set through getInstance() is seen by every later caller, and only the IMEI can be read back.
 */
package com.ab.ads.entity;

/** The device's ids as the SDK's database holds them. */
public class DeviceEntity {
    private static final DeviceEntity INSTANCE = new DeviceEntity();

    private String imei;
    private String oaid;

    private DeviceEntity() {
    }

    public static DeviceEntity getInstance() {
        return INSTANCE;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
