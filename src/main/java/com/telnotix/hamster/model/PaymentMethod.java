/*
 * Reads a payment method from a reply object, with id and name public and the pay code, enabled
 * and is_cod values behind getters.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A payment method offered by the shop.
 */
public class PaymentMethod {
    public String payId;
    public String payName;
    private String payCode;
    private String enabled;
    private String isCod;

    public static PaymentMethod fromJson(JSONObject jo) {
        PaymentMethod method = new PaymentMethod();
        // A null object leaves every field null.
        if (jo != null) {
            method.payId = jo.optString("pay_id");
            method.payName = jo.optString("pay_name");
            method.payCode = jo.optString("pay_code");
            // enabled and is_cod stay strings as sent, so callers compare text, not booleans.
            method.enabled = jo.optString("enabled");
            method.isCod = jo.optString("is_cod");
        }
        return method;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getIsCod() {
        return isCod;
    }

    public String getPayCode() {
        return payCode;
    }
}
