/*
 * Handles the reply to RegisterApi.loadSettings. It fills the api's shared fieldList with
 * RegisterField entries parsed from the "data" array, then tells the Handler with obj set to
 * ApiConstants.FIELD_LIST. No dialog is touched, which matches loadSettings, since it shows none.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.RegisterField;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FieldListCallback extends RequestCallBack<String> {
	final RegisterApi api;
	final Handler handler;

	FieldListCallback(RegisterApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject jo = new JSONObject(responseInfo.result);

			// 处理业务数据
			// 处理响应状态
			ResponseStatus status = ResponseStatus.fromJson(jo
					.optJSONObject("status"));
			if (status.getSucceed() == 1) {// 成功
				JSONArray dataResources = jo.optJSONArray("data");
				// The old list is cleared only when the reply carries at least one field, so an
				// empty or absent array leaves the previous fields in place while still reporting
				// success.
				if (dataResources != null && dataResources.length() > 0) {
					api.fieldList.clear();
					for (int i = 0; i < dataResources.length(); i++) {
						JSONObject item = dataResources.getJSONObject(i);
						RegisterField field = RegisterField.fromJson(item);
						api.fieldList.add(field);
					}
				}
				// 列表成功
				Message message = new Message();
				message.obj = ApiConstants.FIELD_LIST;
				message.what = status.getSucceed();
				handler.sendMessage(message);
			} else if (status.getErrorCode() == 11) {
				Message message = new Message();
				message.obj = ApiConstants.FIELD_LIST;
				message.what = status.getErrorCode();
				handler.sendMessage(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A network failure sends what = 0; this request has no dialog to close.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		Message message = new Message();
		message.obj = ApiConstants.FIELD_LIST;
		message.what = 0;
		handler.sendMessage(message);
	}

}
