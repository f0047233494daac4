/*
 * Handles the reply to PaymentApi.queryPayment. A success status parses data.payment into
 * api.paymentInfo, then posts obj = ApiConstants.PAYMENT_QUERY with what = 1. A refused query
 * shows the server's error text in a dialog and posts nothing, so the handler hears only of
 * success or of a network failure.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.PaymentDetail;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentDetailCallback extends RequestCallBack<String> {
	final PaymentApi api;
	final Handler handler;
	
	PaymentDetailCallback(PaymentApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Closed first so that neither a parse error nor a refused status leaves the dialog open.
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
				
				JSONObject data = jo.optJSONObject("data");
				// paymentInfo is overwritten before the message is sent, so the handler can read
				// it as soon as it receives what = 1.
				api.paymentInfo = PaymentDetail.fromJson(data.optJSONObject("payment"));
				// 查询余额记录詳情 成功
				Message message = new Message();
				message.obj = ApiConstants.PAYMENT_QUERY;

				message.what = status.getSucceed();
				handler.sendMessage(message);
				
			} else{
				new MessageDialog(api.context, status.getErrorDesc()).showMessage();
			}
			
		} 
		catch (JSONException e) {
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
		message.obj = ApiConstants.PAYMENT_QUERY;
		message.what = 0;
		handler.sendMessage(message);
	}

}
