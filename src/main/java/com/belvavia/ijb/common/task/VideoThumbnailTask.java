/*
 * Extracts a representative frame from a video file in the background and hands it to an optional
 * callback. doInBackground delegates to the static retriveVideoFrameFromVideo, which can also be
 * called directly. onPostExecute delivers the Bitmap, which is null when extraction failed.
 */
package com.belvavia.ijb.common.task;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import com.belvavia.ijb.common.util.L;

import java.util.HashMap;

/**
 * 获取视频缩略图的任务
 */
public class VideoThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    private String mVideoPath;

    /**
     * Unlike the setters of the other tasks, this one returns void, so it cannot be chained.
     */
    public void setOnResponse(OnResponse onResponse) {
        this.onResponse = onResponse;
    }

    public interface OnResponse {

        void onFinished(Bitmap thumbnail);
    }

    private OnResponse onResponse;

    public VideoThumbnailTask(String videoPath) {
        L.d("VideoThumbnailTask new ...");
        mVideoPath = videoPath;

    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return retriveVideoFrameFromVideo(mVideoPath);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (onResponse != null) {
            L.d("获取视频缩略图完成 ...");
            onResponse.onFinished(bitmap);
        }
    }

    public static Bitmap retriveVideoFrameFromVideo(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // On API 14 and above the two-argument setDataSource is used, here with an empty
            // header map.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // With no time argument, the retriever picks a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
            // Any failure is swallowed, and the method then returns null.
            ex.printStackTrace();
        } finally {
            // release runs even after an exception, so the retriever's native resources are freed.
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

}
