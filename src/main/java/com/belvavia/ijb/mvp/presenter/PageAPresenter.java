/*
 * Feeds the first page of the app. start fires independent requests for weather, notices and four
 * ad lists through the AppBiz singleton, and copies a payload string from the view into mAcData.
 * getAcIP then fetches a server address and sends that payload to it over UDP, reporting success
 * if a reply arrives within six seconds and a timeout otherwise. The UDP reply listener and the
 * timeout share isRunning, the Handler and timeoutRunnable, so only the first of them to fire
 * reports. checkUpdate compares the server's version code with the installed one, and updateApp
 * downloads the package into the disk cache directory and asks the view to install it.
 */
package com.belvavia.ijb.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.belvavia.ijb.common.task.DataCleanManager;
import com.belvavia.ijb.common.util.AppUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.net.UdpHelper;
import com.belvavia.ijb.mvp.contract.PageAContract;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.Notice;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.biz.AppBiz;
import com.belvavia.ijb.mvp.model.bizimpl.AppBizImpl;
import com.belvavia.ijb.mvp.model.listener.AppL;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

public class PageAPresenter implements PageAContract.Presenter {

    private PageAContract.View mPageAView;

    /**
     * True from getAcIP until the first UDP reply or the timeout clears it; whichever clears it
     * first is the only one that updates the view.
     */
    private boolean isRunning;

    /**
     * Created without an explicit Looper, so it posts to the thread that built this presenter;
     * both the timeout and the delayed success display run there.
     */
    Handler handler = new Handler();

    /**
     * Created on the first successful address lookup and reused for later checks; only the target
     * address changes from one check to the next.
     */
    private UdpHelper mUdpHelper;

    /**
     * Payload sent in each UDP message; getAcData sets it, and start calls getAcData.
     */
    private String mAcData;

    public PageAPresenter(PageAContract.View pageAView) {
        mPageAView = pageAView;

        mPageAView.setPresenter(this);
    }

