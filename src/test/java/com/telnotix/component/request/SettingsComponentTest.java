/*
 * Tests SettingsComponent: loading the shop config stores it and passes the raw response to
 * registered listeners, a closed shop starts the exit screen, and a device token is sent to the
 * server. Each call reports through the shared handler with its tag and what 1 on success.
 */
package com.telnotix.component.request;

import android.os.Message;

import com.telnotix.ShopTestCase;
import com.telnotix.hamster.activity.AppOutActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsComponentTest extends ShopTestCase {

    @Test
    public void configIsStoredAndPassedToListeners() throws Exception {
        SettingsComponent settings = new SettingsComponent(activity);
        List<String> heard = new ArrayList<>();
        // The listener records the action name and the shop_name inside the response's data, so
        // the list shows both what was called and what was received.
        settings.addListener((action, response) -> heard.add(action + ":" + response.getJSONObject("data").getString("shop_name")));

        settings.loadConfig(handler);
        Message msg = handler.next();
        assertEquals(ApiConstants.CONFIG, msg.obj);
        assertEquals(1, msg.what);
        assertEquals(0, settings.appConfig.getShopClosed());
        // Exactly one entry, so the listener ran once, with action "config".
        assertEquals(List.of("config:Demo Shop"), heard);
        // The shop is open (shop_closed 0), so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closedShopOpensTheExitScreen() throws Exception {
        // Setting shop_closed to 1 on the server makes loadConfig start AppOutActivity with the
        // int extra "flag" set to 1.
        server.config.put("shop_closed", 1);
        new SettingsComponent(activity).loadConfig(handler);
        assertEquals(1, handler.next().what);
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppOutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("flag", 0));
    }

    @Test
    public void deviceTokenIsRegistered() {
        new SettingsComponent(activity).registerDeviceToken(handler, "token-9");
        Message msg = handler.next();
        assertEquals(ApiConstants.DEVICE_TOKEN, msg.obj);
        assertEquals(1, msg.what);
        // The server keeps tokens by device id, and this session's device is "device-1".
        assertEquals("token-9", server.deviceTokens.get("device-1"));
    }

    @Test
    public void aNetworkFailureIsReported() {
        server.stop();
        new SettingsComponent(activity).registerDeviceToken(handler, "token-9");
        // The token call has no loading dialog, so null is passed.
        expectFailure(ApiConstants.DEVICE_TOKEN, null);
    }
}
