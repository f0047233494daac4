/*
 * Handles the reply for the first page of messages requested through CommentComponent; the owner's
 * loading dialog is dismissed whichever way the request ends. On success the pagination is
 * replaced along with the items. A status other than 1 or bad JSON sends no message.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ChatMessage;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the first page of messages: on status 1 it swaps owner.items for the reply's data
 * and posts COMMENTS.
 */
class CommentListCallback extends RequestCallBack<String> {

    final CommentComponent owner;
    final Handler handler;

    CommentListCallback(CommentComponent owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.COMMENTS;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();

        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // Runs before the status check, so owner.handleResponse sees failed replies too.
            owner.handleResponse(jo);
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

            if (status.getSucceed() == 1) {
                JSONArray array = jo.optJSONArray("data");
                // Clearing here makes this the first-page callback; CommentMoreCallback keeps the
                // list and appends to it.
                owner.items.clear();
                for (int i = 0; array != null && i < array.length(); i++) {
                    owner.items.add(ChatMessage.fromJson(array.getJSONObject(i)));
                }

                // Pagination is replaced from "paginated"; a missing object passes null to
                // GoodsPagination.fromJson.
                owner.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));

                Message msg = new Message();
                msg.obj = ApiConstants.COMMENTS;
                // Always 1 here, since this branch runs only when the status is 1.
                msg.what = status.getSucceed();
                handler.sendMessage(msg);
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
