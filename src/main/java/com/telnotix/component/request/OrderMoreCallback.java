/*
 * Handles the reply to OrderRequest.loadMoreOrders, the follow-up page requests made after
 * loadOrders has filled the first page. On success it appends the page's orders to owner.orders,
 * replaces owner.pagination and posts what = 1. A network failure posts what = 0, and a failed
 * status or unparsable body posts nothing. It uses the same ORDER_LIST tag as the first-page
 * callback, so the handler receives both kinds of reply under one tag.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.GOODORDER;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderMoreCallback extends RequestCallBack<String> {
    final OrderRequest owner;
    final Handler handler;

    OrderMoreCallback(OrderRequest orderrequest, Handler handler)
    {
        super();
        owner = orderrequest;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        owner.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.ORDER_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo)
    {
        // The dialog shown by loadMoreOrders is closed on every reply, before any parsing that
        // might throw.
        owner.loadingDialog.dismiss();
        try
        {
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            // The raw reply is stored on the owner whatever its status.
            owner.response = jsonobject;
            ResponseStatus responsestatus = ResponseStatus.fromJson(jsonobject.optJSONObject("status"));
            if (responsestatus.getSucceed() == 1)
            {
                JSONArray jsonarray = jsonobject.optJSONArray("data");
                // further pages are appended to the current list
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    // Nothing is cleared first, so each successful page grows the list.
                    // loadMoreOrders derives the next page number from that size.
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        GOODORDER goodorder = GOODORDER.fromJson(jsonarray.getJSONObject(i));
                        // A non-object element makes getJSONObject throw. The orders added before
                        // it stay in the list, pagination is left as it was and no message is
                        // sent.
                        owner.orders.add(goodorder);
                    }
                }
                // The newest page's pagination replaces the previous one even when the page
                // carried no orders.
                owner.pagination = GoodsPagination.fromJson(jsonobject.optJSONObject("paginated"));
                Message message = new Message();
                message.obj = ApiConstants.ORDER_LIST;
                message.what = responsestatus.getSucceed();
                handler.sendMessage(message);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
