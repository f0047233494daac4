/*
 * Reports the result of an address status request to the handler and stores nothing.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notifies the handler with ADDRESS_STATUS when the status code is 1, and with what 0 on a network
 * failure. Any other status or bad JSON sends nothing.
 */
class StatusCallback extends RequestCallBack<String> {
    final AddressManager owner;
    final Handler handler;

    StatusCallback(AddressManager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The dialog is dismissed before messaging, so it is already closed when the handler runs.
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.ADDRESS_STATUS;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // handleResponse is not called, so error codes and session expiry in this reply raise
            // no shared dialogs.
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));

            if (responseStatus.getSucceed() == 1) {
                Message message = new Message();
                message.obj = ApiConstants.ADDRESS_STATUS;
                message.what = responseStatus.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, after the dialog has been dismissed.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
