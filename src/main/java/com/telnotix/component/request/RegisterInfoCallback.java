/*
 * Reports the result of a registration-info request from a VerificationClient to the caller's
 * Handler, with obj set to the register-info API name and three what codes. what is 1 when the
 * status succeeded and data.registered is 1, and 0 when it succeeded with any other registered
 * value. It is 2 on a transport failure or a failed status. A failed status also shows a centered
 * MessageDialog with the server's error text.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterInfoCallback extends RequestCallBack<String> {

	final VerificationClient owner;
	final Handler handler;

	RegisterInfoCallback(VerificationClient owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Message message = new Message();
		message.obj = ApiConstants.REGISTER_INFO;
		message.what = 2;
		handler.sendMessage(message);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Logger.log("注册信息返回值(原始值)=="+responseInfo.result);
		try {
			JSONObject jo = new JSONObject(responseInfo.result);
			Logger.log("注册信息返回值（JSON）=="+jo.toString());
			owner.handleResponse(jo);
			ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

			Message msg = new Message();
			msg.obj = ApiConstants.REGISTER_INFO;
			if (status.getSucceed() == 1) {
				JSONObject data = jo.optJSONObject("data");
				// A succeeded reply without "data" is only logged and sends no message at all.
				if (data == null){
					Logger.log("注册信息返回值错误");
				}else {
					// getInt throws if registered is missing or not a number; the catch then sends
					// nothing.
					if (1 == data.getInt("registered")) {
						msg.what = 1;
					}else {
						msg.what = 0;
					}
					handler.sendMessage(msg);
				}


			} else {
				// The handler is told first, then an error dialog built on owner.context shows
				// the server's error text.
				msg.what = 2;
				handler.sendMessage(msg);
				Logger.log("获取验证码异常");
				MessageDialog msgDialog = new MessageDialog(owner.context,
						status.getErrorDesc());
				msgDialog.setGravity(Gravity.CENTER, 0, 0);
				msgDialog.show();
			}



		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
