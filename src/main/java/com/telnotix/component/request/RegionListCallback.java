/*
 * Reads the region-list reply, where regions sit under data.regions rather than directly in
 * "data". On status 1 it replaces AddressManager.regions, possibly with nothing, and sends the
 * handler REGION_LIST with what 1. The owner's loading dialog is dismissed first on both paths,
 * and the reply goes through handleResponse before the status is checked. A network failure sends
 * what 0 and leaves regions unchanged.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.telnotix.hamster.model.Region;
import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the region-list reply into owner.regions.
 */
class RegionListCallback extends RequestCallBack<String> {
    final AddressManager owner;
    final Handler handler;

    RegionListCallback(AddressManager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.REGION_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            owner.handleResponse(jo);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                // optJSONArray gives null when "regions" is absent or not an array, and the check
                // below then leaves the list empty.
                JSONArray data_array = jo.optJSONObject("data").optJSONArray("regions");

                owner.regions.clear();

                if (null != data_array && data_array.length() > 0) {
                    owner.regions.clear();
                    for(int i = 0; i < data_array.length(); i++) {
                        JSONObject item = data_array.getJSONObject(i);
                        Region regionModel = Region.parse(item);
                        owner.regions.add(regionModel);
                    }
                }
                Message message = new Message();
                message.obj = ApiConstants.REGION_LIST;
                message.what = responseStatus.getSucceed();
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A bad item stops parsing with the regions before it kept and no message sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
