package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device description sent with every request: device id, platform, app id and app version.
 * One shared instance serves the process; callers may also build their own.
 */
public class DeviceConfig {
    private static DeviceConfig instance;

    private String deviceId;
    private String platform;
    private String appId;
    private String appVersion;

    /**
     * Built empty on first call. Every field stays null until its setter runs, so set them before
     * any request is made.
     */
    public static DeviceConfig getInstance() {
        if (instance == null) {
            instance = new DeviceConfig();
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The wire keys differ from the field names: udid, client, code and ver. A null field leaves
     * its key out, since put with null removes it.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("udid", deviceId);
        jo.put("client", platform);
        jo.put("code", appId);
        jo.put("ver", appVersion);
        return jo;
    }
}
