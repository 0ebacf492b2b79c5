/*
 * Computes the combined size of the internal and external caches off the main thread and hands the
 * formatted text to an optional listener. setOnResponseListener returns the task so it can be
 * chained before execute(). doInBackground delegates to DataCleanManager.getTotalCacheSize, and
 * onPostExecute delivers the string on the UI thread.
 */
package com.belvavia.ijb.common.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 计算缓存的任务
 */
public class CalculateCacheSizeTask extends AsyncTask<Void, Void, String> {

    private Context mContext;

    public CalculateCacheSizeTask setOnResponseListener(
            OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
        return this;
    }

    public interface OnResponseListener {

        void onResponse(String totalCacheSize);
    }

    private OnResponseListener onResponseListener;

    public CalculateCacheSizeTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPostExecute(String result) {
        // With no listener set, the computed size is discarded.
        if (onResponseListener != null) {
            onResponseListener.onResponse(result);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return DataCleanManager.getTotalCacheSize(mContext);
    }
}
