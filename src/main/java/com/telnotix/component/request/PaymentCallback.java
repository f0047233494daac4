/*
 * Sorts the payment methods in a payment reply into the owner's lists. Each method goes into
 * payments and then into enabledPayments or disabledPayments. A method also goes into
 * rechargePayments when it is not cash on delivery and its pay code is not "pay_balance". The
 * lists are only added to here, never cleared. No Handler is told anything, so callers see the
 * result only through these lists.
 */
package com.telnotix.component.request;

import com.telnotix.hamster.model.PaymentMethod;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentCallback extends RequestCallBack<String>
{
    private final SettingsComponent owner;

    PaymentCallback(SettingsComponent component)
    {
        owner = component;
    }

    /**
     * A transport failure does nothing. All payment lists keep their current contents.
     */
    @Override
    public void onFailure(HttpException error, String msg)
    {


    }
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            ResponseStatus responseStatus = ResponseStatus.fromJson(jsonObject.optJSONObject("status"));
            Logger.info("获取支付方式的返回值=="+jsonObject.toString());
            if (responseStatus.getSucceed() == 1)
            {
                // The methods are read from data.payment.
                JSONArray jsonarray = jsonObject.optJSONObject("data").optJSONArray("payment");

                if (jsonarray != null && jsonarray.length() > 0)
                {
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        PaymentMethod paymentMethod=PaymentMethod.fromJson(jsonarray.optJSONObject(i));
                        owner.payments.add(paymentMethod);

                        // Only the exact string "1" counts as enabled. For example, "0", "true" or
                        // a missing value all go to disabledPayments.
                        if ("1".equals(paymentMethod.getEnabled()))
                        {
                            owner.enabledPayments.add(paymentMethod);
                        }
                        else
                        {
                            owner.disabledPayments.add(paymentMethod);
                        }
                        // Cash on delivery ("1") and the "pay_balance" code are both kept out of
                        // the recharge list. A non-COD method with any other code, enabled or not,
                        // goes in.
                        if (!"1".equals(paymentMethod.getIsCod()))
                        {
                            if (!"pay_balance".equals(paymentMethod.getPayCode()))
                            {
                                Logger.info(paymentMethod.getPayCode());
                                owner.rechargePayments.add(paymentMethod);
                            }
                        }
                    }

                    Logger.info("Rechargepaymentlist=="+owner.rechargePayments.size());
                }



            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
