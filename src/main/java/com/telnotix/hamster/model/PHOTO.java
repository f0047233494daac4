/*
 * Holds an image's thumbnail and full-size URLs, read from and written back to JSON objects, with
 * only the thumbnail exposed by a getter.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image in two sizes.
 */
public class PHOTO {
    private String thumb;
    private String url;

    public static PHOTO fromJson(JSONObject jo) {
        PHOTO photo = new PHOTO();
        // A null object leaves both URLs null.
        if (jo != null) {
            photo.thumb = jo.optString("thumb");
            photo.url = jo.optString("url");
        }
        return photo;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        // A null URL drops its key from the result.
        jo.put("thumb", thumb);
        jo.put("url", url);
        return jo;
    }

    public String getThumb() {
        return thumb;
    }
}
