/*
 * Handles the server reply to a sent chat message and reports it to the caller's Handler with obj
 * set to ApiConstants.CHAT_SEND. No loading dialog is touched here. Only a succeeded status or a
 * transport failure produces a message.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.ChatMessage;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送内容后的操作
 *
 */
 class ChatSendCallback extends RequestCallBack<String> {

 	final CommentComponent controller;
 	final Handler handler;
 	
    ChatSendCallback(CommentComponent controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    /**
     * A transport failure sends what = 0.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.CHAT_SEND;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Logger.debug("提交聊天内容后的返回值" + responseInfo.result);
        try {
        	JSONObject jo = new JSONObject(responseInfo.result);
            Logger.debug(jo.toString());
    		ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
            // A failed status sends no message at all, so the receiver hears only of success (what
            // = 1) or of a transport failure (what = 0).
            if (status.getSucceed() == 1) {
            	JSONArray dataJsonArr = jo.optJSONArray("data");
            	// Each element of data goes through ChatMessage.fromJson. A missing or empty array
            	// skips the loop but still reaches the message below.
            	if(dataJsonArr != null && dataJsonArr.length() > 0){
            		for(int i = 0 ; i < dataJsonArr.length(); i ++){
            			// getJSONObject throws on an element that is not an object, which jumps to
            			// the catch and skips the success message.
            			ChatMessage.fromJson(dataJsonArr.getJSONObject(i));
            		}
            	}
						
            	Message msg = new Message();
    			msg.obj = ApiConstants.CHAT_SEND;
    			// This is 1, because the branch requires getSucceed() == 1.
    			msg.what = status.getSucceed();
    			handler.sendMessage(msg);
            }
			
		} catch (JSONException e) {
			// A malformed body is only printed, and the handler receives nothing.
			e.printStackTrace();
		}
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
