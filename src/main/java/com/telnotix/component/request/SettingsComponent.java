/*
 * Holds app-wide settings fetched from the server and sends the requests that fill them.
 * loadConfig posts device and session data, and ConfigCallback stores the reply in appConfig and
 * tells the handler. loadPayments posts the same pair, and PaymentCallback fills the payment
 * lists. registerDeviceToken posts a device description plus an optional push token, and
 * DeviceTokenCallback reports the result. The context constructor stores itself in a static field
 * read by getInstance. The no-argument constructor does not, so getInstance returns null until a
 * context-based instance exists.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.model.AppConfig;
import com.telnotix.hamster.model.DeviceConfig;
import com.telnotix.hamster.model.PaymentMethod;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppInfoUtils;
import com.telnotix.util.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsComponent extends BaseApiClient {

    /**
     * The most recent instance made with a context. Each new one replaces the one before.
     */
    private static SettingsComponent instance;

    public static SettingsComponent getInstance() {
        return instance;
    }

    /**
     * Null until a config reply with succeed value 1 has been handled.
     */
    public AppConfig appConfig;

    public ArrayList<HashMap<String, String>> configEntries;
    public ArrayList<HashMap<String, Boolean>> boolSettings;
    public ArrayList<HashMap<String, Boolean>> boolOptions;
    public ArrayList<HashMap<String, Boolean>> boolFlags;
    public ArrayList<HashMap<String, String>> stringOptions;
    public ArrayList<HashMap<String, String>> stringSettings = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> sharedSettings;
    /**
     * Every parsed payment method is here. The next three lists are subsets filled during the same
     * pass.
     */
    public ArrayList<PaymentMethod> payments = new ArrayList<>();
    public ArrayList<PaymentMethod> enabledPayments = new ArrayList<>();
    public ArrayList<PaymentMethod> disabledPayments = new ArrayList<>();
    /**
     * Non-COD methods other than pay_balance, whether enabled or not.
     */
    public ArrayList<PaymentMethod> rechargePayments=new ArrayList<>();


    /**
     * Not recorded in instance.
     */
    public SettingsComponent() {
    }


    public SettingsComponent(Context context) {
        super(context);
        instance = this;
    }

    public void loadConfig(Handler handler) {
        String cmd = ApiConstants.CONFIG;
        UserSession session = UserSession.getInstance();
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put("device", DeviceInfo.toJson());
            jsonobject.put("session", session.toJson());
        } catch (JSONException jsonException) {

        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jsonobject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + cmd, params, new ConfigCallback(this, cmd, handler));

    }

    /**
     * Each call adds to the payment lists without clearing them first. PaymentCallback gets no
     * Handler.
     */
    public void loadPayments(Handler handler) {
        String cmd = ApiConstants.PAYMENT;
        UserSession session = UserSession.getInstance();
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put("device", DeviceInfo.toJson());
            jsonobject.put("session", session.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("json", jsonobject.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + cmd,requestParams,  new PaymentCallback(this));

    }


    /**
     * Registers this device for push messages. Unlike the other requests, the body has no session
     * and only a fixed device description. An empty or null device_token leaves the key out, so
     * the device is sent alone.
     */
    public void registerDeviceToken(Handler handler, String device_token) {
        DeviceConfig deviceConfig = new DeviceConfig();
        // The device id is read through the component's context.
        deviceConfig.setDeviceId(AppInfoUtils.getDeviceId(context));
        deviceConfig.setPlatform("android");
        deviceConfig.setAppId("1001");
        String apiCmd = ApiConstants.DEVICE_TOKEN;


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", deviceConfig.toJson());
            if (!TextUtils.isEmpty(device_token)) {
                jsonObject.put("device_token", device_token);
            }
        } catch (JSONException e) {
        }
        Logger.debug("umengMessage===" + jsonObject.toString());
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,ServerConfig.getBaseUrl()+apiCmd,
                params,
                new DeviceTokenCallback(this, handler));
    }


}
