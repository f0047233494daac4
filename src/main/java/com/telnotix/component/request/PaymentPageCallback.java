/*
 * Handles the reply to PaymentApi.loadMorePayments. It appends each AccountRecord in the "data"
 * array to api.payments without clearing the list, so records from earlier pages stay and the list
 * size keeps driving the next page number. It also replaces api.pagination with the reply's
 * "paginated" block before the status is checked. Success posts obj = ApiConstants.PAYMENT_LIST,
 * the same value a first-page load posts, with what = 1. A refused status shows the server's error
 * text and posts nothing.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.AccountRecord;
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
 * 余额记录分页
 */
class PaymentPageCallback extends RequestCallBack<String> {
	final PaymentApi api;
	final Handler handler;
	
	PaymentPageCallback(PaymentApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		api.loadingDialog.dismiss();
		try {
			Logger.debug("jo=="+responseInfo.result);
			JSONObject jo = new JSONObject(responseInfo.result);
			
			api.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));
			// 处理公共信息
			api.handleResponse(jo);

			// 处理业务数据	
			// 处理响应状态		
			ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
			
			if (status.getSucceed() == 1) {// 成功
			
				JSONArray paymentsResources = jo.optJSONArray("data");
				// An empty page adds nothing, so the next loadMorePayments computes the same page
				// again; with 20 records it asks for page 3 once more.
				if (paymentsResources != null && paymentsResources.length() > 0) {
					for (int i = 0; i < paymentsResources.length(); i++) {
						JSONObject item = paymentsResources.getJSONObject(i);
						AccountRecord payment = AccountRecord.fromJson(item);
						api.payments.add(payment);
					}
				}
				// 余额记录分页详情成功
				Message message = new Message();
				message.obj = ApiConstants.PAYMENT_LIST;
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
	 * A network failure closes the dialog and posts what = 0 with the same list obj, leaving
	 * payments as it was.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		api.loadingDialog.dismiss();
		Message message = new Message();
		message.obj = ApiConstants.PAYMENT_LIST;
		message.what = 0;
		handler.sendMessage(message);
	}

}
