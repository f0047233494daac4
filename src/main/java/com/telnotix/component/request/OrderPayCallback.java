/*
 * Reads the reply to the ORDER_PAY request that OrderRequest.loadOrderDetail sends, and copies its
 * payment details into public fields on the owner for the handler's code to read after the message
 * arrives. The full reply is kept in paymentResponse, and payName and payCode are always read on
 * success. Which other fields are filled depends on payCode. Fields not set by the chosen branch
 * keep whatever an earlier reply left in them.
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

/**
 * Parses the ORDER_PAY reply into the payment fields of the owner. Success sends what = 1. A
 * "payment_error" failure or a network failure sends what = 0 with errorMessage set. Any other
 * failure sends nothing.
 */
class OrderPayCallback extends RequestCallBack<String> {
    final OrderRequest owner;
    final Handler handler;

    OrderPayCallback(OrderRequest orderrequest, Handler handler)
    {
        super();
        owner = orderrequest;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        Logger.log("支付接口失败");
        owner.loadingDialog.dismiss();
        // The library's failure message is kept in errorMessage so the handler can show it on what
        // = 0.
        owner.errorMessage = msg;
        Message message = new Message();
        message.obj = ApiConstants.ORDER_PAY;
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
        Logger.log("order_pay================" + responseinfo.result);
        try
        {
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            Logger.log("order_pay返回值====" + jsonobject.toString());
            // Stored before the status is checked, so paymentResponse also holds failed replies.
            owner.paymentResponse = jsonobject;
            ResponseStatus responsestatus = ResponseStatus.fromJson(jsonobject.optJSONObject("status"));
            if (responsestatus.getSucceed() == 1)
            {
                // The payment object sits two levels down, under data, and its fields are read
                // with optString, so a missing key yields an empty string rather than an
                // exception.
                JSONObject payment = jsonobject.optJSONObject("data").optJSONObject("payment");
                owner.payName = payment.optString("pay_name");
                // payCode is stored first because the branches below are chosen by comparing
                // against it. A value matching none of the four codes fills only payName and
                // payCode.
                owner.payCode = payment.optString("pay_code");
                // the remaining fields depend on the payment method
                if ("pay_alipay".equals(owner.payCode))
                {
                    owner.subject = payment.optString("subject");
                    owner.partner = payment.optString("partner");
                    owner.orderAmount = payment.optString("order_amount");
                    owner.sellerId = payment.optString("seller_id");
                    owner.notifyUrl = payment.optString("notify_url");
                    owner.payOrderSn = payment.optString("pay_order_sn");
                    // payOnline is set both here and in the pay_bank branch, so it reflects
                    // whichever of those two methods replied last.
                    owner.payOnline = payment.optString("pay_online");
                }
                else if ("pay_upmp".equals(owner.payCode))
                {
                    // For pay_upmp the only extra field is the pay_upmp_tn value.
                    owner.upmpTn = payment.optString("pay_upmp_tn");
                }
                else if ("pay_bank".equals(owner.payCode))
                {
                    owner.payOnline = payment.optString("pay_online");
                }
                else if ("pay_balance".equals(owner.payCode))
                {
                    owner.payStatus = payment.optString("pay_status");
                    // For pay_balance, errorMessage comes from the payment object even though the
                    // status succeeded. It replaces any text an earlier failure left there.
                    owner.errorMessage = payment.optString("error_message");
                    owner.userMoney = payment.optString("user_money");
                }
                Message message = new Message();
                message.obj = ApiConstants.ORDER_PAY;
                message.what = responsestatus.getSucceed();
                // Only reached with succeed equal to 1, so what is 1.
                handler.sendMessage(message);
            }
            else if (responsestatus.getSucceed() == 0 && "payment_error".equals(responsestatus.getErrorCode()))
            {
                Message message = new Message();
                // errorMessage is set before sending, so it is ready when the handler reads it. In
                // this branch succeed is 0, so what below is 0, the same value onFailure uses.
                owner.errorMessage = responsestatus.getErrorDesc();
                message.obj = ApiConstants.ORDER_PAY;
                message.what = responsestatus.getSucceed();
                handler.sendMessage(message);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
