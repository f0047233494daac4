package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.telnotix.hamster.model.Brand;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The category screen's data: the category tree and the hot search words. Each reply fills its
 * list and posts to the handler.
 */
public class CategoryComponent extends BaseApiClient {
    public ArrayList<Brand> categories = new ArrayList<Brand>();
    public ArrayList<String> keywords = new ArrayList<String>();

    public CategoryComponent(Context context) {
        super(context);
    }

    public void loadCategories(Handler handler) {
        post(ApiConstants.CATEGORY, new JSONObject(), new CategoryTreeCallback(this, handler));
        post(ApiConstants.SEARCH_KEYWORDS, new JSONObject(), new KeywordsCallback(this, handler));
    }
}
