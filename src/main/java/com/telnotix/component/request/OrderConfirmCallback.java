/*
 * Handles the reply to the order-confirm request that OrderRequest.confirmOrder sends. It shares
 * that owner's loading dialog, and each outcome dismisses it before anything else happens. The
 * only thing it passes back is a Message tagged ORDER_CONFIRM, posted to the handler the caller
 * gave confirmOrder.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a successful confirmation to the handler, and a network failure as what = 0. An
 * unsuccessful status and bad JSON end silently.
 */
class OrderConfirmCallback extends RequestCallBack<String> {
    final OrderRequest owner;
    final Handler handler;

    OrderConfirmCallback(OrderRequest orderrequest, Handler handler)
    {
        super();
        owner = orderrequest;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        // The dialog belongs to the owner and was shown by confirmOrder, so a failed request must
        // close it as well as a reply.
        owner.loadingDialog.dismiss();
        Message message = new Message();
        // The endpoint constant goes in obj so the receiving handler can tell this reply apart
        // from the other order replies, which use the same what values.
        message.obj = ApiConstants.ORDER_CONFIRM;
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
        owner.loadingDialog.dismiss();
        try
        {
            // Only the status object is read and any data in the body is ignored. A body that is
            // not JSON throws here and is caught below, after the dialog has already been
            // dismissed.
            ResponseStatus responsestatus = ResponseStatus.fromJson((new JSONObject(responseinfo.result)).optJSONObject("status"));
            if (responsestatus.getSucceed() == 1)
            {
                Message message = new Message();
                message.obj = ApiConstants.ORDER_CONFIRM;
                // Inside this branch succeed is 1, so what is always 1 here.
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
