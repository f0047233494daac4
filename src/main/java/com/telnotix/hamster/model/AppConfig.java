/*
 * Reads the shop_closed flag from the server config; a missing key or a null object gives 0.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The shop config from the server.
 */
public class AppConfig {
    private int shopClosed;

    public static AppConfig fromJson(JSONObject jo) {
        AppConfig config = new AppConfig();
        if (jo != null) {
            config.shopClosed = jo.optInt("shop_closed");
        }
        return config;
    }

    public int getShopClosed() {
        return shopClosed;
    }
}
