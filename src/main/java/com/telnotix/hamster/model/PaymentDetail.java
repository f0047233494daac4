/*
 * Reads a balance payment's id, account, amount and status from a reply object, keeping each of
 * them as a string.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The detail of a balance payment.
 */
public class PaymentDetail {
    public String paymentId;
    public String accountId;
    public String amount;
    public String status;

    public static PaymentDetail fromJson(JSONObject jo) {
        PaymentDetail detail = new PaymentDetail();
        // A null object leaves every field null.
        if (jo != null) {
            detail.paymentId = jo.optString("payment_id");
            detail.accountId = jo.optString("account_id");
            detail.amount = jo.optString("amount");
            detail.status = jo.optString("status");
        }
        return detail;
    }
}
