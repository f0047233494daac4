/*
 * Runs when the CATEGORY request from CategoryComponent.loadCategories ends, alongside
 * KeywordsCallback for the same call. Each posts its own tag, so the handler gets up to two
 * messages per load, and fewer when a reply fails to parse or lacks status 1.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the category-tree reply: replaces the categories and posts CATEGORY on status 1.
 */
class CategoryTreeCallback extends RequestCallBack<String> {
    final CategoryComponent owner;
    final Handler handler;

    CategoryTreeCallback(CategoryComponent owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.CATEGORY;
        // 0 marks a network failure; success sends status.getSucceed(), which is 1 by the check
        // below.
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
                // Clearing after the status check keeps the old tree when the server reports
                // failure; a bad element midway leaves a partial list and sends no message.
                owner.categories.clear();
                // optJSONArray returns null for a missing data field, so the tree just ends up
                // empty.
                for (int i = 0; array != null && i < array.length(); i++) {
                    owner.categories.add(Brand.parse(array.getJSONObject(i)));
                }

                Message message = new Message();
                message.obj = ApiConstants.CATEGORY;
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
