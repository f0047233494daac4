/*
 * Reports the result of a registration check sent by a VerificationClient to the caller's Handler,
 * with obj set to the register-validate API name. what is 1 only when the status succeeded and
 * data.registered is 0. It is 0 when registered is anything else, on a failed status, or on a
 * transport failure. Failures carry an "error_desc" string in the message Bundle: the HTTP message
 * on a transport failure, or the server's error text on a failed status.
 */
package com.telnotix.component.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCheckCallback extends RequestCallBack<String> {

	final VerificationClient owner;
	final Handler handler;

	RegisterCheckCallback(VerificationClient owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Message message = new Message();
		message.obj = ApiConstants.REGISTER_VALIDATE;
		message.what = 0;
		Bundle data = new Bundle();
		// The transport error text goes under the same "error_desc" key as a failed status, so the
		// handler reads both the same way.
		data.putString("error_desc", msg);
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Logger.log("注册信息=="+responseInfo.result);
			JSONObject jo = new JSONObject(responseInfo.result);

			// The owner gets the parsed reply before the status is checked.
			owner.handleResponse(jo);
			ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

			Message msg = new Message();
			msg.obj = ApiConstants.REGISTER_VALIDATE;
			if (status.getSucceed() == 1) {
				JSONObject data = jo.optJSONObject("data");
				// data comes from optJSONObject and is not null-checked, so a success reply without
				// "data" throws a NullPointerException, not a JSONException.
				if (0 == data.getInt("registered")) {
					msg.what = 1;
					handler.sendMessage(msg);
				}else {
					// An already-registered result is reported as what 0, with no error text.
					Logger.log("数据有误");
					msg.what = 0;
					handler.sendMessage(msg);
				}

			} else {
                Logger.log("验证失败");
				msg.what = 0;
				Bundle data = new Bundle();
				data.putString("error_desc",status.getErrorDesc());
				msg.setData(data);
				handler.sendMessage(msg);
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
