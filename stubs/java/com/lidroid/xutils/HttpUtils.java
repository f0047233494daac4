// Stand-in for xUtils' HttpUtils (no registry serves xUtils): the subset this app calls, doing
// real HTTP over HttpURLConnection on a background thread and answering on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    /**
     * Returns nothing in this stub, whereas xUtils' send returns a handler for the request.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = params == null ? new byte[0] : params.encode().getBytes(StandardCharsets.UTF_8);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method.name());
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    int code = connection.getResponseCode();
                    // Called once, on the worker thread, with the request body's length as both
                    // total and current; xUtils reports progress on the main thread.
                    callBack.onLoading(body.length, body.length, true);
                    if (code < 200 || code > 299) {
                        fail(new HttpException("HTTP " + code), connection.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        in.transferTo(reply);
                    }
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) reply.toString(StandardCharsets.UTF_8));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(new HttpException(e.toString()), e.getMessage());
                }
            }

            private void fail(final HttpException error, final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, message);
                    }
                });
            }
        }).start();
    }
}
