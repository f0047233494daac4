/*
 * Tests the registration path. RegisterApi loads the extra field list and registers a user, saving
 * the session into the "userInfo" shared preferences. VerificationClient sends and checks phone
 * codes, with the server's sent codes read back from server.codes. Failures arrive with what 0,
 * the server's error text in the message bundle under "error_desc", and for a taken name a toast.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RegistrationTest extends ShopTestCase {

    @Test
    public void fieldsAndRegisterSavesTheSession() {
        RegisterApi api = new RegisterApi(activity);
        // The field list has two entries, and the first is named 手机.
        api.loadSettings(handler);
        assertEquals(ApiConstants.FIELD_LIST, handler.next().obj);
        assertEquals(2, api.fieldList.size());
        assertEquals("手机", api.fieldList.get(0).name);

        api.register("alice", "device-1", "secret", "alice@example.com", new JSONArray(), handler);
        Message msg = handler.next();
        assertEquals(ApiConstants.REGISTER, msg.obj);
        // A successful register writes the user name, level and a non-empty sid into the same
        // preferences file the app reads the session from.
        SharedPreferences prefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("alice", prefs.getString("uname", null));
        assertEquals("注册用户", prefs.getString("level", null));
        assertFalse(prefs.getString("sid", "").isEmpty());
    }

    @Test
    public void aNameAlreadyUsedIsRefused() {
        RegisterApi api = new RegisterApi(activity);
        // "demo" is already taken on the server. The reply has what 0 and carries the server's
        // error text, and no sid is saved.
        api.register("demo", "device-1", "secret", "d@example.com", new JSONArray(), handler);
        Message msg = handler.next();
        assertEquals(ApiConstants.REGISTER, msg.obj);
        assertEquals(0, msg.what);
        assertEquals("用户名已被使用", msg.getData().getString("error_desc"));
        assertEquals(activity.getString(R.string.been_used), ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", null));
    }

    @Test
    public void verificationCodeIsSentAndChecked() {
        VerificationClient client = new VerificationClient(activity);
        // For this number the send reply comes back with what 0.
        client.sendValidateCode("13900000001", handler);
        Message sent = handler.next();
        assertEquals(ApiConstants.REGISTER_INFO, sent.obj);
        assertEquals(0, sent.what);

        // A wrong code is answered with what 0 and the server's error text.
        client.verifyCode("13900000001", "not-it", handler);
        Message wrong = handler.next();
        assertEquals(ApiConstants.REGISTER_VALIDATE, wrong.obj);
        assertEquals(0, wrong.what);
        assertEquals("验证码错误", wrong.getData().getString("error_desc"));

        // The code the server recorded for the number is accepted with what 1.
        client.verifyCode("13900000001", server.codes.get("13900000001"), handler);
        assertEquals(1, handler.next().what);

        // This second number gets what 1 on send, but its correct code is then answered with what
        // 0.
        client.sendValidateCode("13800000000", handler);
        assertEquals(1, handler.next().what);
        client.verifyCode("13800000000", server.codes.get("13800000000"), handler);
        Message registered = handler.next();
        assertEquals(ApiConstants.REGISTER_VALIDATE, registered.obj);
        assertEquals(0, registered.what);
    }

    @Test
    public void networkFailuresAreReported() {
        RegisterApi api = new RegisterApi(activity);
        server.stop();
        api.loadSettings(handler);
        // The field list is checked with null because that call has no loading dialog.
        expectFailure(ApiConstants.FIELD_LIST, null);
        api.register("alice", "device-1", "secret", "alice@example.com", new JSONArray(), handler);
        expectFailure(ApiConstants.REGISTER, api.loadingDialog);
    }
}
