/*
 * Fills AddressManager.addresses from an address-list reply and notifies the handler with
 * ADDRESS_LIST. The owner's loading dialog is dismissed first on both paths, and the reply goes
 * through handleResponse for shared error handling. Entries keep the server's order with no
 * default-first sorting or filtering, unlike the address-check reply.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.Address;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressListCallback extends RequestCallBack<String> {
    final AddressManager owner;
    final Handler handler;

    AddressListCallback(AddressManager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // what 0 lets the handler tell a transport failure from success, since success sends what
        // 1.
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.ADDRESS_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // Runs before the status check, so expiry or error dialogs appear even when no message
            // follows.
            owner.handleResponse(jo);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));

            if (responseStatus.getSucceed() == 1) {
                JSONArray data_array = jo.optJSONArray("data");

                // Cleared for any success, so an empty or missing "data" leaves an empty list.
                owner.addresses.clear();
                if (null != data_array && data_array.length() > 0) {
                    for(int i = 0; i < data_array.length(); i++) {
                        JSONObject item = data_array.getJSONObject(i);
                        Address addressModel = Address.parse(item);
                        // Items are appended in array order exactly as parsed.
                        owner.addresses.add(addressModel);
                    }
                }

                // Sent when the status code is 1, with what set to that code. Other statuses and
                // JSON errors send nothing; a network failure sends what 0.
                Message message = new Message();
                message.obj = ApiConstants.ADDRESS_LIST;
                message.what = responseStatus.getSucceed();
                Logger.debug("=====addressmodel运行======");
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Bad JSON, or a non-object array item, ends up here after the list may already be
            // cleared or partly filled, and no message is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

}
