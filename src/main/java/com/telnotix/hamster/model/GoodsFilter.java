/*
 * Carries the category filter of a goods list: it is read from a reply, set by callers and written
 * back as a request object.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a goods list is filtered by.
 */
public class GoodsFilter {
    private String categoryId;

    public static GoodsFilter fromJson(JSONObject jo) {
        GoodsFilter filter = new GoodsFilter();
        if (jo != null) {
            // A missing key stays null rather than becoming an empty string.
            filter.categoryId = jo.optString("category_id", null);
        }
        return filter;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        // A null category leaves the key out, since put with null removes it.
        jo.put("category_id", categoryId);
        return jo;
    }
}
