/*
 * Handles the reply to the first page of goods comments posted by
 * GoodsCommentRequest.loadGoodsComments. On a succeeded status it replaces the owner's comments
 * with the Comment objects parsed from "data", stores the reply's "paginated" object as the
 * owner's pagination, and then sends the caller's Handler a Message whose obj is the comment-list
 * API name and whose what is 1. A transport failure sends the same obj with what 0. The owner's
 * loading dialog is dismissed on both paths, even when it was never shown.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.Comment;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsCommentListCallback extends RequestCallBack<String> {

    final GoodsCommentRequest owner;
    final Handler handler;

    GoodsCommentListCallback(GoodsCommentRequest owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.COMMENT_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();


        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // The owner gets the whole parsed reply before the status is read, so this runs for
            // failed statuses too.
            owner.handleResponse(jo);
            Logger.log(jo.toString());
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

            if (status.getSucceed() == 1) {
                JSONArray array = jo.optJSONArray("data");
                // The list is emptied on every succeeded reply before the array is checked: a
                // missing or empty "data" array leaves zero comments and the handler still gets
                // what 1.
                owner.comments.clear();
                if (array != null && array.length() > 0) {
                    owner.comments.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemJson = array.getJSONObject(i);
                        Comment item = Comment.fromJson(itemJson);
                        owner.comments.add(item);
                    }
                }

                owner.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));

                Message msg = new Message();
                msg.obj = ApiConstants.COMMENT_LIST;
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
