/*
 * Copies one asset file into a destination directory in the background and reports success or
 * failure to an optional callback. doInBackground calls AppUtils.copyAssetFile2Sdcard and turns an
 * IOException into false. onPostExecute then calls onFinished or onFailed on the UI thread.
 * setOnCopyResponse returns the task so it can be chained before execute().
 */
package com.belvavia.ijb.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvavia.ijb.common.util.AppUtils;

import java.io.IOException;

/**
 * 拷贝assets中的文件到sdcard中
 */
public class CopyAssetsToSdcardTask extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private String mFileName;
    private String mDestDir;

    public CopyAssetsToSdcardTask setOnCopyResponse(
            OnCopyResponse onCopyResponse) {
        this.onCopyResponse = onCopyResponse;
        return this;
    }

    public interface OnCopyResponse {

        void onFinished();

        void onFailed();
    }

    private OnCopyResponse onCopyResponse;

    public CopyAssetsToSdcardTask(Context context, String fileName, String destDir) {
        mContext = context;
        mFileName = fileName;
        mDestDir = destDir;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result;
        try {
            AppUtils.copyAssetFile2Sdcard(mContext, mFileName, mDestDir);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (onCopyResponse != null) {
            // The Boolean is unboxed here; doInBackground only ever returns true or false, never
            // null.
            if (result) {
                onCopyResponse.onFinished();
            } else {
                onCopyResponse.onFailed();
            }
        }
    }
}
