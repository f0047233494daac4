/*
 * Handles the first-page result of loadGoodsList. It closes the shared dialog when the request
 * showed it, stores the returned pagination, and replaces manager.goodsItems with the returned
 * items. It then tells the caller's Handler with obj set to ApiConstants.GOODS_LIST. A transport
 * failure reports what = 0, a succeeded status reports 1, and any other outcome sends nothing.
 */
package com.telnotix.component.request;

import android.os.Handler;
import android.os.Message;

import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ResponseStatus;
import com.telnotix.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载商品列表
 *
 */
 class GoodsListPageCallback extends RequestCallBack<String> {

 	final GoodsListManager manager;
 	final Handler handler;
 	/**
 	 * This mirrors the loaddialog flag of loadGoodsList, so a request that showed no dialog never
 	 * dismisses one.
 	 */
 	final boolean showDialog;
    GoodsListPageCallback(GoodsListManager manager, boolean showDialog, Handler handler) {
        this.manager = manager;
        this.showDialog = showDialog;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (showDialog) {
            manager.loadingDialog.dismiss();
        }
        Message message = new Message();
        message.obj = ApiConstants.GOODS_LIST;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    	if (showDialog) {
    		if(manager.loadingDialog.isShowing()){
    			manager.loadingDialog.dismiss();
    		}
		}
        
         try {
         	JSONObject jo = new JSONObject(responseInfo.result);
    		ResponseStatus status = ResponseStatus.fromJson(jo.optJSONObject("status"));
    		// Pagination is replaced before the status is checked, so it changes even on a failed
    		// status.
    		manager.pagination = GoodsPagination.fromJson(jo.optJSONObject("paginated"));
            
            if (status.getSucceed() == 1) {
            	JSONArray dataJsonArr = jo.optJSONArray("data");
            	Logger.debug("返回参数==" +jo.toString());
            	// The list is cleared before data is checked. For example, a filter with no
            	// matches leaves goodsItems empty and still sends what = 1.
            	manager.goodsItems.clear();
            	if(dataJsonArr != null && dataJsonArr.length() > 0){
            		 manager.goodsItems.clear();
            		for(int i = 0 ; i < dataJsonArr.length(); i ++){
            			GoodsItem temp = GoodsItem.fromJson(dataJsonArr.getJSONObject(i));
                		// Because the list was cleared first, its size after this loop equals the
                		// number of items on page 1. That is the count loadMoreGoods uses to pick
                		// page 2.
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
			// If an element is malformed, the list keeps only the items parsed before it, and no
			// message is sent.
			e.printStackTrace();
		}
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
