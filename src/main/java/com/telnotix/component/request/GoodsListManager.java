/*
 * Fetches pages of goods for a list screen. loadGoodsList asks for page 1, and its callback
 * replaces goodsItems. loadMoreGoods works out the next page from how many items are already held,
 * and its callback appends to goodsItems. Both post device, session, filter and pagination JSON to
 * ApiConstants.GOODS_LIST. Their callbacks store the returned pagination and notify the caller's
 * Handler.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.GoodsFilter;
import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.PaginationRequest;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.Logger;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListManager extends BaseApiClient {
	
	/**
	 * The callbacks overwrite this with the server's paginated block on every response that
	 * parses.
	 */
	public GoodsPagination pagination;

	/**
	 * This list is shared with both callbacks. Its size decides the page loadMoreGoods asks for.
	 */
	public ArrayList<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
	/**
	 * This is the count asked for per request. loadMoreGoods divides the held item count by it to
	 * find the next page.
	 */
	public static final int PAGE_SIZE = 6;
	
	public static String SORT_PRICE_DESC = "price_desc";
	public static String SORT_PRICE_ASC = "price_asc";
	public static String FILTER_HOT = "is_hot";
	public static String FILTER_NEW = "is_new";

	/**
	 * Only loadGoodsList shows this dialog, and GoodsListPageCallback closes it.
	 */
	public LoadingDialog loadingDialog;

	public GoodsListManager(Context context) {
		super(context);

		loadingDialog = LoadingDialog.create(context);
		Resources res = AppResources.getResources(context);
		loadingDialog.setMessage(res.getString(R.string.loading));
	}

	public void loadGoodsList(GoodsFilter filter, Handler handler, boolean loaddialog) {
		String api_name =ApiConstants.GOODS_LIST;

		if (loaddialog) {
			loadingDialog.show();
		}

		UserSession session = UserSession.getInstance();
		
		PaginationRequest paginationRequest = new PaginationRequest();
		// A fresh load starts at page 1, matching the callback that clears the list before filling
		// it.
		paginationRequest.setPage(1);
		paginationRequest.setCount(PAGE_SIZE);
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("filter", filter.toJson());
			jo.put("pagination", paginationRequest.toJson());
			
			Logger.debug("传入参数==" +filter.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("json", jo.toString());
		HttpUtils http = new HttpUtils();
		// loaddialog is passed on so the callback dismisses the dialog only when this call showed
		// it.
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api_name, rp, new GoodsListPageCallback(this, loaddialog, handler));
	}

	public void loadMoreGoods(GoodsFilter filter, Handler handler) {
		String api_name =ApiConstants.GOODS_LIST;

		PaginationRequest paginationRequest = new PaginationRequest();
		
		// The next page is ceil(size / PAGE_SIZE) + 1. With 12 items this is 2 + 1 = 3, and with 0
		// items it is 1. Multiplying by 1.0 forces floating division so ceil can round up, because
		// integer division would truncate.
		paginationRequest.setPage((int) Math.ceil(goodsItems.size() * 1.0 / PAGE_SIZE)+ 1);
		paginationRequest.setCount(PAGE_SIZE);
		
		UserSession session = UserSession.getInstance();

		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("filter", filter.toJson());
			jo.put("pagination", paginationRequest.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("json", jo.toString());
		HttpUtils http = new HttpUtils();
		// No dialog is shown for load-more, and GoodsListMoreCallback dismisses none.
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api_name, rp, new GoodsListMoreCallback(this, handler));
	}

	
}
