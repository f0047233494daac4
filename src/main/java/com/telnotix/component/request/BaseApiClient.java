/*
 * Base for the request clients: it sets up device identity, posts JSON bodies, applies shared
 * handling to server statuses and keeps a list of ResponseListener observers. The context
 * constructor fills DeviceConfig's app id, platform and device id when any of them is empty. post
 * merges device and session objects into the caller's JSON and sends it as the "json" body field
 * of a POST to the base URL plus the api path. The callbacks call handleResponse before reading
 * the status; it clears the stored login on code 100 and shows a message dialog for a fixed set of
 * error codes.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.fragment.ShoppingCartFragment;
import com.telnotix.hamster.model.DeviceConfig;
import com.telnotix.hamster.model.ResponseListener;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppInfoUtils;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器提交请求的公共类
 *
 */
public class BaseApiClient implements ResponseListener {

    /**
     * Shared DeviceConfig instance. Its device fields are filled in by the constructor when missing.
     */
    public DeviceConfig deviceConfig;

    /**
     * Opened only inside handleResponse on session expiry, against the "userInfo" preferences.
     */
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    // 管理观察者数组
    protected ArrayList<ResponseListener> listeners = new ArrayList<ResponseListener>();

    protected Context context;

    /**
     * This constructor leaves context and deviceConfig null. handleResponse and the request
     * builders in subclasses need both.
     */
    public BaseApiClient() {

    }

    /**
     * 提供一下子类可能用的到的属性，如设备信息、
     */
    public BaseApiClient(Context context) {
        this.context = context;

        // 当前设备信息。
        deviceConfig = DeviceConfig.getInstance();
        //添加载入第一次开机后未登陆账号的device,platform,appid
        if(TextUtils.isEmpty(deviceConfig.getAppId())||TextUtils.isEmpty(deviceConfig.getPlatform())||TextUtils.isEmpty(deviceConfig.getDeviceId())){
            // All three fields are rewritten together whenever any one is empty. A stored app id
            // or platform is therefore replaced along with a missing device id.
            deviceConfig.setDeviceId(AppInfoUtils.getDeviceId(this.context));
            deviceConfig.setPlatform("android");
            deviceConfig.setAppId("1001");
        }
    }

    /**
     * Adds the device and session to a request's own fields and posts them as the "json" field.
     */
    protected void post(String api, JSONObject jo, RequestCallBack<String> callback) {
        try {
            // JSONObject.put replaces by key, so any "device" or "session" the caller already put
            // in jo is overwritten.
            jo.put("device", DeviceInfo.toJson());
            jo.put("session", UserSession.getInstance().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jo.toString());
        // The api path is appended to the base URL directly, with no separator added.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api, params, callback);
    }

    /**
     * Empty hooks for subclasses to override; nothing in this class calls them.
     */
    protected void onBeforeRequest() {
    }

    protected void onAfterRequest() {
    }

    /**
     * 处理由服务器端返回的数据，并执行公共的处理
     * @param jo
     */
    public void handleResponse(JSONObject jo) {
        try {
            // Each callback parses the same status again after this method returns.
            ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));

            //如果session过期
            if (status.getSucceed() != 1 ){

                if (status.getErrorCode() == 100){

                    // After the commit below, uid and sid are read back, so the UserSession
                    // singleton ends up holding empty strings.
                    sharedPrefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    prefsEditor = sharedPrefs.edit();

                    MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.session_expires_tips));
			        messageDialog.setPosition(Gravity.CENTER, 0, 0);
			        messageDialog.show();

                    prefsEditor.putString("uid", "");
                    prefsEditor.putString("sid", "");
                    // commit writes synchronously, so the reads just below see the cleared values.
                    prefsEditor.commit();

                    UserSession.getInstance().uid = sharedPrefs.getString("uid", "");
                    UserSession.getInstance().sid = sharedPrefs.getString("sid", "");

                    // Static views. HomeFragment and TelnoTixMainActivity are not null-checked, so a
                    // null avatar there throws NullPointerException. Only ShoppingCartFragment is
                    // checked.
                    HomeFragment.topCircleImage.setImageResource(R.drawable.profile_no_avarta_icon);
                    TelnoTixMainActivity.avatarView.setImageResource(R.drawable.profile_no_avarta_icon);
                    if (ShoppingCartFragment.avatarView != null)
                    	ShoppingCartFragment.avatarView.setImageResource(R.drawable.profile_no_avarta_icon);
                }
            }

            // The checks below run for every reply, including status 1. Each is a separate if on
            // one code, so a reply shows at most one of these dialogs. Code 100 matches none of
            // them and shows only the expiry dialog.
            Resources res= context.getResources();
            String delivery =res.getString(R.string.delivery);
            String collected =res.getString(R.string.collected);
            String understock =res.getString(R.string.understock);
            String beenused =res.getString(R.string.been_used);
            String parameter =res.getString(R.string.submit_the_parameter_error);
            String fail =res.getString(R.string.failed);
            String purchase_failed = res.getString(R.string.purchase_failed);
            String no_shipping = res.getString(R.string.no_shipping_information);
            // Code-to-message mapping: 10001 delivery, 10007 collected, 10008 understock, 11
            // been_used, 101 parameter error, 8 failed, 14 purchase_failed, 10009 no shipping
            // information. Any other code shows nothing here.
            if((status.getErrorCode()==10001)){
                MessageDialog messageDialog = new MessageDialog(context,delivery);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if((status.getErrorCode()==10007)){
                MessageDialog messageDialog = new MessageDialog(context,collected);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if(status.getErrorCode()==10008){
                MessageDialog messageDialog = new MessageDialog(context,understock);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if(status.getErrorCode()==11){
                MessageDialog messageDialog = new MessageDialog(context,beenused);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if(status.getErrorCode()==101){
                MessageDialog messageDialog = new MessageDialog(context,parameter);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if(status.getErrorCode()==8){
                MessageDialog messageDialog = new MessageDialog(context,fail);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if(status.getErrorCode()==14){
                MessageDialog messageDialog = new MessageDialog(context,purchase_failed);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
            if(status.getErrorCode()==10009){
                MessageDialog messageDialog = new MessageDialog(context,no_shipping);
                messageDialog.setPosition(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 注册观察者
     */
    public void addListener(ResponseListener listener) {
        // A listener equal to one already registered is ignored, so it is never called twice for
        // the same response.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注销观察者
     */
    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    /*
     * 下面是观察者模式 -- 消息处理机制。
     *
     * 对象发生数据后，其他需要获知此事件的对象执行事先的动作。
     */
    @Override
    public void onResponse(String action, JSONObject jSONObject) throws JSONException {
        // The list is iterated directly, so listeners must not register or unregister from inside
        // onResponse. A JSONException from one listener stops delivery to the rest and propagates
        // to the caller.
        for (ResponseListener listener : listeners) {
            listener.onResponse(action, jSONObject);
        }
    }
}
