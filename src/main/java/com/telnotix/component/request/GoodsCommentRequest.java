/*
 * Builds and posts the goods-comment API calls: the first page of comments for a goods id, the
 * page after those already held, and a new comment. Each call wraps device info, the session and
 * its own fields into one JSON object, sends it as the single body parameter "json" by POST to the
 * server base URL plus the API name, and hands the reply to a callback built with this object and
 * the caller's Handler. The list calls ask for pages of 10. loadNextGoodsComments works out its
 * page from comments.size(), so it relies on the list holding what earlier replies put there.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.Comment;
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

public class GoodsCommentRequest extends BaseApiClient {
    /**
     * Stays null until a list callback assigns it from the reply's "paginated" object.
     */
    public GoodsPagination pagination;
    /**
     * Created empty here and refilled by the callbacks; its size sets the next page number.
     */
    public ArrayList<Comment> comments;

    public LoadingDialog loadingDialog;

    public GoodsCommentRequest(Context context) {
        super(context);
        comments = new ArrayList<Comment>();
        // The dialog text is set once here from the app resources; each call only shows it.
        loadingDialog = LoadingDialog.getInstance(context);
        Resources res = AppResources.getResources(context);
        loadingDialog.setMessage(res.getString(R.string.loading));
    }

    //初始化
    public void loadGoodsComments(int goodsId, boolean showDialog, final Handler handler) {
        String apiName = ApiConstants.COMMENT_LIST;


        // With showDialog false the request runs without the dialog, but the callback still calls
        // dismiss when the reply comes.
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
            jo.put("goods_id", goodsId);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with the keys put
            // before it.
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jo.toString());

        // 提交
        HttpUtils client = new HttpUtils();
        // Each call builds a fresh HttpUtils; the callback gets this object so it can dismiss the
        // dialog and fill comments and pagination.
        client.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + apiName, params, new GoodsCommentListCallback(this, handler));


    }

    //加载更多
    public void loadNextGoodsComments(int goodsId, final Handler handler) {
        // Unlike the first-page load, the dialog is shown here without a choice.
        loadingDialog.show();

        String apiName = ApiConstants.COMMENT_LIST;
        UserSession session = UserSession.getInstance();

        PaginationRequest paging = new PaginationRequest();
        // The next page number comes from the count held, a short last page counting as a whole
        // one: 10 comments gives page 2, and so does 5.
        paging.setPage((int) Math.ceil(comments.size() * 1.0 / 10) + 1);
        paging.setCount(10);

        JSONObject jo = new JSONObject();
        try {
            jo.put("device", DeviceInfo.toJson());
            jo.put("session", session.toJson());
            jo.put("pagination", paging.toJson());
            jo.put("goods_id", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jo.toString());

        // 提交
        HttpUtils client = new HttpUtils();
        // Later pages go to ItemListCallback, which appends, not to GoodsCommentListCallback, which
        // would clear the list.
        client.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + apiName, params, new ItemListCallback(this, handler));


    }

    //提交评论
    public void submitComment(String obeject_id, String obj_type, int order_id, String user_name, 
                              String content, int rank, final Handler handler) {
        String apiName = ApiConstants.COMMENT_CREATE;


        UserSession session = UserSession.getInstance();

        JSONObject jo = new JSONObject();
        try {
            jo.put("device", DeviceInfo.toJson());
            jo.put("session", session.toJson());
            // The parameter spelled obeject_id is sent under the key object_id.
            jo.put("object_id", obeject_id);
            jo.put("object_type", obj_type);
            jo.put("order_id", order_id);
            jo.put("user_name", user_name);
            jo.put("content", content);
            jo.put("rank", rank);

        } catch (JSONException e) {
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jo.toString());

        // 提交
        HttpUtils client = new HttpUtils();
        // The reply goes to CommentCallback with this request as its owner.
        client.send(HttpRequest.HttpMethod.POST, ServerConfig.getBaseUrl() + apiName, params, new CommentCallback(this, handler));

    }


}
