package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observer of the replies that a request client passes on.
 */
public interface ResponseListener {
    /**
     * action names the request. The reply may be read with calls that throw JSONException.
     */
    void onResponse(String action, JSONObject jsonObject) throws JSONException;
}
