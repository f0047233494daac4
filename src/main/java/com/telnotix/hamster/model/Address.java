/*
 * Reads one address from server JSON; the key address is stored as addressDetail, and is_default
 * as an int that is 0 when the key is missing.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A delivery address of the user; is_default is 1 for the default one.
 */
public class Address {
    private int id;
    public String consignee;
    public String tel;
    private String addressDetail;
    private int isDefault;

    /**
     * A null object yields an Address with id 0, isDefault 0 and null strings.
     */
    public static Address parse(JSONObject jo) {
        Address address = new Address();
        if (jo != null) {
            address.id = jo.optInt("id");
            address.consignee = jo.optString("consignee");
            address.tel = jo.optString("tel");
            address.addressDetail = jo.optString("address");
            address.isDefault = jo.optInt("is_default");
        }
        return address;
    }

    public int getId() {
        return id;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
