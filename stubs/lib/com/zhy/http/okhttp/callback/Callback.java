// Stand-in for com.zhy.http.okhttp's Callback: turns an OkHttp response into T (on OkHttp's thread)
// and receives the result or the error (on the Android main thread).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** call is null when the request could not even be built (e.g. a malformed URL). */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
