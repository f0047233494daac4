package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "pagination" of a list request: the page (from 1) and the items per page.
 */
public class PaginationRequest {
    /**
     * Both stay 0 until set, and toJson then sends 0. Pages count from 1.
     */
    private int page;
    private int count;

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("page", page);
        jo.put("count", count);
        return jo;
    }
}
