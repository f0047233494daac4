/*
 * Handles the reply to PaymentApi.submitRecharge. A success status stores the reply's "data" value
 * as text in api.resultText and posts obj = ApiConstants.RECHARGE_SUBMIT with what = 1. A refused
 * recharge shows the server's error text and posts nothing.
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

class RechargeCallback extends RequestCallBack<String> {
	final PaymentApi api;
	final Handler handler;
	
	RechargeCallback(PaymentApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Closed before parsing, so neither a JSON error nor a refused status leaves it showing.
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
				// optString turns whatever "data" holds into a string, so an object reply reaches
				// resultText as its JSON text; the caller reads it after the message arrives.
				api.resultText = jo.optString("data");
				// 充值请求成功
				Message message = new Message();
				message.obj = ApiConstants.RECHARGE_SUBMIT;
				message.what = status.getSucceed();
				handler.sendMessage(message);
			} else{// 充值请求失败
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
		message.obj = ApiConstants.RECHARGE_SUBMIT;
		message.what = 0;
		handler.sendMessage(message);
	}

}
