/*
 * Sends each order request the app makes. Each method builds a JSON body holding the device info,
 * the current user session and its own fields, and posts it as the form field "json" to the base
 * URL plus an endpoint constant. It shows the shared loading dialog before sending (loadOrders
 * only when click is true). Each method hands a callback this object and the caller's Handler; the
 * callback dismisses the dialog, writes results into the public fields below and posts a Message
 * tagged with the endpoint. loadOrders must fill the list before loadMoreOrders, which appends to
 * it and derives its page from the list size.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.GOODORDER;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.ORDER_GOODS_LIST;
import com.telnotix.hamster.model.OrderGoods;
import com.telnotix.hamster.model.OrderInfo;
import com.telnotix.hamster.model.OrderItem;
import com.telnotix.hamster.model.PaginationRequest;
import com.telnotix.hamster.model.UserSession;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends BaseApiClient {

	/**
	 * Reset to 1 and sent by loadOrders. loadMoreOrders computes its page from the list size
	 * instead.
	 */
	private int page = 1;

	/**
	 * Written by both order-list callbacks with the latest parsed reply, whatever its status.
	 */
	public JSONObject response;
	/**
	 * Replaced by each successful first-page or later-page reply.
	 */
	public GoodsPagination pagination;
	/**
	 * Cleared and refilled by the first-page callback and appended to by the later-page callback.
	 * Callers read it after the ORDER_LIST message with what = 1.
	 */
	public ArrayList<GOODORDER> orders = new ArrayList<GOODORDER>();



	public OrderInfo orderInfo;
	public ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
	public ArrayList<OrderGoods> orderGoods = new ArrayList<OrderGoods>();
	public ArrayList<ORDER_GOODS_LIST> orderGoodsList = new ArrayList<ORDER_GOODS_LIST>();
	/**
	 * Shown by the request methods and dismissed by every callback on both success and failure.
	 */
	public LoadingDialog loadingDialog;


	public OrderRequest(Context context) {
		super(context);
		// One dialog is shared by every call. Its callback dismisses it on a reply or a failure.
		loadingDialog = LoadingDialog.create(context);
		// The string comes from the app's resources, so the dialog text follows the device's
		// language resources.
		Resources res = AppResources.getResources(context);
		loadingDialog.setMessage(res.getString(R.string.loading));
	}

	/**
	 * Filled by OrderPayCallback from the payment object of an ORDER_PAY reply. Which of these
	 * fields are set depends on payCode, and none are cleared between requests.
	 */
	public String payName;
	public String payCode;
	public String subject;
	public String partner;
	public String orderAmount;
	public String sellerId;
	public String notifyUrl;
	public String payOrderSn;
	public String payOnline;
	public String tradeNo;
	public String description;
	public String upmpTn;
	public String payStatus;
	/**
	 * Set by OrderPayCallback on a network failure, a payment_error status, or a balance payment
	 * reply.
	 */
	public String errorMessage;
	public String userMoney;

	/**
	 * The whole ORDER_PAY reply, stored by OrderPayCallback before its status is checked.
	 */
	public JSONObject paymentResponse;
	/**
	 * 我的订单。
	 */
	public void loadOrders(String type, final Handler handler, boolean click) {
		// A fresh load always starts from the first page. The list itself is only cleared when a
		// successful reply arrives.
		page = 1;
		final String operateMethod = ApiConstants.ORDER_LIST;
		// Without click the request runs with no dialog shown, though its callback still calls
		// dismiss.
		if (click) {
			loadingDialog.show();
		}

		UserSession session = UserSession.getInstance();
		PaginationRequest pagerRequest = new PaginationRequest();
		pagerRequest.setPage(page);

		// Page size 8 must match the divisor in loadMoreOrders, or the page number computed there
		// would no longer match the list length.
		pagerRequest.setCount(8);
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());

			jo.put("pagination", pagerRequest.toJson());
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		// The whole request travels as one form field holding the JSON text, not as separate
		// parameters.
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		// The request is sent without blocking, and the result arrives only through the callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderListCallback(this, handler));
	}

	/**
	 * 订单加载——更多。
	 */
	public void loadMoreOrders(String type, final Handler handler) {
		final String operateMethod = ApiConstants.ORDER_LIST;
		loadingDialog.show();
		
		UserSession session = UserSession.getInstance();
		PaginationRequest pagerRequest = new PaginationRequest();
		// The list size, rounded up to whole pages, gives the page number. 16 orders gives page 3,
		// and so does 10, so a short last page is not asked for again.
		pagerRequest.setPage((int) Math.ceil(orders.size() * 1.0 / 8) + 1);
		// Same page size as loadOrders; the page formula above depends on it.
		pagerRequest.setCount(8);
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("pagination", pagerRequest.toJson());
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderMoreCallback(this, handler));
	}

	public void loadOrderDetail(int order_id, final Handler handler) {
		// The order detail is fetched from the ORDER_PAY endpoint and read by OrderPayCallback, so
		// its results land in the payment fields and paymentResponse.
		final String operateMethod = ApiConstants.ORDER_PAY;
		loadingDialog.show();
		// 需要Session
		UserSession session = UserSession.getInstance();

		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());

			// order_id is put as a number here, and likewise in the cancel, delete, confirm and
			// return requests.
			jo.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderPayCallback(this, handler));
	}
	

	public void cancelOrder(int order_id, final Handler handler) {
		final String operateMethod = ApiConstants.ORDER_CANCEL;
		loadingDialog.show();
		// 需要Session
		UserSession session = UserSession.getInstance();

		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());

			jo.put("order_id", order_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderCancelCallback(this, handler));
	}
	

	public void deleteOrder(int order_id, final Handler handler) {
		final String operateMethod = ApiConstants.ORDER_DELETE;
		// 需要Session
		UserSession session = UserSession.getInstance();
		loadingDialog.show();
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());

			jo.put("order_id", order_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderDeleteCallback(this, handler));
	}
	

	public void confirmOrder(int order_id, final Handler handler) {
		final String operateMethod = ApiConstants.ORDER_CONFIRM;
		// 需要Session
		UserSession session = UserSession.getInstance();
		loadingDialog.show();
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());

			jo.put("order_id", order_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderConfirmCallback(this, handler));
	}

	
	
	/**
	 * Unlike the other order methods, this one takes order_id and pay_id as strings, so both go
	 * into the JSON body as string values.
	 */
	public void submitPayment(String order_id, String pay_id, final Handler handler) {
		final String operateMethod = ApiConstants.ORDER_SUBMIT_PAYMENT;
		// 需要Session
		UserSession session = UserSession.getInstance();
		loadingDialog.show();
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());

			jo.put("order_id", order_id);
			jo.put("pay_id", pay_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderPaymentCallback(this, handler));
	}
	
	public String remark;

	/**
	 * The handler comes before the order id here, the reverse of the other single-order methods.
	 */
	public void returnOrder(final Handler handler, int orderID) {
		final String operateMethod = ApiConstants.ORDER_RETURN;
		// 需要Session
		UserSession session = UserSession.getInstance();
		loadingDialog.show();
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			// Only the order id is sent with the device and session. The remark field is not put
			// into this body.
			jo.put("order_id", orderID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jo.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + operateMethod,
				requestParams, new OrderReturnCallback(this, handler));
	}
}
