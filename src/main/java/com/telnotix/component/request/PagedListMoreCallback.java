/*
 * Handles the reply to PagedListRequest.loadNextPage by appending and never clearing: each
 * CollectItem parsed from "data" is added after the items already held, so items.size() keeps
 * growing and drives the next page number the request computes. The reply's pagination replaces
 * the owner's. The caller's Handler gets the same collect-list obj and what values as from
 * PagedListCallback, so the message alone does not tell a first page from a later one.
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

class PagedListMoreCallback extends RequestCallBack<String> {

    final PagedListRequest owner;
    final Handler handler;

    PagedListMoreCallback(PagedListRequest owner, Handler handler) {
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
            owner.handleResponse(jo);
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

            if (status.getSucceed() == 1) {
                JSONArray array = jo.optJSONArray("data");

                // A missing or empty array adds nothing, yet pagination is still replaced and what
                // 1 is still sent, so items.size() stays the same and the next call asks for that
                // same page again.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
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
