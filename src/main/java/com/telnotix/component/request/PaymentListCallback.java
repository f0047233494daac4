/*
 * Handles the first-page reply to PaymentApi.loadPayments. It stores the reply's "paginated" block
 * in api.pagination. On a success status it rebuilds api.payments from the "data" array of
 * AccountRecord items, then posts obj = ApiConstants.PAYMENT_LIST with what = 1. A refused status
 * shows the server's error text and posts nothing.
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

class PaymentListCallback extends RequestCallBack<String> {
	final PaymentApi api;
	final Handler handler;
	
	PaymentListCallback(PaymentApi api, Handler handler) {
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
			
			// Pagination is read before the status check, so it is replaced even when the status
			// reports failure.
			api.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));
			// 处理公共信息
			api.handleResponse(jo);
			
			// 处理业务数据	
			// 处理响应状态		
			ResponseStatus status = ResponseStatus.fromJson(jo
					.optJSONObject("status"));
			if (status.getSucceed() == 1) {// 成功
				
				JSONArray paymentsResources = jo.optJSONArray("data");
				// Cleared before the null and length check, so an empty or missing array leaves
				// payments empty, and the next loadMorePayments then computes ceil(0) + 1 = page
				// 1.
				api.payments.clear();
				if (paymentsResources != null && paymentsResources.length() > 0) {
					for (int i = 0; i < paymentsResources.length(); i++) {
						JSONObject item = paymentsResources.getJSONObject(i);
						AccountRecord payment = AccountRecord.fromJson(item);
						api.payments.add(payment);
					}
				}
				// 余额记录列表成功
				Message message = new Message();
				message.obj = ApiConstants.PAYMENT_LIST;
				// what copies succeed, so it is 1 here; failures reach the handler only through
				// onFailure, with what = 0.
				message.what = status.getSucceed();
				handler.sendMessage(message);
			} else{// 余额记录列表失败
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
		message.obj = ApiConstants.PAYMENT_LIST;
		message.what = 0;
		handler.sendMessage(message);
	}

}
