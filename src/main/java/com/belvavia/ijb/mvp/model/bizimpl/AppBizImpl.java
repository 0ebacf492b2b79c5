/*
 * Home-screen network calls: announcements, ads by slot, the update check and APK download,
 * weather and the WiFi authentication address, each reporting to a caller's listener. Text
 * requests go through OkHttpUtils with a TextCallback subclass, which turns transport errors,
 * empty replies and exceptions during handling into one onFailed call and otherwise hands the body
 * to onText for fastjson parsing. The APK download instead uses a plain OkHttpClient and posts
 * progress and its result to the main thread through a Handler. One shared instance comes from
 * getInstance.
 */
package com.belvavia.ijb.mvp.model.bizimpl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.Notice;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.biz.AppBiz;
import com.belvavia.ijb.mvp.model.listener.AppL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 首页的公告、广告、版本更新与 WiFi 认证地址。
 */
public class AppBizImpl implements AppBiz {

    // 广告位
    public static final int ADV_TOP = 120;
    /**
     * These slot codes go out as the status parameter of an ad request; each of the four ad
     * methods sends one.
     */
    public static final int ADV_BOTTOM = 121;
    public static final int ADV_BIANMIN = 122;
    public static final int ADV_YINGYONG = 123;

    // 下载的安装包的文件名
    public static final String APK_NAME = "ijb.apk";

    private static final String WEATHER_GET = MyAction.SERVER_URL + "Weather_get.action";
    /**
     * Sent unchanged as the city parameter of every weather request.
     */
    private static final String WEATHER_CITY = "610824";

    private static AppBizImpl instance = null;

    /**
     * Bound to the main looper so download events, which arrive on OkHttp worker threads, reach
     * the listener on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static AppBizImpl getInstance() {
        if (instance == null) {
            instance = new AppBizImpl();
        }
        return instance;
    }

    private AppBizImpl() {
    }

    /**
     * 请求成功且回复不为空时交给 onText，否则调用 onFailed；onText 抛出的异常也算失败。
     */
    private abstract static class TextCallback extends StringCallback {
        /**
         * Receives a non-empty body; any exception it throws, including one from a listener's
         * onSuccess, ends in onFailed, so a listener can see onSuccess followed by onFailed.
         */
        abstract void onText(String response);

        abstract void onFailed();

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            onFailed();
        }

