package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The goods of a detail screen.
 */
public class GoodsModel extends Goods {
    /**
     * Reads the same keys as Goods; only the returned type differs.
     */
    public static GoodsModel fromJson(JSONObject jo) {
        return fill(new GoodsModel(), jo);
    }
}
