/*
 * Reads one order's id, serial number, total fee and status from a reply object into public
 * fields.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * An order of the order list.
 */
public class GOODORDER {
    public int orderId;
    public String orderSn;
    public String totalFee;
    public String status;

    public static GOODORDER fromJson(JSONObject jo) {
        GOODORDER order = new GOODORDER();
        // A null object yields an order with id 0 and null strings.
        if (jo != null) {
            order.orderId = jo.optInt("order_id");
            order.orderSn = jo.optString("order_sn");
            order.totalFee = jo.optString("total_fee");
            order.status = jo.optString("status");
        }
        return order;
    }
}
