/*
 * Builds and sends comment requests for one object, named by an id and a type. Each request packs
 * device info, the session and its own fields into one JSON object. That object is posted as a
 * single form field "json" to the base URL plus an API command. loadComments asks for page 1 of
 * 10. loadMoreComments works out the next page from how many comments are already in items, so it
 * depends on its callback adding each fetched page to that list. submitComment posts a user name
 * and content with no paging. Replies go to CommentListCallback, CommentMoreCallback and
 * ChatSendCallback, each given this component and the caller's Handler.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.telnotix.config.AppResources;
import com.telnotix.config.ServerConfig;
import com.telnotix.component.view.LoadingDialog;
import com.ecmoban.android.kuaige8.R;
import com.telnotix.hamster.model.ChatMessage;
import com.telnotix.hamster.model.GoodsPagination;
import com.telnotix.hamster.model.PaginationRequest;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentComponent extends BaseApiClient {
    /**
     * Paging data from the server, filled in by the response callbacks.
     */
    public GoodsPagination pagination;
    /**
     * Comments loaded so far. Its size sets the next page in loadMoreComments, so it must hold
     * exactly the comments of the pages already fetched.
     */
    public ArrayList<ChatMessage> items;
    public LoadingDialog loadingDialog;


    public CommentComponent(Context context) {
        super(context);
        items = new ArrayList<>();
        // The dialog is built once with the localized loading text and reused by both list
        // requests.
        loadingDialog = LoadingDialog.create(context);
        Resources resources = AppResources.getResources(context);
        loadingDialog.setMessage(resources.getString(R.string.loading));
    }


    /**
     * Asks for the first 10 comments of the object. A null object_id leaves the key out of the
     * request, while object_type is always added.
     */
    public void loadComments(String object_id, String object_type, Handler handler) {
        String comment = ApiConstants.COMMENTS;
        // The dialog is shown before the request goes out. This method never dismisses it.
        loadingDialog.show();


        UserSession session = UserSession.getInstance();
        PaginationRequest paging = new PaginationRequest();
        paging.setPage(1);
        paging.setCount(10);


        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("device",DeviceInfo.toJson());
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",paging.toJson());
            if (object_id!=null){
            jsonObject.put("object_id",object_id);
            }
            jsonObject.put("object_type",object_type);
            Logger.info("======获取传参====="+jsonObject.toString());
        } catch (JSONException e) {
            // A JSONException is only logged, so the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        RequestParams params=new RequestParams();
        // The whole payload travels as the text of one body parameter named "json", not as
        // separate form fields.
        params.addBodyParameter("json",jsonObject.toString());

        HttpUtils httpUtils=new HttpUtils();
        // The send is asynchronous and the method returns at once. The result arrives later
        // through CommentListCallback.
        httpUtils.send(HttpRequest.HttpMethod.POST,ServerConfig.getBaseUrl()+comment,params,new CommentListCallback(this, handler));
    }


    /**
     * Asks for the page after those already in items, with the same body layout as loadComments.
     */
    public void loadMoreComments(String object_id, String object_type, Handler handler) {
        String cmd = ApiConstants.COMMENTS;
        loadingDialog.show();
        UserSession session = UserSession.getInstance();
        PaginationRequest paging = new PaginationRequest();
        // The next page is derived from the number of items already loaded, a partly filled last
        // page counting as a whole one. For example, 25 items gives page 4.
        paging.setPage((int) Math.ceil(items.size() * 1.0 / 10) + 1);
        // This page size must match the divisor of 10 used just above, or pages would be skipped
        // or fetched twice.
        paging.setCount(10);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("device",DeviceInfo.toJson());
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",paging.toJson());
            if (object_id!=null) {
                jsonObject.put("object_id", object_id);
            }
            jsonObject.put("object_type",object_type);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams();
        params.addBodyParameter("json",jsonObject.toString());
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,ServerConfig.getBaseUrl()+cmd,params,new CommentMoreCallback(this, handler));
    }

    /**
     * Posts a new comment by user_name with the given content. No pagination is sent and no
     * loading dialog is shown. The reply goes to ChatSendCallback.
     */
    public void submitComment(String object_id, String object_type, String user_name, String content, Handler handler) {
        String cmd = ApiConstants.COMMENT_CREATE;
        UserSession session = UserSession.getInstance();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("device",DeviceInfo.toJson());
            jsonObject.put("session",session.toJson());
            if (object_id!=null) {
                jsonObject.put("object_id",object_id);
            }
            jsonObject.put("object_type",object_type);
            jsonObject.put("user_name",user_name);
            jsonObject.put("content",content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams();
        params.addBodyParameter("json",jsonObject.toString());
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,ServerConfig.getBaseUrl()+cmd,params,new ChatSendCallback(this, handler));
    }


}
