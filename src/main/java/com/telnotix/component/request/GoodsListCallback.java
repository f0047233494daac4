/*
 * Loads the goods-list reply into ShopDataLoader.goods and notifies the handler with GOODS_LIST.
 * On status 1 the list is replaced by the parsed "data" items, possibly leaving it empty, and the
 * handler gets what 1. On a network failure it gets what 0 and the goods are left unchanged. The
 * reply does not go through handleResponse, so shared error dialogs and session expiry are not
 * applied, and no loading dialog is touched.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsListCallback extends RequestCallBack<String> {
    final ShopDataLoader loader;
    final Handler handler;

    GoodsListCallback(ShopDataLoader loader, Handler handler) {
        super();
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.GOODS_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                JSONArray data_array = jo.optJSONArray("data");
                // Cleared for any success, so an empty result leaves an empty goods list.
                loader.goods.clear();
                if (null != data_array && data_array.length() > 0) {
                    for(int i = 0; i < data_array.length(); i++) {
                        JSONObject item = data_array.getJSONObject(i);
                        // Parsing goes item by item. A JSONException partway through stops the
                        // loop, keeps the goods before it and skips the message.
                        Goods goods = Goods.parse(item);
                        loader.goods.add(goods);
                    }
                }

                // Sent on status 1. Other statuses leave the handler without any message; a network
                // failure sends what 0.
                Message message = new Message();
                message.obj = ApiConstants.GOODS_LIST;
                message.what = responseStatus.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
