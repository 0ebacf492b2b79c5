/*
 * Clears the internal and external caches in the background through DataCleanManager.clearAllCache
 * and passes the boolean outcome to an optional listener on the UI thread. setOnCacheClearListener
 * returns the task so it can be chained before execute().
 */
package com.belvavia.ijb.common.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 删除缓存任务
 */
public class DeleteCacheTask extends AsyncTask<Void,Void,Boolean>{

    private Context mContext;

    public DeleteCacheTask setOnCacheClearListener(OnCacheClearListener onCacheClearListener) {
        this.onCacheClearListener = onCacheClearListener;
        return this;
    }

    public interface OnCacheClearListener{
        void onResponse(boolean result);
    }

    private OnCacheClearListener onCacheClearListener;

    public DeleteCacheTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return DataCleanManager.clearAllCache(mContext);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(onCacheClearListener!=null){
            // Receives false when any file or directory could not be deleted.
            onCacheClearListener.onResponse(result);
        }
    }
}
