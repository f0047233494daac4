/*
 * Reads the user's name and level from a reply object and exposes both through getters.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The user's name and level.
 */
public class UserInfo {
    private String name;
    private String level;

    public static UserInfo fromJson(JSONObject jo) {
        UserInfo user = new UserInfo();
        // A null object leaves both getters returning null.
        if (jo != null) {
            user.name = jo.optString("name");
            user.level = jo.optString("level");
        }
        return user;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}
