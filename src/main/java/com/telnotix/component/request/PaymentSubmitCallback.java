/*
 * Handles the reply to PaymentApi.submitPayment. On a success status it copies account_id and
 * payment_id from data.payment into the api's public fields, then posts obj =
 * ApiConstants.PAYMENT_SUBMIT with what = 1. A refused submit shows the server's error text in a
 * dialog and posts nothing.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the balance-payment submit response.
 */
class PaymentSubmitCallback extends RequestCallBack<String> {
	final PaymentApi api;
	final Handler handler;
	
	PaymentSubmitCallback(PaymentApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The dialog is closed before parsing, so it goes away on every outcome of a reply.
		api.loadingDialog.dismiss();
		try {
			Logger.debug("jo=="+responseInfo.result);
			JSONObject jo = new JSONObject(responseInfo.result);
			
			// 处理公共信息
			api.handleResponse(jo);
			
		
			// 处理业务数据	
			// 处理响应状态		
			ResponseStatus status = ResponseStatus.fromJson(jo
					.optJSONObject("status"));
			if (status.getSucceed() == 1) {// 成功
				JSONObject job = jo.optJSONObject("data");
				JSONObject payment = job.optJSONObject("payment");
				// Both ids are stored before sendMessage, so a handler reacting to what = 1 finds
				// them set; optString hands back numeric ids as text.
				api.accountId = payment.optString("account_id");
				api.paymentId = payment.optString("payment_id");
				Message message = new Message();
				message.obj = ApiConstants.PAYMENT_SUBMIT;
				message.what = status.getSucceed();
				handler.sendMessage(message);
			} else{
				// The dialog text comes from the status object's error description, so its wording
				// is the server's.
				new MessageDialog(api.context, status.getErrorDesc()).showMessage();
			}
			
		} 
		catch (JSONException e) {
			// Unparseable JSON is only printed. There is no dialog and no message.
			e.printStackTrace();
		}
	}

	/**
	 * A network failure closes the dialog and sends what = 0.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		api.loadingDialog.dismiss();
		Message message = new Message();
		message.obj = ApiConstants.PAYMENT_SUBMIT;
		message.what = 0;
		handler.sendMessage(message);
	}

}
