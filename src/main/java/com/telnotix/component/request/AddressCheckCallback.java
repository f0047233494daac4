/*
 * Handles the address-check reply for AddressManager. It dismisses the owner's loading dialog,
 * rebuilds owner.addresses from the "data" array with default addresses at the front, and tells
 * the handler with a Message whose obj is ADDRESS_CHECK. When the rebuilt list is non-empty but
 * holds no default, it sends no message. Instead it sets owner.defaultPending and asks
 * owner.setDefaultAddress to make the first address the default. The outcome is then reported
 * through that flag, which StatusUpdateCallback turns into an ADDRESS_CHECK message.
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

class AddressCheckCallback extends RequestCallBack<String> {
    final AddressManager owner;
    final Handler handler;

    AddressCheckCallback(AddressManager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The dialog is closed before the handler is told, and a network failure reports what 0.
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.ADDRESS_CHECK;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();

        try {
            Logger.debug("jo==" + responseInfo.result);
            JSONObject jo = new JSONObject(responseInfo.result);
            // handleResponse runs before the status check, so session-expiry handling and shared
            // error dialogs happen for every parsed reply. When the status is not 1, no message is
            // sent at all.
            owner.handleResponse(jo);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                JSONArray data_array = jo.optJSONArray("data");
                // Cleared for any success, so an empty or missing array leaves an empty list and
                // goes straight to the else branch.
                owner.addresses.clear();
                if (null != data_array && data_array.length() > 0) {
                    for (int i = 0; i < data_array.length(); i++) {
                        JSONObject item = data_array.getJSONObject(i);
                        Address addressModel = Address.parse(item);

                        // Each default address is inserted at index 0. With several defaults, the
                        // last one parsed ends up first: defaults A then B give [B, A, ...].
                        if (addressModel.getIsDefault()==1) {//是默认地址
                            owner.addresses.add(0, addressModel);
                        }else{
                            // Non-default entries whose detail is the literal text "null" are
                            // dropped. Default entries are kept whatever their detail holds.
                            if (!addressModel.getAddressDetail().equals("null")) {
                                owner.addresses.add(addressModel);
                            }
                        }
                    }

                    //没有默认地址时，将第一个地址设为默认
                    if (owner.addresses.size() > 0) {
                        // s counts the entries seen without a default. The loop returns on the
                        // first default it finds, so reaching the check below means s equals the
                        // list size. For example, three non-default addresses give s = 3.
                        int s = 0;
                        for (int i = 0; i < owner.addresses.size(); i++) {
                            if (owner.addresses.get(i).getIsDefault() == 1) {

                                Message message = new Message();
                                message.obj = ApiConstants.ADDRESS_CHECK;
                                message.what = responseStatus.getSucceed();
                                handler.sendMessage(message);
                                return;
                            } else {
                                s++;
                                continue;
                            }

                        }
                        if (s == owner.addresses.size()) {
                            // The flag must be set before the request goes out, so that
                            // StatusUpdateCallback reports the reply as ADDRESS_CHECK instead of
                            // ADDRESS_UPDATE.
                            owner.defaultPending = true;
                            owner.setDefaultAddress(owner.addresses.get(0).getId() + "", handler);
                            return;
                        }
                    } else {
                        // Reached when every parsed entry was non-default with detail "null", so
                        // the list stayed empty.
                        Message message = new Message();
                        message.obj = ApiConstants.ADDRESS_CHECK;
                        message.what = responseStatus.getSucceed();
                        handler.sendMessage(message);
                    }
                } else {


                    Message message = new Message();
                    message.obj = ApiConstants.ADDRESS_CHECK;
                    message.what = responseStatus.getSucceed();
                    handler.sendMessage(message);
                    return;

                }
            }
        } catch (JSONException e) {
            // A malformed reply, or a non-object item, is only printed. The handler gets no
            // message, and owner.addresses may already be cleared or partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
