/*
 * Fills the owner's goods comment list from a comment-list reply. The loading dialog is closed
 * first on both outcomes. When the status succeed value is 1, each element of "data" is parsed
 * with Comment.fromJson and added to owner.comments. The paging info is then replaced from
 * "paginated", and a Message with obj ApiConstants.GOODS_COMMENTS and what = 1 is posted. Comments
 * are added to the list, never replacing it, so the list grows page by page.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.Comment;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemListCallback extends RequestCallBack<String> {
    private final Handler handler;
    private final GoodsCommentRequest owner;

    ItemListCallback(GoodsCommentRequest owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * A network failure closes the dialog and sends what = 0.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.GOODS_COMMENTS;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {

        // The dialog is dismissed before parsing, so it closes even when the body turns out to be
        // malformed.
        owner.loadingDialog.dismiss();
        try {
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            ResponseStatus responsestatus = ResponseStatus.fromJson(jsonobject.optJSONObject("status"));
            if (responsestatus.getSucceed() == 1) {
                JSONArray jsonarray = jsonobject.optJSONArray("data");
                // A missing or empty data array adds nothing, but the paging update and the
                // success message still happen.
                if (jsonarray != null && jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // getJSONObject throws if an element is not an object. That ends the loop
                        // early: comments already added stay in the list, and no message is sent.
                        Comment comment = Comment.fromJson(jsonarray.getJSONObject(i));
                        owner.comments.add(comment);
                    }
                }

                // The paging info is taken from the "paginated" key, not "pagination".
                owner.pagination = GoodsPagination.fromJson(jsonobject.optJSONObject("paginated"));
                Message message = new Message();
                message.obj = ApiConstants.GOODS_COMMENTS;
                message.what = responsestatus.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }

    }
}
