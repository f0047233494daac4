/*
 * Receives the answer to a cancel request sent by PaymentApi.cancelPayment and reports it to the
 * caller's Handler. Both outcomes first close the api's shared loading dialog. A success status
 * posts a message whose obj is ApiConstants.PAYMENT_CANCEL and whose what is 1, while a refused
 * cancel only shows a dialog and posts nothing.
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

class CancelPaymentCallback extends RequestCallBack<String> {
	final PaymentApi api;
	final Handler handler;
	
	CancelPaymentCallback(PaymentApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Dismissed before parsing, so the dialog also closes when the body is not valid JSON.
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

				Message message = new Message();
				// obj repeats the request path so one handler can tell which request answered, and
				// what copies the succeed value, which is 1 on this branch.
				message.obj = ApiConstants.PAYMENT_CANCEL;
				message.what = status.getSucceed();
				handler.sendMessage(message);
			} else{
				new MessageDialog(api.context, "取消失败！").showMessage();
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
		message.obj = ApiConstants.PAYMENT_CANCEL;
		message.what = 0;
		handler.sendMessage(message);
	}

}
