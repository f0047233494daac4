/*
 * Reports the result of an address update to the handler, using owner.defaultPending to choose the
 * message type. When AddressCheckCallback has set the flag before requesting a default address,
 * the result is sent as ADDRESS_CHECK; otherwise it is sent as ADDRESS_UPDATE. The owner's loading
 * dialog is dismissed first on both paths.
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

class StatusUpdateCallback extends RequestCallBack<String> {
    final AddressManager owner;
    final Handler handler;

    StatusUpdateCallback(AddressManager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        // The type is read before the flag is cleared. Swapping these two lines would report
        // ADDRESS_UPDATE even after a pending default request.
        message.obj = owner.defaultPending ? ApiConstants.ADDRESS_CHECK : ApiConstants.ADDRESS_UPDATE;
        owner.defaultPending = false;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // The reply is not routed through handleResponse, so a failure status shows no shared
            // dialog.
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                Message message = new Message();
                // defaultPending is reset here on status 1 and by a network failure. After a
                // failure status it stays true, so the next successful update would be reported as
                // ADDRESS_CHECK.
                if (owner.defaultPending ){
                    message.obj = ApiConstants.ADDRESS_CHECK;
                    owner.defaultPending = false;
                }else{
                    message.obj = ApiConstants.ADDRESS_UPDATE;
                }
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
