/*
 * Reads a registration form field's id, name and need flag from a reply object.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A field that the registration form asks for.
 */
public class RegisterField {
    public int id;
    public String name;
    public int need;

    public static RegisterField fromJson(JSONObject jo) {
        RegisterField field = new RegisterField();
        if (jo != null) {
            field.id = jo.optInt("id");
            field.name = jo.optString("name");
            // need is an int, and a missing key reads as 0.
            field.need = jo.optInt("need");
        }
        return field;
    }
}