        @Override
        public void onResponse(String response, int id) {
            if (S.isEmpty(response)) {
                onFailed();
                return;
            }
            try {
                onText(response);
            } catch (Exception e) {
                e.printStackTrace();
                onFailed();
            }
        }
    }

    /**
     * Parses the body as a JSON array of Adv and passes the list on; a parse error falls into
     * TextCallback's failure path.
     */
    private abstract static class AdvsCallback extends TextCallback {
        abstract void onAdvs(List<Adv> datas);

        @Override
        void onText(String response) {
            onAdvs(JSON.parseArray(response, Adv.class));
        }
    }

    /**
     * Asks only for page 1 with MyAction.PAGE_COUNT entries, so ads beyond the first page are
     * never fetched here.
     */
    private void getAdvs(int status, AdvsCallback callback) {
        OkHttpUtils.post().url(MyAction.ADV_GET)
                .addParams("status", Integer.toString(status))
                .addParams("page_num", "1")
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT))
                .build().execute(callback);
    }

    /**
     * The reply is parsed as one UpdateInfo object; a body that fastjson cannot parse ends in
     * onFailed.
     */
    @Override
    public void checkUpdate(final AppL.OnChkUpdateListener onChkUpdateListener) {
        OkHttpUtils.post().url(MyAction.APP_GET_APP_INFO).build().execute(new TextCallback() {
            @Override
            void onText(String response) {
                onChkUpdateListener.onSuccess(JSON.parseObject(response, UpdateInfo.class));
            }

            @Override
            void onFailed() {
                onChkUpdateListener.onFailed();
            }
        });
    }

    /**
     * 把 apkUrl 的安装包下载到 dir 目录下的 {@link #APK_NAME}，进度以整百分数报告，每个百分数报告一次。
     *
     * @param dir    保存的目录
     * @param apkUrl 安装包地址
     */
    @Override
    public void updateApp(final String dir, String apkUrl, final AppL.OnUpdateAppListener onUpdateAppListener) {
        // A new client is built for each download, and enqueue runs the callbacks below on an
        // OkHttp thread, never the caller's.
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                post(false, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so it takes the same failure
                    // path as a write error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), new File(dir, APK_NAME));
                    // Posted only after save returns, so the result always comes after the last
                    // progress event.
                    post(true, -1);
                } catch (IOException e) {
                    e.printStackTrace();
                    post(false, -1);
                } finally {
                    // Closing the response also releases its body stream, which save leaves open.
                    response.close();
                }
            }

            private void save(ResponseBody body, File file) throws IOException {
                // Makes sure dir exists; FileOutputStream then replaces any existing file of the
                // same name.
                file.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length, and every percent below is
                // then 0.
                long total = body.contentLength();
                long done = 0;
                // Starts at -1 so the first chunk always produces an event, even at 0%.
                int lastPercent = -1;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Multiplying in long before dividing keeps the result exact to the whole
                        // percent: with total 200000 and done 8192, 819200 / 200000 gives 4.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changes are posted, so each whole percent is reported once as the
                        // byte count rises.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(false, percent);
                        }
                    }
                } finally {
                    // Closed in finally so the file handle is released even when a read or write
                    // fails; the exception still reaches onResponse.
                    out.close();
                }
            }

            /**
             * percent 不小于 0 时报告进度，否则报告结果。
             */
            private void post(final boolean success, final int percent) {
                // Every event, progress or final, moves to the main thread and is delivered in
                // posting order.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time; with a null listener the download still runs
                        // and saves the file, but nothing is reported.
                        if (onUpdateAppListener == null) {
                            return;
                        }
                        if (percent >= 0) {
                            onUpdateAppListener.onDownLoading(percent);
                        } else if (success) {
                            onUpdateAppListener.onSuccess();
                        } else {
                            onUpdateAppListener.onFailed();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getWeather(final AppL.OnGetWeatherListener onGetWeatherListener) {
        // Requests the "live" type for the fixed city value and hands the raw body to the listener
        // without parsing it.
        OkHttpUtils.post().url(WEATHER_GET)
                .addParams("city", WEATHER_CITY)
                .addParams("type", "live")
                .build().execute(new TextCallback() {
            @Override
            void onText(String response) {
                onGetWeatherListener.onSuccess(response);
            }

            @Override
            void onFailed() {
                onGetWeatherListener.onFailed();
            }
        });
    }

    @Override
    public void getAcIp(final AppL.OnGetAcIpListener onGetAcIpListener) {
        OkHttpUtils.post().url(MyAction.APP_GET_AC_IP).build().execute(new TextCallback() {
            @Override
            void onText(String response) {
                // Surrounding whitespace such as a trailing newline is trimmed before the address
                // is reported.
                onGetAcIpListener.onSuccess(response.trim());
            }

            @Override
            void onFailed() {
                onGetAcIpListener.onFailed();
            }
        });
    }

    @Override
    public void getTips(final AppL.OnGeTipsListener onGeTipsListener) {
        OkHttpUtils.post().url(MyAction.NOTICE_GET).build().execute(new TextCallback() {
            @Override
            void onText(String response) {
                // Parses a JSON array of Notice; an empty array gives an empty list rather than a
                // failure.
                onGeTipsListener.onSuccess(JSON.parseArray(response, Notice.class));
            }

            @Override
            void onFailed() {
                onGeTipsListener.onFailed();
            }
        });
    }

    @Override
    public void getTopAdvs(final AppL.OnGeTopAdvsListener onGeTopAdvsListener) {
        getAdvs(ADV_TOP, new AdvsCallback() {
            @Override
            void onAdvs(List<Adv> datas) {
                onGeTopAdvsListener.onSuccess(datas);
            }

            @Override
            void onFailed() {
                onGeTopAdvsListener.onFailed();
            }
        });
    }

    @Override
    public void getBottomAdvs(final AppL.OnGeBottomAdvsListener onGeBottomAdvsListener) {
        getAdvs(ADV_BOTTOM, new AdvsCallback() {
            @Override
            void onAdvs(List<Adv> datas) {
                onGeBottomAdvsListener.onSuccess(datas);
            }

            @Override
            void onFailed() {
                onGeBottomAdvsListener.onFailed();
            }
        });
    }

    @Override
    public void getYingyongAdvs(final AppL.OnGeYingyongAdvsListener onGeYingyongAdvsListener) {
        getAdvs(ADV_YINGYONG, new AdvsCallback() {
            @Override
            void onAdvs(List<Adv> datas) {
                onGeYingyongAdvsListener.onSuccess(datas);
            }

            @Override
            void onFailed() {
                onGeYingyongAdvsListener.onFailed();
            }
        });
    }

    /**
     * Each ad method sends its own request, so calling all four sends four independent requests
     * whose replies may arrive in any order.
     */
    @Override
    public void getBianminAdvs(final AppL.OnGeBianminAdvsListener onGeBianminAdvsListener) {
        getAdvs(ADV_BIANMIN, new AdvsCallback() {
            @Override
            void onAdvs(List<Adv> datas) {
                onGeBianminAdvsListener.onSuccess(datas);
            }

            @Override
            void onFailed() {
                onGeBianminAdvsListener.onFailed();
            }
        });
    }
}
