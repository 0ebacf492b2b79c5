// Stand-in for com.zhy.http.okhttp's OkHttpUtils: the entry point of the request builders, over one
// shared OkHttp 3 client; replies are delivered on the Android main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final long DEFAULT_MILLISECONDS = 10000L;

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private OkHttpUtils() {
    }

    /** Starts a POST: form-encoded, or multipart once a file is added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The shared client that every request call derives its own (timeouts) from. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_MILLISECONDS, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_MILLISECONDS, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_MILLISECONDS, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    /** Runs r on the Android main thread (posted, so never inline). */
    public static synchronized void runOnMainThread(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }
}