    @Override
    public void getWeather() {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getWeather(new AppL.OnGetWeatherListener() {
            @Override
            public void onSuccess(String weatherStr) {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showWeather(weatherStr);
                }
            }

            // A weather failure is ignored, so the view keeps whatever it last showed; the notice
            // failure and the top and middle ad failures below behave the same way.
            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getTips() {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getTips(new AppL.OnGeTipsListener() {
            @Override
            public void onSuccess(List<Notice> datas) {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showTips(datas);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getTopAdvs() {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getTopAdvs(new AppL.OnGeTopAdvsListener() {
            @Override
            public void onSuccess(List<Adv> datas) {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showTopAdvs(datas);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getBianminAdvs() {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getBianminAdvs(new AppL.OnGeBianminAdvsListener() {
            @Override
            public void onSuccess(List<Adv> datas) {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showBianminAdvs(datas);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getYingyongAdvs() {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getYingyongAdvs(new AppL.OnGeYingyongAdvsListener() {
            @Override
            public void onSuccess(List<Adv> datas) {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showYingyongAdvs(datas);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getBottomAdvs() {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getBottomAdvs(new AppL.OnGeBottomAdvsListener() {
            @Override
            public void onSuccess(List<Adv> datas) {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showBottomAdvs(datas);
                    // Only the bottom ad request ends the view's refresh indicator, on success or
                    // failure, even if the other requests are still pending.
                    mPageAView.showRefreshComplete();
                }
            }

            @Override
            public void onFailed() {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showRefreshComplete();
                }
            }
        });
    }

    @Override
    public void getAcIP() {
        // Set before the address lookup so that the reply or the timeout of this round can report.
        isRunning = true;
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.getAcIp(new AppL.OnGetAcIpListener() {
            @Override
            public void onSuccess(final String acIps) {
                // The address string goes straight to sendMessage, which also schedules the
                // timeout.
                sendMessage(acIps);
            }

            @Override
            public void onFailed() {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showWifiChkError();
                }
            }
        });
    }

    @Override
    public void checkUpdate(final Context context) {
        AppBiz appBiz = AppBizImpl.getInstance();
        appBiz.checkUpdate(new AppL.OnChkUpdateListener() {

            @Override
            public void onSuccess(final UpdateInfo updateInfo) {
                if (mPageAView != null && mPageAView.isActive()) {
                    int vCode = AppUtils.getVersionCode(context);
                    // The dialog appears only when the installed version code could be read (not
                    // -1) and the server's version code, parsed as an integer, is strictly higher.
                    // Example: installed 12 with server "13" shows it; server "12" does not.
                    if (updateInfo != null && -1 != vCode && Integer.parseInt(updateInfo.getVersionCode()) > vCode) {
                        mPageAView.showNoticeDialog(updateInfo);
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void updateApp(final Context context, final String apkUrl) {
        // mPageAView is used here without a null check, so updateApp must be called while the view
        // is attached.
        mPageAView.showLoading();
        AppBiz appBiz = AppBizImpl.getInstance();
        // The package is written into the disk cache directory of the given context; on success
        // the view is asked to install it.
        appBiz.updateApp(DataCleanManager.getDiskCacheDir(context), apkUrl, new AppL.OnUpdateAppListener() {

            @Override
            public void onSuccess() {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.hideLoading();
                    mPageAView.installApk();
                }
            }

            @Override
            public void onFailed() {
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.hideLoading();
                    mPageAView.showDownLoadingError(apkUrl);
                }
            }

            @Override
            public void onDownLoading(int percent) {
                if (mPageAView != null && mPageAView.isActive()) {
                    // Each progress callback rewrites the loading text with the current
                    // percentage.
                    mPageAView.setLoadingText("正在下载更新 " + percent + "%");
                }
            }
        });
    }

    private void sendMessage(final String wifiServerIp) {
        // The helper and its listener are created only once. If creation fails, this check stops
        // with a Wi-Fi check error, and the next call tries again because the field is still null.
        if (mUdpHelper == null) {
            try {
                // The port is fixed at 20002; only the host changes between calls.
                mUdpHelper = new UdpHelper(wifiServerIp, 20002);
            } catch (SocketException | UnknownHostException e) {
                e.printStackTrace();
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showWifiChkError();
                }
                return;
            }
            mUdpHelper.setOnUdpListener(new UdpHelper.OnUdpListener() {
                @Override
                public void onReceive(final String result) {
                    L.d("UdpHelper 在超时时间内接收到消息：" + result);
                    // Only the first reply of a round counts: it clears the flag and cancels the
                    // pending timeout, so later replies and the timeout both do nothing. The
                    // success is shown 750 ms after the reply.
                    if (isRunning) {
                        isRunning = false;
                        handler.removeCallbacks(timeoutRunnable);
                        if (mPageAView != null && mPageAView.isActive()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // the view may have been released during the delay
                                    if (mPageAView != null) {
                                        mPageAView.showWifiChkSuccess(result);
                                    }
                                }
                            }, 750);
                        }
                    }
                }

                @Override
                public void onSend() {
                    L.d("UdpHelper 发送消息成功");
                }
            });
            // Receiving starts once, when the helper is created; later checks reuse the running
            // receiver.
            mUdpHelper.startReceiveService();
        }
        // The address is set on every call, so a later lookup that returns a different address
        // takes effect even when the helper already exists.
        mUdpHelper.setServerAddress(wifiServerIp);
        mUdpHelper.sendMessage(mAcData);
        L.d("UdpHelper 发送消息：" + mAcData);
        // Each send schedules its own six-second timeout; a reply that arrives first removes it
        // through removeCallbacks.
        handler.postDelayed(timeoutRunnable, 6000);
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag check turns the timeout into a no-op when a reply has already arrived.
            if (isRunning) {
                isRunning = false;
                if (mPageAView != null && mPageAView.isActive()) {
                    mPageAView.showWifiChkTimeOut();
                }
            }
        }
    };

    @Override
    public void start() {
        getWeather();
        getTips();
        getTopAdvs();
        getBottomAdvs();
        getBianminAdvs();
        getYingyongAdvs();

        // Reads the payload from the view now, so getAcIP must be called after start or it sends
        // whatever mAcData held before.
        getAcData();
    }

    @Override
    public void finish() {
        // Dropping the view makes pending callbacks skip their view calls, and closing the helper
        // ends the UDP receiver. A pending timeout may still run afterwards, but it finds the view
        // null.
        mPageAView = null;
        if (mUdpHelper != null) {
            mUdpHelper.close();
        }
    }

    public void getAcData() {
        // The view must still be set when this runs, because it is dereferenced without a check.
        mAcData = mPageAView.getAcData();
    }

}
