/*
 * Sends the address and region requests through the inherited post, each with a JSON body and a
 * callback bound to this manager and the caller's handler, and keeps the results in public fields
 * that those callbacks fill. Every request goes through send, so the one dialog is shown before
 * each post.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.telnotix.component.view.LoadingDialog;
import com.telnotix.config.AppResources;
import com.telnotix.hamster.model.Address;
import com.telnotix.hamster.model.Region;
import com.ecmoban.android.kuaige8.R;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's delivery addresses and the regions they are made of. Each request shows the loading
 * dialog, which its callback dismisses.
 */
public class AddressManager extends BaseApiClient {
    /**
     * Created once in the constructor and shown again by send for each request, so overlapping
     * requests share one dialog.
     */
    public LoadingDialog loadingDialog;
    public ArrayList<Address> addresses = new ArrayList<Address>();
    public Address currentAddress;
    public ArrayList<Region> regions = new ArrayList<Region>();
    /**
     * Set by AddressCheckCallback while it makes the first address the default, so that the reply
     * is reported as ADDRESS_CHECK.
     */
    public boolean defaultPending;

    public AddressManager(Context context) {
        super(context);
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage(AppResources.getResources(context).getString(R.string.loading));
    }

    public void loadAddresses(Handler handler) {
        send(ApiConstants.ADDRESS_LIST, new JSONObject(), new AddressListCallback(this, handler));
    }

    /**
     * Loads the addresses with the default one first; with none the first becomes the default.
     */
    public void checkAddresses(Handler handler) {
        send(ApiConstants.ADDRESS_CHECK, new JSONObject(), new AddressCheckCallback(this, handler));
    }

    public void loadAddressDetail(String addressId, Handler handler) {
        send(ApiConstants.ADDRESS_DETAIL, withId(addressId), new AddressDetailCallback(this, handler));
    }

    public void deleteAddress(String addressId, Handler handler) {
        send(ApiConstants.ADDRESS_DELETE, withId(addressId), new DeleteCallback(this, handler));
    }

    public void saveAddress(String consignee, String tel, String address, Handler handler) {
        // The body has three keys; with org.json a null argument drops its key rather than sending
        // a null value.
        JSONObject jo = new JSONObject();
        try {
            jo.put("consignee", consignee);
            jo.put("tel", tel);
            jo.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ADDRESS_STATUS holds the add path, "address/add".
        send(ApiConstants.ADDRESS_STATUS, jo, new StatusCallback(this, handler));
    }

    public void setDefaultAddress(String addressId, Handler handler) {
        // ADDRESS_UPDATE holds the set-default path; only the id is sent.
        send(ApiConstants.ADDRESS_UPDATE, withId(addressId), new StatusUpdateCallback(this, handler));
    }

    public void loadRegions(String parentId, Handler handler) {
        JSONObject jo = new JSONObject();
        try {
            // The reply's regions are handled by RegionListCallback; a null parentId drops the key
            // from the body.
            jo.put("parent_id", parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(ApiConstants.REGION_LIST, jo, new RegionListCallback(this, handler));
    }

    /**
     * Builds the one-key body shared by the detail, delete and set-default requests; a null id
     * yields an empty object.
     */
    private JSONObject withId(String addressId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("address_id", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Showing the dialog before post keeps it up for the whole request, including a failure that
     * is reported at once.
     */
    private void send(String api, JSONObject jo, RequestCallBack<String> callback) {
        loadingDialog.show();
        post(api, jo, callback);
    }
}
