/*
 * Handles the goods detail reply for GoodsDetailManager: the manager's loading dialog is dismissed
 * on every outcome, each parsed reply goes to manager.handleResponse, and on status 1 the "data"
 * object becomes manager.goodsDetail before a GOODS_DETAIL message with what = 1 is posted. A
 * network failure posts what = 0; any other status or bad JSON posts nothing and leaves the
 * previous goodsDetail.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.GoodsModel;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
 class GoodsDetailCallback extends RequestCallBack<String> {

 	final GoodsDetailManager manager;
 	final Handler handler;

    GoodsDetailCallback(GoodsDetailManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        manager.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.GOODS_DETAIL;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        manager.loadingDialog.dismiss();
         try {
         	JSONObject jo = new JSONObject(responseInfo.result);
             // Called before the status check, so failed replies reach it too.
             manager.handleResponse(jo);

             ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
             if (status.getSucceed() == 1) {
            	 // A missing data object passes null to GoodsModel.fromJson.
            	 manager.goodsDetail = GoodsModel.fromJson(jo.optJSONObject("data"));

            	Message msg = new Message();
    			msg.obj = ApiConstants.GOODS_DETAIL;
    			msg.what = status.getSucceed();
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
