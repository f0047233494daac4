/*
 * Turns the reply to a comment-create request into a Message for the caller's Handler, with obj
 * set to ApiConstants.GOODS_COMMENT_CREATE. A transport failure posts what = 0. A reply whose
 * status succeed value is 1 posts what = 1. Any other status, or a body that is not valid JSON,
 * posts nothing, so the handler gets no reply for that request.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CommentCallback extends RequestCallBack<String> {
    private final Handler handler;
    private final GoodsCommentRequest owner;

    CommentCallback(GoodsCommentRequest owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The failure message has the same obj key as the success message, so the handler tells
        // the two apart only by what.
        Message message = new Message();
        message.obj = ApiConstants.GOODS_COMMENT_CREATE;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        Logger.info("=提交评论的返回值==========" + responseinfo.result);

        try {
            JSONObject json = new JSONObject(responseinfo.result);
            ResponseStatus responsestatus = ResponseStatus.fromJson(json.optJSONObject("status"));

            // Only a succeed value of 1 produces a message, so in practice what is always 1 here.
            if (responsestatus.getSucceed() == 1) {
                Message message = new Message();
                message.obj = ApiConstants.GOODS_COMMENT_CREATE;
                message.what = responsestatus.getSucceed();
                handler.sendMessage(message);
            }

        } catch (JSONException e) {
            // A malformed body is only logged, and no message follows.
            e.printStackTrace();
        }

    }
}
