// Stand-in for com.zhy.http.okhttp's RequestCall: a built request with optional per-call timeouts,
// sent asynchronously through OkHttp; the callback is answered on the Android main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final PostFormBuilder builder;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(PostFormBuilder builder) {
        this.builder = builder;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    /**
     * Sends the request. A 2xx reply is parsed by the callback and handed to onResponse; a non-2xx
     * reply, a network failure or a parse failure goes to onError. Both on the main thread.
     */
    public <T> void execute(final Callback<T> callback) {
        // In this stub the id handed to every callback is always 0, unlike okhttputils, which
        // passes the id set on the request builder.
        final int id = 0;
        Request request;
        try {
            request = builder.buildRequest();
        } catch (final RuntimeException e) {
            deliverError(callback, null, e, id);
            return;
        }
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Here a timeout left at 0 keeps the shared client's own value, whereas okhttputils fills
        // each unset timeout with its default of 10 seconds.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e, id);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, c,
                                new IOException("request failed, response code is: " + response.code()), id);
                        return;
                    }
                    final T result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, c, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Call c, final Exception e, final int id) {
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(c, e, id);
            }
        });
    }
}
