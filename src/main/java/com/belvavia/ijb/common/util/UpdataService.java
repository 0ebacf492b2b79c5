/*
 * Downloads an update when started with an "url" extra. An empty url ends at once with a toast.
 * Otherwise an ongoing notification with a 0–100 bar is posted, and AppBizImpl.updateApp is handed
 * the cache directory, the url and a listener. The listener moves the bar as progress comes in. On
 * success it cancels the notification, opens the installer for the APK in that directory and stops
 * the service; on failure it cancels the notification, shows a toast and stops. Each outcome ends
 * in stopSelf, and START_NOT_STICKY keeps the system from restarting the service after it is
 * killed.
 */
package com.belvavia.ijb.common.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.belvavia.ijb.common.task.DataCleanManager;
import com.belvavia.ijb.mvp.model.bizimpl.AppBizImpl;
import com.belvavia.ijb.mvp.model.listener.AppL;

import java.io.File;

/**
 * 下载更新包的服务：从 extra "url" 下载 APK 到缓存目录，通知栏显示进度，
 * 下载完成后启动安装界面并停止自己；失败时提示并停止。
 */
public class UpdataService extends Service {
    /**
     * One id for notify and cancel, so each progress update replaces the same entry.
     */
    private static final int NOTIFICATION_ID = 1001;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent is handled like a missing url.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (S.isEmpty(url)) {
            T.showShort(this, "更新地址无效");
            stopSelf();
            return START_NOT_STICKY;
        }
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // targetSdk is 23, so the notification needs no channel.
        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载更新")
                .setContentText("0%")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Posted before the download starts, so the user sees 0% at once.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        // The same dir is used again in onSuccess, which expects the file at dir/APK_NAME.
        final String dir = DataCleanManager.getDiskCacheDir(this);
        AppBizImpl.getInstance().updateApp(dir, url, new AppL.OnUpdateAppListener() {
            @Override
            public void onSuccess() {
                // Cancelled first so the ongoing entry does not outlive the download.
                mNotificationManager.cancel(NOTIFICATION_ID);
                installApk(new File(dir, AppBizImpl.APK_NAME));
                stopSelf();
            }

            @Override
            public void onDownLoading(int percent) {
                // percent is placed against a max of 100, so 42 gives a bar at 42/100 and the text
                // "42%"; setOnlyAlertOnce keeps repeated updates from alerting again.
                mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }

            @Override
            public void onFailed() {
                mNotificationManager.cancel(NOTIFICATION_ID);
                T.showShort(UpdataService.this, "下载失败");
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    /** 与 FragmentA.installApk 相同的安装意图。 */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type is what routes the file to the system installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
