/*
 * Handles the reply to PagedListRequest.loadFirstPage. On a succeeded status it replaces the
 * owner's items with the CollectItem objects parsed from the "data" array, stores the "paginated"
 * object as the owner's pagination, and sends the caller's Handler a Message with obj set to the
 * collect-list API name and what 1. A transport failure dismisses the dialog and sends the same
 * obj with what 0.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.CollectItem;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PagedListCallback extends RequestCallBack<String> {

    final PagedListRequest owner;
    final Handler handler;

    PagedListCallback(PagedListRequest owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.COLLECT_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.loadingDialog.dismiss();

        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            Logger.log(jo.toString());
            // handleResponse gets the parsed reply before the status is read, so it runs for
            // failed statuses too.
            owner.handleResponse(jo);
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

            if (status.getSucceed() == 1) {
                JSONArray array = jo.optJSONArray("data");
                // Clearing happens on every succeeded reply before the array is checked: a missing
                // or empty "data" array leaves items empty and still reports what 1.
                owner.items.clear();
                if (array != null && array.length() > 0) {
                    owner.items.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an entry is not an object; the catch then leaves
                        // items partly filled and sends no message.
                        JSONObject itemJson = array.getJSONObject(i);
                        CollectItem item = CollectItem.parse(itemJson);
                        owner.items.add(item);
                    }
                }

                owner.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));

                Message msg = new Message();
                msg.obj = ApiConstants.COLLECT_LIST;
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
