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
        // 本服务不发送任何数据，启动后即停止；UDP 检测由 PageAPresenter.getAcIP 发送。
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
