/*
 * Parses and writes a category tree recursively. toJson always writes the children array, even
 * when it is empty, so parse(toJson()) rebuilds the same tree, and screens can pass a node through
 * an Intent extra as a string.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A node of the category tree (or a brand), with its children.
 */
public class Brand {
    private int id;
    private String name;
    private ArrayList<Brand> children = new ArrayList<Brand>();

    public static Brand parse(JSONObject jo) {
        Brand brand = new Brand();
        if (jo != null) {
            brand.id = jo.optInt("id");
            brand.name = jo.optString("name");
            JSONArray array = jo.optJSONArray("children");
            for (int i = 0; array != null && i < array.length(); i++) {
                // An entry that is not an object gives null here and becomes an empty child, so
                // the child count matches the array length.
                brand.children.add(parse(array.optJSONObject(i)));
            }
        }
        return brand;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        jo.put("name", name);
        JSONArray array = new JSONArray();
        for (Brand child : children) {
            array.put(child.toJson());
        }
        jo.put("children", array);
        return jo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Brand> getChildren() {
        return children;
    }
}
