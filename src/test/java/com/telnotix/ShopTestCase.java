package com.telnotix;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.telnotix.hamster.model.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub shop server on a free port, which ServerConfig's setting
 * points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer server;
    protected Recorder handler;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer(0);
        // Set before each test builds its clients, so they point at this server.
        System.setProperty("shop.api.url", server.apiUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the device a fixed Android id for every test.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The session is shared by the whole process, so it is cleared to keep one test's login
        // out of the next.
        UserSession.getInstance().uid = "";
        UserSession.getInstance().sid = "";
        handler = new Recorder();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded user in, as the app's session. */
    protected void login() throws Exception {
        // The uid and sid come from the server, so requests carry values it accepts.
        JSONObject session = server.login("demo");
        UserSession.getInstance().uid = session.getString("uid");
        UserSession.getInstance().sid = session.getString("sid");
    }

    /** The next message must report the request's network failure as what 0, its dialog closed. */
    protected void expectFailure(String tag, Dialog dialog) {
        Message msg = handler.next();
        assertEquals(tag, msg.obj);
        // what 0 marks failure; the tests expect 1 on success.
        assertEquals(0, msg.what);
        // A null dialog passes this check.
        assertFalse(dialog != null && dialog.isShowing());
    }

    /** Runs the main looper until the condition holds; replies arrive there from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Fails the test after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs queued main-thread work, where replies are handled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep lets other threads deliver their replies.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies that would arrive by now come in, for checks that nothing was sent. */
    public static void settle() {
        // Half a second of real time.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A handler that keeps every message it is sent. */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<>();
        private int read;

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Keeps a copy, because the looper recycles the original after handling it.
            messages.add(Message.obtain(msg));
        }

        /** The next message, waiting for it. */
        public Message next() {
            waitUntil(() -> messages.size() > read);
            // read points at the next unread message, so each message is returned once.
            return messages.get(read++);
        }
    }
}
