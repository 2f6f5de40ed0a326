/*
 * Stand-in for the device identity SDK (com.bellalor.devicesdk), which is not served: see ABDeviceSDK.
 */
package com.bellalor.devicesdk.helpers.interfaces;

public interface GetOAIDListener {
    void onOAIDCallback(String oaid);
}
