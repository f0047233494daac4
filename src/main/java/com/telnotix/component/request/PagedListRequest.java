/*
 * Client for a paged list of CollectItem records and for deleting one record. loadFirstPage posts
 * page 1 of 10 and passes the reply to PagedListCallback, which replaces items. loadNextPage posts
 * the page after those held and passes the reply to PagedListMoreCallback, which appends.
 * deleteRecord posts a rec_id, and its reply goes to DeleteRecordCallback, which changes neither
 * items nor pagination. Each request sends device info and the session in one JSON object under
 * the body parameter "json", by POST to the server base URL plus the API name, and all three
 * callbacks dismiss loadingDialog.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.CollectItem;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.PaginationRequest;
import com.telnotix.hamster.model.UserSession;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedListRequest extends BaseApiClient {

	/**
	 * Assigned by the list callbacks from the reply's "paginated" object; it stays null until one
	 * of them succeeds.
	 */
	public GoodsPagination pagination;

	/**
	 * The callbacks read and change it directly, either replacing or extending it.
	 */
	public ArrayList<CollectItem> items;
	public LoadingDialog loadingDialog;

	public PagedListRequest(Context context) {
		super(context);
		items = new ArrayList<CollectItem>();

		loadingDialog = LoadingDialog.getInstance(context);
		Resources res = AppResources.getResources(context);
		loadingDialog.setMessage(res.getString(R.string.loading));
	}

	public void loadFirstPage(final Handler handler, boolean showDialog) {
		String apiName = ApiConstants.COLLECT_LIST;

		if (showDialog) {
			loadingDialog.show();
		}

		UserSession session = UserSession.getInstance();

		PaginationRequest paging = new PaginationRequest();
		paging.setPage(1);
		paging.setCount(10);

		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("pagination", paging.toJson());

		} catch (JSONException e) {
			// A JSONException is only printed, and the request still goes out with the keys put so
			// far.
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("json", jo.toString());

		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + apiName, params, new PagedListCallback(this, handler));
	}

	public void loadNextPage(final Handler handler) {
		// The dialog is always shown here; the reply or a failure dismisses it.
		loadingDialog.show();

		String apiName = ApiConstants.COLLECT_LIST;
		UserSession session = UserSession.getInstance();

		PaginationRequest paging = new PaginationRequest();
		// The next page number comes from how many items are held, a short last page counting as
		// a whole one: 20 items gives page 3, and so does 15.
		paging.setPage((int) Math.ceil(items.size() * 1.0 / 10) + 1);
		// Both loads ask for 10 per page, the same divisor the page formula above uses.
		paging.setCount(10);

		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("pagination", paging.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("json", jo.toString());

		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + apiName, params, new PagedListMoreCallback(this, handler));
	}

	public void deleteRecord(String recId, final Handler handler) {
		String apiName = ApiConstants.COLLECT_DELETE;

		// A delete does not remove the record from items; items only changes when a list is loaded
		// again.
		loadingDialog.show();

		UserSession session = UserSession.getInstance();

		JSONObject jo = new JSONObject();
		try {
			jo.put("device", DeviceInfo.toJson());
			jo.put("session", session.toJson());
			jo.put("rec_id", recId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("json", jo.toString());

		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + apiName, params, new DeleteRecordCallback(this, handler));
	}

}
