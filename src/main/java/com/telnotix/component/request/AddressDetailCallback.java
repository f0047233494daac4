/*
 * Handles the address-detail reply for AddressManager. On status 1 it parses the "data" object
 * into owner.currentAddress and sends the handler an ADDRESS_DETAIL message with what 1. A network
 * failure sends what 0, while any other status or malformed JSON sends nothing. The owner's
 * loading dialog is dismissed first on both the success and failure paths.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.Address;
import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

class AddressDetailCallback extends RequestCallBack<String> {
    final AddressManager owner;
    final Handler handler;

    AddressDetailCallback(AddressManager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.ADDRESS_DETAIL;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // handleResponse is not called here, so session expiry and error codes in this reply
            // raise no shared dialogs.
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                // currentAddress is assigned before the message is sent, so the handler can read
                // it as soon as the message arrives.
                owner.currentAddress = Address.parse(jo.optJSONObject("data"));

                Message message = new Message();
                message.obj = ApiConstants.ADDRESS_DETAIL;
                message.what = responseStatus.getSucceed();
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
