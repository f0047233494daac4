/*
 * Handles a load-more page. It stores the returned pagination, appends the parsed GoodsItem
 * entries to manager.goodsItems, and notifies the caller's Handler with obj set to
 * ApiConstants.GOODS_LIST. That obj is the same one the first-page callback uses, so the receiver
 * cannot tell the two apart by obj alone.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上拉加载更多
 *
 */
 class GoodsListMoreCallback extends RequestCallBack<String> {

 	final GoodsListManager manager;
 	final Handler handler;
    GoodsListMoreCallback(GoodsListManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message message = new Message();
        message.obj = ApiConstants.GOODS_LIST;
        message.what = 0;
        // On a transport failure, goodsItems and pagination are left untouched.
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
         try {
         	JSONObject jo = new JSONObject(responseInfo.result);
    		ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
    		// Pagination is replaced before the status check, so it changes even when the status
    		// failed.
    		manager.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));//获得返回的分页信息
            
            if (status.getSucceed() == 1) {
            	//解析返回的数据如果大于0则说明有数据，执行添加操作
            	JSONArray dataJsonArr = jo.optJSONArray("data");
            	// Missing or empty data appends nothing but still sends the success message, so
            	// the receiver sees what = 1 with an unchanged list.
            	if(dataJsonArr != null && dataJsonArr.length() > 0){
            		for(int i = 0 ; i < dataJsonArr.length(); i ++){
            			GoodsItem temp = GoodsItem.fromJson(dataJsonArr.getJSONObject(i));
                		// Items are added after the existing ones, so the list grows across calls.
                		// The new size drives the page number of the next loadMoreGoods.
                		manager.goodsItems.add(temp);
            		}
            	}
					
            	Message msg = new Message();
    			msg.obj = ApiConstants.GOODS_LIST;
    			// This is 1, because the branch requires getSucceed() == 1.
    			msg.what = status.getSucceed();
    			handler.sendMessage(msg);
            }
			
		} catch (JSONException e) {
			// A bad element stops the loop partway. Items added before it stay in the list, and no
			// message is sent.
			e.printStackTrace();
		}
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
