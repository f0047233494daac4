/*
 * Builds and posts the account-balance requests: balance payment submit, payment detail query,
 * recharge submit, record listing with paging, and cancel. Each method wraps the device info, the
 * current UserSession and its own fields in one JSON object. It posts that object to the server
 * base URL plus the ApiConstants path and hands the reply to a matching callback class. Those
 * callbacks write results back into this object's public fields (paymentId, accountId,
 * paymentInfo, payments, pagination, resultText) and then signal the caller's Handler, so the
 * caller reads the fields after the message arrives. One loading dialog is shared by all requests
 * and is closed by the callbacks.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.component.view.LoadingDialog;
import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.hamster.model.AccountRecord;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.PaginationRequest;
import com.telnotix.hamster.model.PaymentDetail;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.Logger;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApi extends BaseApiClient{
	
	/**
	 * Records asked for per page by both loadPayments and loadMorePayments; loadMorePayments also
	 * divides the loaded count by it to find the next page.
	 */
	public static final int PAGE_SIZE = 10;
	//余额支付
	public String paymentId;
	/**
	 * Filled by PaymentSubmitCallback from a successful submit, together with paymentId.
	 */
	public String accountId;
	public PaymentDetail paymentInfo;
	//充值
	public ArrayList<AccountRecord> payments = new ArrayList<AccountRecord>();
	public String resultText;
	public GoodsPagination pagination;
	
	/**
	 * Created once per PaymentApi and shared by every request; each callback here dismisses it,
	 * whether the reply arrives or the network fails.
	 */
	public LoadingDialog loadingDialog;
	public Resources resources;
	
	public PaymentApi(Context context) {
		super(context);
		
		resources = AppResources.getResources(context);
		
		// NEW LOADING PANEL
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setMessage(resources.getString(R.string.loading));
	}
	
	/**
	 * 余额支付提交接口
	 */
	public void submitPayment(final Handler handler, String amount, String note, String payment_id, String account_id){
		// 用户
		UserSession session = UserSession.getInstance();
		
	
		String path = ApiConstants.PAYMENT_SUBMIT;
				
					
		
		// Shown without a check, unlike queryPayment and cancelPayment, which skip show() when the
		// dialog is already up.
		loadingDialog.show();
		//参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("amount", amount);
			jo.put("note", note);
			jo.put("payment_id", payment_id);
			jo.put("account_id", account_id);
		} catch (JSONException e) {}
		RequestParams params = new RequestParams();
		// The whole request travels as one form field named "json" holding the serialized object.
		params.addBodyParameter("json",jo.toString());

		 HttpUtils http = new HttpUtils();     
			// A new HttpUtils is made per call; the reply goes to PaymentSubmitCallback, which
			// stores paymentId and accountId.
			http.send(HttpRequest.HttpMethod.POST,  ServerConfig.getBaseUrl() + path, params, new PaymentSubmitCallback(this, handler));
	}
	
	
	/**
	 * 查询余额支付详情API
	 */
	public void queryPayment(final Handler handler, String payment_id, String account_id){
		// 用户
		UserSession session = UserSession.getInstance();
	
		String path = ApiConstants.PAYMENT_QUERY;
				
		
		// Show the dialog only when it is not already up.
		if (!loadingDialog.isShowing()) { 
			loadingDialog.show(); 
        } 
		
		
		//参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("payment_id", payment_id);
			jo.put("account_id", account_id);
		} catch (JSONException e) {}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json",jo.toString());

		 HttpUtils http = new HttpUtils();     
			// PaymentDetailCallback stores the parsed result in paymentInfo before notifying the
			// handler.
			http.send(HttpRequest.HttpMethod.POST,  ServerConfig.getBaseUrl() + path, params, new PaymentDetailCallback(this, handler));
	}
	
	
	
	/**
	 * 充值提交接口
	 */
	public void submitRecharge(final Handler handler, String amount, String userNote){
		// 用户
		UserSession session = UserSession.getInstance();
	
		String path = ApiConstants.RECHARGE_SUBMIT;
				
					
		loadingDialog.show();
		//参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("amount", amount);
			// The user's note is sent under the key "note", the same key submitPayment uses.
			jo.put("note", userNote);
		} catch (JSONException e) {}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json",jo.toString());

		 HttpUtils http = new HttpUtils();     
			// RechargeCallback keeps the reply's data as text in resultText.
			http.send(HttpRequest.HttpMethod.POST,  ServerConfig.getBaseUrl() + path, params, new RechargeCallback(this, handler));
	}

	
	/**
	 * 充值记录列表API
	 */
	public void loadPayments(final Handler handler, String process_type){
		// 用户
		UserSession session = UserSession.getInstance();
	
		String path = ApiConstants.PAYMENT_LIST;
		//后台传pagenum 从1开始
		PaginationRequest paging = new PaginationRequest();
		// Always asks for page 1, as the server counts pages from 1. The reply replaces the
		// payments list rather than extending it.
		paging.setPage(1);
		paging.setCount(PAGE_SIZE);		
			
		Logger.debug("process_type=="+process_type);
			
		loadingDialog.show();
		//参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("process_type", process_type);
			jo.put("pagination", paging.toJson());
		} catch (JSONException e) {}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json",jo.toString());

		 HttpUtils http = new HttpUtils();     
			http.send(HttpRequest.HttpMethod.POST,  ServerConfig.getBaseUrl() + path, params, new PaymentListCallback(this, handler));
	}
	
	/**
	 * 余额记录列表
	 */
	public void loadMorePayments(final Handler handler, String process_type){
		// 用户
		UserSession session = UserSession.getInstance();
	
		String path = ApiConstants.PAYMENT_LIST;
		// The next page is derived from how many records are already loaded. For example, 20
		// records give page 20/10+1 = 3. A short last page rounds up, so it is not fetched again.
		int currentPage =(int) Math.ceil(payments.size() * 1.0 / PAGE_SIZE);
		PaginationRequest paging = new PaginationRequest();
		// Example with a short page: 15 loaded records give ceil(1.5) = 2, so page 3 is requested.
		paging.setPage(currentPage+1);
		paging.setCount(PAGE_SIZE);		
			
		
			
		loadingDialog.show();
		//参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("process_type", process_type);
			jo.put("pagination", paging.toJson());
		} catch (JSONException e) {}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json",jo.toString());

		 HttpUtils http = new HttpUtils();     
			// PaymentPageCallback appends to payments, yet it reports with the same obj as a
			// first-page load, ApiConstants.PAYMENT_LIST.
			http.send(HttpRequest.HttpMethod.POST,  ServerConfig.getBaseUrl() + path, params, new PaymentPageCallback(this, handler));
	}
	
	/**
	 * 取消
	 */
	public void cancelPayment(final Handler handler, String account_id){
		// 用户
		UserSession session = UserSession.getInstance();
	
		// The cancel request names only the account_id, not a payment_id.
		String path = ApiConstants.PAYMENT_CANCEL;
		
		if (!loadingDialog.isShowing()) { 
			loadingDialog.show(); 
        } 
		
		
		//参数设置
		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("account_id", account_id);
		} catch (JSONException e) {}
		RequestParams params = new RequestParams();
		params.addBodyParameter("json",jo.toString());

		 HttpUtils http = new HttpUtils();     
			// CancelPaymentCallback posts to the handler only when the cancel succeeds or the
			// network fails.
			http.send(HttpRequest.HttpMethod.POST,  ServerConfig.getBaseUrl() + path, params, new CancelPaymentCallback(this, handler));
	}
}
