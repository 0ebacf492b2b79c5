package com.belvavia.ijb.mvp.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Wi-Fi 检测时由 FragmentA 启动的服务。
 */
public class UdpSendService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Plainest form: PageAPresenter.getAcIP sends the UDP check itself, so this service sends nothing and stops.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
