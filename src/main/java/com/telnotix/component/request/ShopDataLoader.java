/*
 * Client for shop catalogue requests. Each load method builds a JSON body with the session and
 * device, posts it as the "json" field to the base URL plus an API path, and hands the reply to a
 * matching callback. The callbacks write into this instance's public categories, goods and brands
 * lists and then message the caller's Handler, so a handler should read these lists only after its
 * message arrives. Only the context constructor exists, because deviceConfig is set there.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.UserSession;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDataLoader extends BaseApiClient {
    /**
     * The three lists are cleared and refilled by CategoryListCallback, GoodsListCallback and
     * BrandListCallback respectively.
     */
    public ArrayList<Category> categories = new ArrayList<Category>();
    public ArrayList<Goods> goods = new ArrayList<Goods>();
    public ArrayList<Brand> brands = new ArrayList<Brand>();

    public ShopDataLoader(Context context) {
        super(context);
    }

    /**
     * 根据分类id获取列表，结果存入categories
     * @param categoryId 分类ID，可为null
     */
    public void loadSubCategories(String categoryId, Handler handler) {
        // The body is built here rather than through post, so "device" comes from
        // deviceConfig.toJson() instead of DeviceInfo.
        String action = ApiConstants.CATEGORY_LIST;
        UserSession session = UserSession.getInstance();

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("session", session.toJson());
            paramObject.put("device", deviceConfig.toJson());
            // A null id leaves "category_id" out of the body entirely.
            if (null != categoryId) {
                paramObject.put("category_id", categoryId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", paramObject.toString());

        HttpUtils httpUtils = new HttpUtils();
        // Every call creates its own HttpUtils, so several loads can be in flight at once.
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + action, params, new CategoryListCallback(this, handler));
    }

    /**
     * 根据分类id获取列表，结果存入goods
     * @param categoryId 分类id
     */
    public void loadGoodsByCategory(int categoryId, Handler handler) {
        String action = ApiConstants.GOODS_LIST;
        UserSession session = UserSession.getInstance();

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("session", session.toJson());
            paramObject.put("device", deviceConfig.toJson());
            // The int id is always sent, including 0 or negative values.
            paramObject.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", paramObject.toString());

        HttpUtils httpUtils = new HttpUtils();
        // Overlapping calls share the goods list, so the reply that is handled last decides its
        // contents.
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + action, params, new GoodsListCallback(this, handler));
    }


    /**
     * 获取品牌列表
     */
    public void loadBrands(Handler handler) {
        String action = ApiConstants.BRAND_LIST;
        UserSession session = UserSession.getInstance();

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("session", session.toJson());
            // Brands take no filter; the body holds only the session and the device.
            paramObject.put("device", deviceConfig.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", paramObject.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + action, params, new BrandListCallback(this, handler));
    }
}
