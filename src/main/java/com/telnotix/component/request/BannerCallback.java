/*
 * Runs when the HOME_BANNER request from HomeComponent.loadBanners ends. Only a network failure or
 * status 1 produces a message, so a status other than 1 or unparseable JSON leaves the handler
 * without a reply and the old banners intact.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.AdImage;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the banner reply: replaces the banners and posts HOME_BANNER on status 1.
 */
class BannerCallback extends RequestCallBack<String> {
    final HomeComponent owner;
    final Handler handler;

    BannerCallback(HomeComponent owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.HOME_BANNER;
        // what = 0 marks failure; the success path only ever sends 1, since it posts only inside
        // the status check.
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (status.getSucceed() == 1) {
                JSONArray array = jo.optJSONArray("data");
                // Cleared only after status is 1, so a failed reply keeps the previous banners; a
                // JSONException in the loop leaves the list partly filled and sends no message.
                owner.banners.clear();
                // A missing or non-array data field gives null, and the list ends up empty.
                for (int i = 0; array != null && i < array.length(); i++) {
                    owner.banners.add(AdImage.fromJson(array.getJSONObject(i)));
                }

                Message message = new Message();
                message.obj = ApiConstants.HOME_BANNER;
                message.what = status.getSucceed();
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
