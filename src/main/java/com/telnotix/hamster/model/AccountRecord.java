/*
 * Holds one account record read from server JSON. fromJson copies four string fields by their
 * snake_case keys; for a null object it returns a record whose fields all stay null.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A record of the user's account: a recharge or a balance payment.
 */
public class AccountRecord {
    public String accountId;
    public String amount;
    public String processType;
    public String status;

    public static AccountRecord fromJson(JSONObject jo) {
        AccountRecord record = new AccountRecord();
        if (jo != null) {
            record.accountId = jo.optString("account_id");
            record.amount = jo.optString("amount");
            record.processType = jo.optString("process_type");
            record.status = jo.optString("status");
        }
        return record;
    }
}
