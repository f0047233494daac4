/*
 * Receives the reply to a delete posted by PagedListRequest.deleteRecord and reports it to the
 * caller's Handler as a Message whose obj is the delete API name. The owner's loading dialog is
 * dismissed first on both HTTP outcomes. what is 0 on a transport failure and 1 on a reply whose
 * status succeeded.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteRecordCallback extends RequestCallBack<String> {

    final PagedListRequest owner;
    final Handler handler;

    DeleteRecordCallback(PagedListRequest owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The HttpException and its msg text are dropped; the handler only sees what 0.
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.COLLECT_DELETE;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();

        try {
            JSONObject jo = new JSONObject(responseInfo.result);

            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

            // Only a succeeded status sends a message, so a reply with any other status, or one
            // that fails to parse, reaches the handler as nothing at all.
            if (status.getSucceed() == 1) {

                Message msg = new Message();
                msg.obj = ApiConstants.COLLECT_DELETE;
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
