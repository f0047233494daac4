package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A category; on the home screen it is a floor holding some of its goods.
 */
public class Category {
    public int id;
    public String name;
    public ArrayList<Goods> goods = new ArrayList<Goods>();

    public static Category parse(JSONObject jo) {
        Category category = new Category();
        if (jo != null) {
            category.id = jo.optInt("id");
            category.name = jo.optString("name");
            JSONArray array = jo.optJSONArray("goods");
            for (int i = 0; array != null && i < array.length(); i++) {
                // A null or non-object entry still adds an empty Goods, so there are as many goods
                // as array entries.
                category.goods.add(Goods.parse(array.optJSONObject(i)));
            }
        }
        return category;
    }
}
