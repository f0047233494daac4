package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The "paginated" object of a list reply: total items, items in this page, and whether more follow.
 */
public class GoodsPagination {
    public int total;
    public int count;
    /**
     * An int flag, 0 when the key is absent, the same as no more items following.
     */
    public int more;

    public static GoodsPagination fromJson(JSONObject jo) {
        GoodsPagination pagination = new GoodsPagination();
        if (jo != null) {
            pagination.total = jo.optInt("total");
            pagination.count = jo.optInt("count");
            pagination.more = jo.optInt("more");
        }
        return pagination;
    }
}
