/*
 * Handles the reply to the config request that SettingsComponent.loadConfig sends. When the status
 * succeed value is 1, the "data" object becomes the owner's appConfig. If that config marks the
 * shop as closed, AppOutActivity is opened with flag 1. Then the owner's onResponse gets the key
 * and the full reply, and a Message with obj ApiConstants.CONFIG and what = 1 goes to the handler.
 * A transport failure posts what = 0. Any other status, or bad JSON, posts nothing and leaves
 * appConfig as it was.
 */
package com.telnotix.component.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.activity.AppOutActivity;
import com.telnotix.hamster.model.AppConfig;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback extends RequestCallBack<String> {
    private final Handler handler;
    /**
     * The API command passed in by loadConfig, handed on unchanged to owner.onResponse.
     */
    private final String key;
    private final SettingsComponent owner;

    ConfigCallback(SettingsComponent owner, String key, Handler handler) {
        this.owner = owner;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.CONFIG;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {

        try
        {
            Logger.info("getConfig的返回值======" + responseinfo.result);
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            ResponseStatus responsestatus = ResponseStatus.fromJson(jsonobject.optJSONObject("status"));

            if (responsestatus.getSucceed() == 1)
            {
                JSONObject data = jsonobject.optJSONObject("data");

                // load appConfig
                owner.appConfig = AppConfig.fromJson(data);

                // A closed shop opens the exit screen but does not stop the flow. onResponse and
                // the success message still follow.
                if (owner.appConfig.getShopClosed()==1)
                {
                    Intent i=new Intent(owner.context, AppOutActivity.class);
                    i.putExtra("flag",1);
                    owner.context.startActivity(i);
                }
                // onResponse receives the whole reply, status included, not just the data object.
                owner.onResponse(key, jsonobject);

                Message msg = new Message();
                msg.obj = ApiConstants.CONFIG;
                msg.what = responsestatus.getSucceed();
                handler.sendMessage(msg);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }

    }
}
