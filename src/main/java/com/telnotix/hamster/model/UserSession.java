/*
 * Holds a session's uid and sid: one shared instance comes from getInstance, separate copies come
 * from fromJson, and either can be written back as a request object.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's session, sent with every request. One instance serves the process.
 */
public class UserSession {
    private static UserSession instance;

    public String uid;
    public String sid;

    public static UserSession getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static UserSession fromJson(JSONObject jo) {
        // fromJson builds a new object and does not change the shared instance.
        UserSession session = new UserSession();
        if (jo != null) {
            session.uid = jo.optString("uid");
            session.sid = jo.optString("sid");
        }
        return session;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("uid", uid);
        jo.put("sid", sid);
        return jo;
    }
}
