/*
 * Reports the result of the device-token registration sent by
 * SettingsComponent.registerDeviceToken. Every reply that parses is passed on, so the handler sees
 * a server rejection as well as a success. A transport failure posts what = 0. A body that is not
 * valid JSON posts nothing.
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

class DeviceTokenCallback extends RequestCallBack<String> {
    private final Handler handler;
    /**
     * Kept for the owning component. The reply is reported only through the handler.
     */
    SettingsComponent owner;

    DeviceTokenCallback(SettingsComponent owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.DEVICE_TOKEN;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        try {
            Logger.debug("device_token返回值==" + responseinfo.result);
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            ResponseStatus responsestatus = ResponseStatus.fromJson(jsonobject.optJSONObject("status"));
            Message message = new Message();
            message.obj = ApiConstants.DEVICE_TOKEN;
            // what carries the server's succeed value as is, with no check for 1. A rejection
            // therefore arrives as whatever value the server sent.
            message.what = responsestatus.getSucceed();
            handler.sendMessage(message);

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
