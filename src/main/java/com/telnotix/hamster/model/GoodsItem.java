package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A row of a paged goods list.
 */
public class GoodsItem extends Goods {
    /**
     * Reads the same keys as Goods; only the returned type differs.
     */
    public static GoodsItem fromJson(JSONObject jo) {
        return fill(new GoodsItem(), jo);
    }
}
