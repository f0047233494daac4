/*
 * Turns the brand-list reply into ShopDataLoader.brands and posts a BRAND_LIST message to the
 * handler. On status 1 the list is replaced by the parsed "data" items and the handler gets what
 * 1. A network failure gives what 0, and other statuses or malformed JSON send nothing. No loading
 * dialog is involved, and unlike the category callback the reply is not passed through
 * handleResponse, so its error codes raise no shared dialogs.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrandListCallback extends RequestCallBack<String> {
    final ShopDataLoader loader;
    final Handler handler;

    BrandListCallback(ShopDataLoader loader, Handler handler) {
        super();
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                // Cleared only on success, so a reply with a non-1 status keeps the brands shown.
                loader.brands.clear();
                JSONArray data_array = jo.optJSONArray("data");
                if (null != data_array && data_array.length() > 0) {
                    for(int i = 0; i < data_array.length(); i++) {
                        JSONObject item = data_array.getJSONObject(i);
                        // Items are parsed one by one. A bad item partway through leaves only the
                        // brands before it and skips the message.
                        Brand brand = Brand.parse(item);
                        loader.brands.add(brand);
                    }
                }

                Message message = new Message();
                message.obj = ApiConstants.BRAND_LIST;
                message.what = responseStatus.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The brands list is left untouched on a network failure.
        Message message = new Message();
        message.obj = ApiConstants.BRAND_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
