package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A region (province, city, district) of an address.
 */
public class Region {
    public int id;
    public String name;

    /**
     * A null object gives id 0 and a null name.
     */
    public static Region parse(JSONObject jo) {
        Region region = new Region();
        if (jo != null) {
            region.id = jo.optInt("id");
            region.name = jo.optString("name");
        }
        return region;
    }
}
