/*
 * Receives the goods description requested by GoodsDetailManager.loadGoodsDesc, stores the data
 * field on manager.description, and tells the caller's Handler with obj set to
 * ApiConstants.GOODS_DESC. No dialog is dismissed because loadGoodsDesc shows none.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载下拉商品描述callback
 *
 */
 class GoodsDescCallback extends RequestCallBack<String> {

 	final GoodsDetailManager manager;
 	final Handler handler;
 	
    GoodsDescCallback(GoodsDetailManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.GOODS_DESC;
        // A transport failure reports 0 and leaves description unchanged.
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
         try {
        	JSONObject jo = new JSONObject(responseInfo.result);
        	
    		ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
            // A failed status sends no message and leaves description as it was.
            if (status.getSucceed() == 1) {
				// optString returns an empty string instead of throwing when data is missing.
				manager.description = jo.optString("data");

            	Message msg = new Message();
    			msg.obj = ApiConstants.GOODS_DESC;
    			msg.what = status.getSucceed();
    			handler.sendMessage(msg);
            }
			
		} catch (JSONException e) {
			// An unparsable body is only printed, and no message is sent.
			e.printStackTrace();
		}
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
