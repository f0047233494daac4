/*
 * Handles the reply to RegisterApi.register. On a success status it parses the session and user
 * from the "data" object, saves uid, sid, user name and level into the api's "userInfo"
 * preferences, and posts obj = ApiConstants.REGISTER with what = 1. Unlike the payment callbacks,
 * it also posts a refused registration to the handler. A network failure closes the dialog and
 * posts what = 0.
 */
package com.telnotix.component.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.hamster.model.UserInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback extends RequestCallBack<String> {
	final RegisterApi api;
	final Handler handler;

	RegisterCallback(RegisterApi api, Handler handler) {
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
		String res = responseInfo.result;
		// the body carries the session id, so only its length is logged
		Logger.debug("注册输入密码，邮箱后的返回值====" + (res == null ? 0 : res.length()));
		try {
			JSONObject jo = new JSONObject(res);

			// 处理公共信息
			api.handleResponse(jo);

			// 处理业务数据
			// 处理响应状态
			ResponseStatus status = ResponseStatus.fromJson(jo
					.optJSONObject("status"));
			if (status.getSucceed() == 1) {// 注册信息填写正确
				JSONObject dataResources = jo.optJSONObject("data");
				UserSession session = UserSession
						.fromJson(dataResources.optJSONObject("session"));
				UserInfo user = UserInfo.fromJson(dataResources.optJSONObject("user"));
				// The four values are written through the api's shared editor and saved by
				// commit() before the message goes out, so the handler can read them from the
				// preferences.
				api.prefsEditor.putString("uid", session.uid);
				api.prefsEditor.putString("sid", session.sid);
				api.prefsEditor.putString("uname", user.getName());
				api.prefsEditor.putString("level",user.getLevel());
				api.prefsEditor.commit();
				Message message = new Message();
				message.obj = ApiConstants.REGISTER;
				message.what = status.getSucceed();
				handler.sendMessage(message);
			} else {
				// A refused registration is reported with the server's error text under
				// "error_desc".
				Message message = new Message();
				message.obj = ApiConstants.REGISTER;
				// what carries the server's succeed value as is, so the handler tells success from
				// refusal by comparing it with 1.
				message.what = status.getSucceed();
				Bundle data = new Bundle();
				data.putString("error_desc", status.getErrorDesc());
				message.setData(data);
				handler.sendMessage(message);
			}

		} catch (JSONException e) {
			// Unparseable JSON is only printed; the dialog is already closed, but the handler gets
			// no message.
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
		message.obj = ApiConstants.REGISTER;
		message.what = 0;
		handler.sendMessage(message);
	}

}
