/*
 * Handles the add-to-favourites response. It closes the manager's loading dialog on every outcome
 * and reports to the caller's Handler with obj set to ApiConstants.FAVOURITE_CREATE. A succeeded
 * status reports what = 1, a transport failure reports 0, and a failed status whose error code is
 * 13 or 10007 reports that code. Any other failed status, or an unparsable body, sends nothing.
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
 * 商品收藏
 * 
 */
 class GoodsFavouriteCallback extends RequestCallBack<String> {

	final GoodsDetailManager manager;
 	final Handler handler;
 	
    GoodsFavouriteCallback(GoodsDetailManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        manager.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = ApiConstants.FAVOURITE_CREATE;
        message.what = 0;
        // 0 here marks a transport failure, distinct from the 1 or error codes the success path
        // sends.
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        manager.loadingDialog.dismiss();
         try {
         	JSONObject jo = new JSONObject(responseInfo.result);
    		ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
            
            if (status.getSucceed() == 1) {
					
            	Message msg = new Message();
    			msg.obj = ApiConstants.FAVOURITE_CREATE;
    			// This is 1, because this branch requires getSucceed() == 1.
    			msg.what = status.getSucceed();
    			handler.sendMessage(msg);
            }else if (status.getErrorCode() == 13) {
            	Message msg = new Message();
    			msg.obj = ApiConstants.FAVOURITE_CREATE;
    			// The error code itself becomes what, so the receiver can tell these codes apart
    			// from 1 and 0.
    			msg.what = status.getErrorCode();
    			handler.sendMessage(msg);
			}else if(status.getErrorCode() == 10007){
				Message msg = new Message();
    			msg.obj = ApiConstants.FAVOURITE_CREATE;
    			msg.what = status.getErrorCode();
    			handler.sendMessage(msg);
			}
			
		} catch (JSONException e) {
			// A malformed body is only printed. The dialog is already closed and no message
			// follows.
			e.printStackTrace();
		}
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
