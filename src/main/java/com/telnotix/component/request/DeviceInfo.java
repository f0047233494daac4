package com.telnotix.component.request;

import com.telnotix.hamster.model.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "device" object of a request: the shared DeviceConfig as JSON.
 */
public class DeviceInfo {
    public static JSONObject toJson() throws JSONException {
        // Built from DeviceConfig.getInstance() on each call; nothing is cached here.
        return DeviceConfig.getInstance().toJson();
    }
}
