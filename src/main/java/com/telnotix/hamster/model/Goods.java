package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The goods fields shared by every goods model: the list rows, the detail and the home cells.
 */
public class Goods {
    public int id;
    public String name;
    public String price;
    public String img;
    public int stock;
    public int categoryId;

    public static Goods parse(JSONObject jo) {
        return fill(new Goods(), jo);
    }

    /**
     * Used by the subclasses' fromJson so every goods model reads the same keys. It returns the
     * object passed in, typed as the caller's class.
     */
    static <T extends Goods> T fill(T goods, JSONObject jo) {
        if (jo != null) {
            goods.id = jo.optInt("id");
            goods.name = jo.optString("name");
            // Price stays the reply's text, not a number.
            goods.price = jo.optString("price");
            goods.img = jo.optString("img");
            goods.stock = jo.optInt("stock");
            goods.categoryId = jo.optInt("category_id");
        }
        return goods;
    }
}
