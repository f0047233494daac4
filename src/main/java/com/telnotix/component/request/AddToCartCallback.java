/*
 * Sends the add-to-cart result from GoodsDetailManager.addToCart to the caller's Handler, with obj
 * set to ApiConstants.CART_CREATE. Both callbacks close the manager's shared loading dialog first.
 * On success the parsed response goes to manager.handleResponse, and any returned goods data
 * replaces manager.goodsDetail.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.GoodsModel;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

 class AddToCartCallback extends RequestCallBack<String> {

 	final GoodsDetailManager manager;
 	final Handler handler;

    AddToCartCallback(GoodsDetailManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        manager.loadingDialog.dismiss();
        // A transport failure reports what = 0, which the success path never sends, so the
        // receiver can tell the two apart.
        Message message = new Message();
        message.obj = ApiConstants.CART_CREATE;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        manager.loadingDialog.dismiss();
         try {
        	 Logger.debug("jo===" + responseInfo.result);
         	JSONObject jo = new JSONObject(responseInfo.result);
             // handleResponse receives the whole object before the status is checked, so it also
             // runs for failed statuses.
             manager.handleResponse(jo);

             ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
             if (status.getSucceed() == 1) {
            	 JSONObject dataJsonObj = jo.optJSONObject("data");
            	 // When data is absent, goodsDetail keeps whatever it held before.
            	 if (dataJsonObj != null) {
            		 manager.goodsDetail = GoodsModel.fromJson(dataJsonObj);
     			}
            	 
					
            	// The handler is told on success; failure statuses are dropped after the dialog is
            	// closed.
            	Message msg = new Message();
    			msg.obj = ApiConstants.CART_CREATE;
    			// This is 1, because this branch runs only when getSucceed() == 1.
    			msg.what = status.getSucceed();
    			handler.sendMessage(msg);
             }
			
		} catch (JSONException e) {
			// An unparsable body is only printed, so the handler gets no message even though the
			// dialog is already closed.
			e.printStackTrace();
		}
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
