package com.selvatia.framework;

import android.widget.FrameLayout;

/**
 * What an ad channel needs to start: its app key, the banner container and the device id.
 */
public class SwordParams {

    private String appKey;
    private FrameLayout frameLayout;
    private String deviceId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
