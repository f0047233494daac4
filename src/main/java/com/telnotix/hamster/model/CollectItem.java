/*
 * Reads one collection entry: rec_id as a string, goods_id as an int, and the name; null input
 * gives an empty item.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * An entry of the user's collection (favourite goods).
 */
public class CollectItem {
    public String recId;
    public int goodsId;
    public String name;

    public static CollectItem parse(JSONObject jo) {
        CollectItem item = new CollectItem();
        if (jo != null) {
            item.recId = jo.optString("rec_id");
            item.goodsId = jo.optInt("goods_id");
            item.name = jo.optString("name");
        }
        return item;
    }
}
