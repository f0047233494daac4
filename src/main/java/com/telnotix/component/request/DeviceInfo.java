package com.telnotix.component.request;

import com.telnotix.hamster.model.AppConfig2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "device" object of a request: the shared AppConfig2 as JSON.
 */
public class DeviceInfo {
    public static JSONObject getDeviceJson() throws JSONException {
        return AppConfig2.getInstance().toJson();
    }

    public static JSONObject getDeviceInfo() throws JSONException {
        return getDeviceJson();
    }

    public static JSONObject toJson() throws JSONException {
        return getDeviceJson();
    }
}
