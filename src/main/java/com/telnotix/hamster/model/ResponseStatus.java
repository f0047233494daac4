package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "status" object of every reply: succeed is 1 on success, and a failure carries error_code
 * and error_desc. A missing status object parses as a failure with no error code.
 */
public class ResponseStatus {
    private int succeed;
    private int errorCode;
    private String errorDesc;

    /**
     * Throws nothing itself, because every read uses an opt method that returns a default instead
     * of failing.
     */
    public static ResponseStatus fromJson(JSONObject jo) throws JSONException {
        ResponseStatus status = new ResponseStatus();
        if (jo != null) {
            status.succeed = jo.optInt("succeed");
            status.errorCode = jo.optInt("error_code");
            // Empty when only the key is absent. It is null only when the whole status object is
            // missing.
            status.errorDesc = jo.optString("error_desc");
        }
        return status;
    }

    public int getSucceed() {
        return succeed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
