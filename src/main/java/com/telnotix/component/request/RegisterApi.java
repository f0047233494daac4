/*
 * Sends the two requests of user registration: loadSettings fetches the list of extra registration
 * fields, and register posts the name, password, email, udid and filled-in fields. Both first make
 * sure the shared DeviceConfig carries an app version and the platform. Each then posts one "json"
 * body parameter to the server base URL plus the ApiConstants path. Replies go to
 * FieldListCallback, which fills fieldList, and to RegisterCallback, which writes the new session
 * into the "userInfo" preferences through prefsEditor.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.telnotix.component.view.LoadingDialog;
import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.model.DeviceConfig;
import com.telnotix.hamster.model.RegisterField;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.AppInfoUtils;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApi extends BaseApiClient {

	public ArrayList<RegisterField> fieldList = new ArrayList<RegisterField>();

	private SharedPreferences prefs;
	/**
	 * Package-private and created once in the constructor, so RegisterCallback can write and
	 * commit the session values through it.
	 */
	SharedPreferences.Editor prefsEditor;

	public ResponseStatus status;

	public LoadingDialog loadingDialog;

	public RegisterApi(Context context) {
		super(context);
		// NEW LOADING PANEL
		loadingDialog = LoadingDialog.create(context);
		Resources resources = AppResources.getResources(context);
		loadingDialog.setMessage(resources.getString(R.string.loading));
		prefs = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * 注册输入密码、邮箱
	 */
	public void register(String name,String udid,String password, String email,
			JSONArray field_array, final Handler handler) {
		String path = ApiConstants.REGISTER;

		DeviceConfig sconfig = DeviceConfig.getInstance();
		// When either value is empty, both are filled: the version name comes from
		// AppInfoUtils.getVersionName and the platform is set to "android".
		if (TextUtils.isEmpty(sconfig.getAppVersion())
				|| TextUtils.isEmpty(sconfig.getPlatform())) {
			String v = AppInfoUtils.getVersionName(this.context);
			sconfig.setAppVersion(v);
			sconfig.setPlatform("android");
		}

		// Only register shows the loading dialog; loadSettings sends without one, and its callback
		// never dismisses it.
		loadingDialog.show();
		// 参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", sconfig.toJson());
			jo.put("udid", udid);
			jo.put("name", name);
			jo.put("password", password);
			jo.put("email", email);
			// The field array goes out as its JSON text inside a string value, not as a nested
			// array.
			jo.put("field", field_array.toString());
		} catch (JSONException e) {

			e.printStackTrace();

		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", jo.toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + path,
				params, new RegisterCallback(this, handler));
	}

	/**
	 * 初始化::从后台取得字段列表
	 */
	public void loadSettings(final Handler handler) {
		String path = ApiConstants.FIELD_LIST;

		DeviceConfig sconfig = DeviceConfig.getInstance();
		if (TextUtils.isEmpty(sconfig.getAppVersion())
				|| TextUtils.isEmpty(sconfig.getPlatform())) {
			String version = AppInfoUtils.getVersionName(this.context);
			sconfig.setAppVersion(version);
			sconfig.setPlatform("android");
		}

		// 参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", sconfig.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", jo.toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + path,
				params, new FieldListCallback(this, handler));
	}

}
