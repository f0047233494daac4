package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.model.AdImage;
import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's data: hot goods, new goods, the category floors and the banners. Each reply
 * fills its lists and posts to the handler it was given.
 */
public class HomeComponent extends BaseApiClient {
    public ArrayList<Goods> hotGoods = new ArrayList<Goods>();
    public ArrayList<Goods> newGoods = new ArrayList<Goods>();
    public ArrayList<Category> categories = new ArrayList<Category>();
    public ArrayList<AdImage> banners = new ArrayList<AdImage>();

    public HomeComponent(Context context) {
        super(context);
    }

    public void loadHome(Handler handler) {
        send(ApiConstants.HOME_DATA, new HomeDataCallback(this, handler));
    }

    public void loadBanners(Handler handler) {
        send(ApiConstants.HOME_BANNER, new BannerCallback(this, handler));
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
