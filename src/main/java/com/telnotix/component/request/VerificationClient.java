/*
 * Client for the mobile verification-code flow. sendValidateCode asks the server to send a code to
 * a number, and verifyCode submits the number with the code the user entered. Both requests post
 * only device and verification fields, with no session, and route replies to RegisterInfoCallback
 * and RegisterCheckCallback with the caller's handler. The context constructor stores the newest
 * instance in a static field that getInstance returns.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import com.telnotix.config.ServerConfig;
import com.telnotix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationClient extends BaseApiClient {
    /**
     * Sent as "type" in both requests; nothing in this class changes it.
     */
    private String verifyType = "mobile";
    /**
     * Holds the last instance built with a context; getInstance returns null until one has been
     * built.
     */
    private static VerificationClient instance;

    /**
     * One HttpUtils is shared by both requests of an instance.
     */
    public HttpUtils httpUtils = new HttpUtils();

    /**
     * Leaves deviceConfig null, so calling either request method on this instance throws
     * NullPointerException.
     */
    public VerificationClient() {

    }

    public VerificationClient(Context context) {
        super(context);
        instance=this;
    }

    public static VerificationClient getInstance() {
        return instance;
    }


    public void sendValidateCode(String mobile, Handler handler) {

        String action = ApiConstants.SEND_VALIDATE_CODE;

        JSONObject paramObject = new JSONObject();
        try {
            // The empty catch below drops a failed put silently, and the request is still sent
            // with whatever fields were added.
            paramObject.put("device", deviceConfig.toJson());
            paramObject.put("type", verifyType);
            paramObject.put("value", mobile);
        } catch (JSONException e) {
        }

        Logger.debug("传入参数：" + paramObject.toString());

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", paramObject.toString());

        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + action, params, new RegisterInfoCallback(this, handler));
    }

    public void verifyCode(String mobile, String verificationCode, Handler handler) {
        String action = ApiConstants.VERIFY_CODE;

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("device", deviceConfig.toJson());
            paramObject.put("type", verifyType);
            paramObject.put("value", mobile);
            paramObject.put("code", verificationCode);
        } catch (JSONException e) {
        }

        // 验证码不写入日志
        Logger.debug("传入参数：" + paramObject.toString().replace("\"code\":\"" + verificationCode + "\"", "\"code\":\"***\""));

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", paramObject.toString());

        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + action, params, new RegisterCheckCallback(this, handler));
    }

}
