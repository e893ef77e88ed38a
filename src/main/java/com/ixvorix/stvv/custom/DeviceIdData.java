/*
 * Wraps one device id string that the constructor sets; it has no setter.
 */
package com.ixvorix.stvv.custom;

public class DeviceIdData {

    private String deviceId = "";

    public DeviceIdData(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
