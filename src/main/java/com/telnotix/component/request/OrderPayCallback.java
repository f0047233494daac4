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
    public void onFailure(HttpException httpexception, String s)
    {
        Logger.log("支付接口失败");
        owner.loadingDialog.dismiss();
        owner.errorMessage = s;
        Message message = new Message();
        message.obj = ApiConstants.ORDER_PAY;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long l, long l1, boolean flag)
    {
        super.onLoading(l, l1, flag);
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
            owner.paymentResponse = jsonobject;
            // fromJsonWithError also reads the error code and description that the payment_error
            // branch below depends on.
            ResponseStatus responsestatus = ResponseStatus.fromJsonWithError(jsonobject.optJSONObject("status"));
            if (responsestatus.getSucceed() == 1)
            {
                // If "data" or "payment" is missing, this throws a NullPointerException, which the
                // JSONException catch does not handle.
                JSONObject jsonobject2 = jsonobject.optJSONObject("data").optJSONObject("payment");
                owner.payName = jsonobject2.optString("pay_name");
                owner.payCode = jsonobject2.optString("pay_code");
                // the remaining fields depend on the payment method
                if ("pay_alipay".equals(owner.payCode))
                {
                    owner.subject = jsonobject2.optString("subject");
                    owner.partner = jsonobject2.optString("partner");
                    owner.orderAmount = jsonobject2.optString("order_amount");
                    owner.sellerId = jsonobject2.optString("seller_id");
                    owner.notifyUrl = jsonobject2.optString("notify_url");
                    owner.payOrderSn = jsonobject2.optString("pay_order_sn");
                    owner.payOnline = jsonobject2.optString("pay_online");
                }
                else if ("pay_upmp".equals(owner.payCode))
                {
                    owner.upmpTn = jsonobject2.optString("pay_upmp_tn");
                }
                else if ("pay_bank".equals(owner.payCode))
                {
                    owner.payOnline = jsonobject2.optString("pay_online");
                }
                else if ("pay_balance".equals(owner.payCode))
                {
                    owner.payStatus = jsonobject2.optString("pay_status");
                    owner.errorMessage = jsonobject2.optString("error_message");
                    owner.userMoney = jsonobject2.optString("user_money");
                }
                Message message = new Message();
                message.obj = ApiConstants.ORDER_PAY;
                message.what = responsestatus.getSucceed();
                handler.sendMessage(message);
            }
            else if (responsestatus.getSucceed() == 0 && "payment_error".equals(responsestatus.getErrorCode()))
            {
                Message message1 = new Message();
                owner.errorMessage = responsestatus.getErrorDesc();
                message1.obj = ApiConstants.ORDER_PAY;
                message1.what = responsestatus.getSucceed();
                handler.sendMessage(message1);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
