/*
 * Checks BaseApiClient's reply handling: an expired session, met through an order load with a
 * stale sid, and the toast for each error code. The expiry case seeds the stored and in-memory
 * session and blanks both avatar views. It then expects the session cleared, the placeholder
 * avatar restored, the dialog closed and no message sent to the handler.
 */
package com.telnotix.component.request;

import android.content.Context;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.model.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BaseApiClientTest extends ShopTestCase {

    @Test
    public void expiredSessionClearsTheStoredSessionAndResetsAvatars() {
        TelnoTixMainActivity main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
        // The stored and in-memory sessions match, so both must be cleared for the asserts below
        // to pass.
        main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("sid", "gone").commit();
        UserSession.getInstance().uid = "1";
        UserSession.getInstance().sid = "gone";
        // Blanking both avatars first lets the placeholder asserts below show that they were
        // reset.
        HomeFragment.topCircleImage.setImageDrawable(null);
        TelnoTixMainActivity.avatarView.setImageDrawable(null);

        OrderRequest orders = new OrderRequest(main);
        orders.loadOrders("", handler, false);
        // Waits on the stored response, because no handler message arrives in this case.
        waitUntil(() -> orders.response != null);

        assertEquals(main.getString(R.string.session_expires_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("", main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", null));
        assertEquals("", UserSession.getInstance().sid);
        assertEquals(R.drawable.profile_no_avarta_icon, shadowOf(HomeFragment.topCircleImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.profile_no_avarta_icon, shadowOf(TelnoTixMainActivity.avatarView.getDrawable()).getCreatedFromResId());
        assertFalse(orders.loadingDialog.isShowing());
        assertEquals(0, handler.messages.size());
    }

    @Test
    public void eachErrorCodeShowsItsMessage() throws Exception {
        BaseApiClient client = new BaseApiClient(activity);
        // codes and texts are parallel arrays: the code at index i must toast the string at index
        // i.
        int[] codes = {10001, 10007, 10008, 11, 101, 8, 14, 10009};
        int[] texts = {R.string.delivery, R.string.collected, R.string.understock, R.string.been_used,
                R.string.submit_the_parameter_error, R.string.failed, R.string.purchase_failed, R.string.no_shipping_information};
        for (int i = 0; i < codes.length; i++) {
            // Each reply holds only a status with succeed 0 and one error code.
            client.handleResponse(new JSONObject().put("status", new JSONObject().put("succeed", 0).put("error_code", codes[i])));
            assertEquals(activity.getString(texts[i]), ShadowToast.getTextOfLatestToast());
        }
        int shown = ShadowToast.shownToastCount();
        // A succeeding status shows no toast, so the count stays the same.
        client.handleResponse(new JSONObject().put("status", new JSONObject().put("succeed", 1)));
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
