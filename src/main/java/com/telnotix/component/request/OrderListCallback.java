/*
 * Turns the reply to OrderRequest.loadOrders into the owner's first page of orders. The parsed
 * body is kept on the owner, and on a successful status owner.orders and owner.pagination are
 * rebuilt from it before the handler is told. OrderMoreCallback later appends to the same list and
 * replaces the same pagination, so this reply sets the base that further pages build on. The
 * handler gets an ORDER_LIST message with what = 1 on success and what = 0 on a network failure.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.GOODORDER;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the first page of the order list. A succeed value other than 1 sends no message; a
 * network failure sends what = 0.
 */
class OrderListCallback extends RequestCallBack<String> {
    final OrderRequest owner;
    final Handler handler;

    OrderListCallback(OrderRequest orderrequest, Handler handler)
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
        Logger.log("订单信息返回值=============" + responseinfo.result);
        // The dialog is closed before parsing, so it goes away even when the body cannot be
        // parsed.
        owner.loadingDialog.dismiss();
        try
        {
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            Logger.log("jo的值" + jsonobject.toString());
            // handleResponse and the response field get the parsed reply before the status check,
            // so both are updated even when succeed is not 1.
            owner.handleResponse(jsonobject);
            owner.response = jsonobject;
            ResponseStatus responsestatus = ResponseStatus.fromJson(jsonobject.optJSONObject("status"));
            if (responsestatus.getSucceed() == 1)
            {
                JSONArray jsonarray = jsonobject.optJSONArray("data");
                // the first page replaces the current list
                owner.orders.clear();
                // A missing or empty data array leaves the list empty after the clear. Pagination
                // is still replaced and the handler is still told of success.
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        // If an element is not a JSON object, getJSONObject throws. The catch
                        // below then leaves the orders parsed so far in the list and sends no
                        // message.
                        GOODORDER goodorder = GOODORDER.fromJson(jsonarray.getJSONObject(i));
                        owner.orders.add(goodorder);
                    }
                }
                // Pagination is replaced on each successful reply, whatever the size of the data
                // array.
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
