/*
 * Builds and sends the goods-detail screen's API requests. Each public method packs device info,
 * the current UserSession and the goods id into one JSON object. It posts that object as the
 * "json" body parameter to ServerConfig.getBaseUrl() plus an ApiConstants name. A callback then
 * gets this manager and the caller's Handler. The callbacks write results back into public fields
 * such as goodsDetail and description and dismiss loadingDialog, so this object holds state shared
 * with them.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.GoodsModel;
import com.telnotix.hamster.model.GoodsSpec;
import com.telnotix.hamster.model.PHOTO;
import com.telnotix.hamster.model.UserSession;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailManager extends BaseApiClient {
	public LoadingDialog loadingDialog;

	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public GoodsModel goodsDetail = new GoodsModel();
	public  List<GoodsModel> relatedGoods = new ArrayList<GoodsModel>();
	public ArrayList<GoodsSpec> specs = new ArrayList<GoodsSpec>();
	public int quantity;
	public String description;

	/**
	 * This is the most recently constructed manager. It stays null until a constructor runs, and
	 * each new construction replaces it.
	 */
	private static GoodsDetailManager instance;
	public static GoodsDetailManager getInstance() {
		return instance;
	}

	public GoodsDetailManager(Context context) {
		super(context);

		// One dialog per manager is shared by every request it sends, so overlapping requests show
		// and dismiss the same dialog.
		loadingDialog = LoadingDialog.create(context);
		Resources res = AppResources.getResources(context);
		loadingDialog.setMessage(res.getString(R.string.loading));

		instance = this;
	}

	public void loadGoodsDetail(int goods_id, Handler handler, boolean showDialog) {
		String api_name = ApiConstants.GOODS_DETAIL;

		// The dialog appears only when showDialog is true. Callers that refresh in the background
		// pass false.
		if (showDialog) {
			loadingDialog.show();
		}

		UserSession session = UserSession.getInstance();

		JSONObject jo  = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("goods_id", goods_id);
			jo.put("session", session.toJson());
		} catch (JSONException e) {
		}

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("json", jo.toString());

		HttpUtils http = new HttpUtils();
		// send returns before the response arrives, so results come only through the callback and
		// the fields it fills, never from this method.
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api_name, rp, new GoodsDetailCallback(this, handler));
	}
	
	public void addToCart(int goods_id, ArrayList<Integer> spec, int number, Handler handler) {
		String api_name =ApiConstants.CART_CREATE;
		// The dialog is always shown here, and dismissed on a response or a transport failure.
		loadingDialog.show();

		// Spec ids are copied as plain ints in list order. For example, [3, 7] becomes
		// "spec":[3,7], and an empty list sends an empty array.
		JSONArray jsonArray = new JSONArray();

		JSONObject jo  = new JSONObject();
		UserSession session = UserSession.getInstance();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("goods_id", goods_id);
			jo.put("session", session.toJson());
			// number is sent as given, with no range check here.
			jo.put("number", number);
			for (int i = 0; i < spec.size(); i++) {
				jsonArray.put(spec.get(i).intValue());
			}
			jo.put("spec", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("json", jo.toString());
		HttpUtils http = new HttpUtils();
		// AddToCartCallback dismisses the dialog shown above and may replace goodsDetail with the
		// server's copy.
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api_name, rp, new AddToCartCallback(this, handler));

	}
	
	public void favouriteGoods(int goods_id, Handler handler) {
		String api_name = ApiConstants.FAVOURITE_CREATE;
		// As with addToCart, the callback dismisses this dialog.
		loadingDialog.show();

		JSONObject jo  = new JSONObject();
		UserSession session = UserSession.getInstance();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("goods_id", goods_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("json", jo.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api_name, rp, new GoodsFavouriteCallback(this, handler));

	}

	/**
	 * 加载下拉详情页面
	 * @param goods_id
	 * @param handler
	 */
	public void loadGoodsDesc(int goods_id, Handler handler){
		// Unlike addToCart and favouriteGoods, this request shows no dialog, and GoodsDescCallback
		// dismisses none.
		String api_name =ApiConstants.GOODS_DESC;

		JSONObject jo  = new JSONObject();
		UserSession session = UserSession.getInstance();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("goods_id", goods_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("json", jo.toString());
		HttpUtils http = new HttpUtils();
		// The fetched text ends up in the description field, where the handler's receiver can read
		// it after the GOODS_DESC message.
		http.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + api_name, rp, new GoodsDescCallback(this, handler));

	}
	
	
}
