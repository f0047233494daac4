/*
 * Handles the category-list reply for ShopDataLoader. It passes the JSON through handleResponse,
 * then on status 1 replaces loader.categories with the parsed "data" items and sends a
 * CATEGORY_LIST message. A network failure leaves the categories as they were.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryListCallback extends RequestCallBack<String> {
    final ShopDataLoader loader;
    final Handler handler;

    CategoryListCallback(ShopDataLoader loader, Handler handler) {
        super();
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.CATEGORY_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // Called before the status check, so shared dialogs and session-expiry handling run
            // for every parsed reply, whatever its status.
            loader.handleResponse(jo);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                JSONArray data_array = jo.optJSONArray("data");
                if (null != data_array && data_array.length() > 0) {
                    // Cleared only when the array has items. A success with an empty or missing
                    // "data" keeps the previous categories while still sending what 1, unlike the
                    // goods and address lists, which end up empty.
                    loader.categories.clear();
                    for(int i = 0; i < data_array.length(); i++) {
                        JSONObject item = data_array.getJSONObject(i);
                        Category category = Category.parse(item);
                        loader.categories.add(category);
                    }
                }

                // Sent on status 1, with what equal to that code. JSON errors send nothing; a
                // network failure sends what 0.
                Message message = new Message();
                message.obj = ApiConstants.CATEGORY_LIST;
                message.what = responseStatus.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A parse error after the clear leaves a partly filled list and sends no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
