/*
 * Runs when the SEARCH_KEYWORDS request from CategoryComponent.loadCategories ends and reports
 * separately from the category tree; the handler tells the two apart by tag. Unlike the tree
 * callback it keeps plain strings, read straight from the array.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the hot search words reply: replaces the keywords and posts SEARCH_KEYWORDS on status 1.
 */
class KeywordsCallback extends RequestCallBack<String> {
    final CategoryComponent owner;
    final Handler handler;

    KeywordsCallback(CategoryComponent owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.SEARCH_KEYWORDS;
        message.what = 0;
        // what = 0 comes only from a network failure; a status other than 1 or bad JSON sends no
        // message at all.
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (status.getSucceed() == 1) {
                JSONArray array = jo.optJSONArray("data");
                // Cleared only once status is 1, so a failed reply keeps the old words.
                owner.keywords.clear();
                for (int i = 0; array != null && i < array.length(); i++) {
                    // getString coerces a number element such as 5 into "5".
                    owner.keywords.add(array.getString(i));
                }

                Message message = new Message();
                message.obj = ApiConstants.SEARCH_KEYWORDS;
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
