/*
 * Maps one banner object to and from JSON with the same keys, id, description, url and photo, so
 * fromJson can read back a toJson result.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home banner: its image and what it links to.
 */
public class AdImage {
    private int id;
    private String description;
    private String url;
    private PHOTO photo;

    public static AdImage fromJson(JSONObject jo) {
        AdImage ad = new AdImage();
        if (jo != null) {
            ad.id = jo.optInt("id");
            ad.description = jo.optString("description");
            ad.url = jo.optString("url");
        }
        // The photo is parsed even when there is no object, by passing null to PHOTO.fromJson.
        ad.photo = PHOTO.fromJson(jo == null ? null : jo.optJSONObject("photo"));
        return ad;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        jo.put("description", description);
        jo.put("url", url);
        jo.put("photo", photo.toJson());
        return jo;
    }

    public PHOTO getPhoto() {
        return photo;
    }
}
