/*
 * Handles the HOME_DATA reply requested by HomeComponent.loadHome, filling three of the owner's
 * lists from one "data" object and reporting the outcome to the handler. Each parsed reply goes to
 * owner.handleResponse first. A network failure posts what = 0, while a status other than 1 or any
 * JSONException posts nothing.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the home reply: replaces the hot goods, the new goods and the category floors, then
 * posts HOME_DATA on status 1.
 */
class HomeDataCallback extends RequestCallBack<String> {
    final HomeComponent owner;
    final Handler handler;

    HomeDataCallback(HomeComponent owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.HOME_DATA;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            owner.handleResponse(jo);
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (status.getSucceed() == 1) {
                // getJSONObject, unlike the opt calls, throws when data is missing or is not an
                // object, which skips every list update and the message.
                JSONObject data = jo.getJSONObject("data");
                // Lists are replaced in the order hot, new, floors; a bad element in a later one
                // leaves the earlier lists already replaced and the message unsent.
                fillGoods(owner.hotGoods, data.optJSONArray("hot_goods"));
                fillGoods(owner.newGoods, data.optJSONArray("new_goods"));
                JSONArray floors = data.optJSONArray("categories");
                owner.categories.clear();
                for (int i = 0; floors != null && i < floors.length(); i++) {
                    owner.categories.add(Category.parse(floors.getJSONObject(i)));
                }

                Message message = new Message();
                message.obj = ApiConstants.HOME_DATA;
                message.what = status.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list, then parses each element; a null array from a missing key leaves the list
     * empty, so a reply with no new_goods key gives zero new goods.
     */
    private static void fillGoods(ArrayList<Goods> list, JSONArray array) throws JSONException {
        list.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(Goods.parse(array.getJSONObject(i)));
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
