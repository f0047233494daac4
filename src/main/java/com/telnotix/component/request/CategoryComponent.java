package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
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
        send(ApiConstants.CATEGORY, new CategoryTreeCallback(this, handler));
        send(ApiConstants.SEARCH_KEYWORDS, new KeywordsCallback(this, handler));
    }

    private void send(String api, RequestCallBack<String> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("device", DeviceInfo.toJson());
            jo.put("session", UserSession.getInstance().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jo.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ServerConfig.getApiUrl() + api, params, callback);
    }
}
