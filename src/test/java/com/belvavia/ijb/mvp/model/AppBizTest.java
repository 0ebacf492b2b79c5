package com.belvavia.ijb.mvp.model;

import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.util.net.UdpHelper;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.Notice;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.bizimpl.AppBizImpl;
import com.belvavia.ijb.mvp.model.listener.AppL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home page's data through AppBizImpl, as PageAPresenter and UserInfoPresenter call it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBizTest {

    private final AppBizImpl biz = AppBizImpl.getInstance();

    /** One listener for every list the home page asks for. */
    private static class Lists implements AppL.OnGeTipsListener, AppL.OnGeTopAdvsListener,
            AppL.OnGeBottomAdvsListener, AppL.OnGeBianminAdvsListener, AppL.OnGeYingyongAdvsListener {
        final AtomicReference<List<?>> ref = new AtomicReference<List<?>>();

        @Override
        public void onSuccess(List datas) {
            ref.set(datas);
        }

        @Override
        public void onFailed() {
            ref.set(new ArrayList<Object>());
        }

        List<?> value() {
            return Wait.value(ref);
        }
    }

    @Test
    public void noticesAndEachAdvertGroupComeFromTheServer() {
        Lists tips = new Lists();
        biz.getTips(tips);
        assertFalse(((Notice) tips.value().get(0)).getText().isEmpty());

        Lists top = new Lists();
        biz.getTopAdvs(top);
        Lists bottom = new Lists();
        biz.getBottomAdvs(bottom);
        Lists bianmin = new Lists();
        biz.getBianminAdvs(bianmin);
        Lists yingyong = new Lists();
        biz.getYingyongAdvs(yingyong);
        List<String> titles = new ArrayList<String>();
        for (Lists group : new Lists[]{top, bottom, bianmin, yingyong}) {
            Adv adv = (Adv) group.value().get(0);
            assertTrue(adv.getWeburl().startsWith("http"));
            assertFalse(titles.contains(adv.getTitle()));
            titles.add(adv.getTitle());
        }
    }

    @Test
    public void updateInfoLeadsToADownloadReportedInPercents() throws Exception {
        final AtomicReference<UpdateInfo> info = new AtomicReference<UpdateInfo>();
        biz.checkUpdate(new AppL.OnChkUpdateListener() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                info.set(updateInfo);
            }

            @Override
            public void onFailed() {
            }
        });
        UpdateInfo updateInfo = Wait.value(info);
        assertEquals("1.0", updateInfo.getVersionName());

        File dir = Files.createTempDirectory("apk").toFile();
        final List<Integer> percents = new ArrayList<Integer>();
        final AtomicReference<String> result = new AtomicReference<String>();
        AppL.OnUpdateAppListener listener = new AppL.OnUpdateAppListener() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onDownLoading(int percent) {
                percents.add(percent);
            }

            @Override
            public void onFailed() {
                result.set("failed");
            }
        };
        biz.updateApp(dir.getPath(), updateInfo.getApkUrl(), listener);
        assertEquals("success", Wait.value(result));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertTrue(new File(dir, AppBizImpl.APK_NAME).length() > 0);

        result.set(null);
        biz.updateApp(dir.getPath(), updateInfo.getApkUrl().replaceAll("[^/]+$", "gone.apk"), listener);
        assertEquals("failed", Wait.value(result));
    }

    @Test
    public void wifiCheckGetsTheAcAddressAndItsUdpReply() throws Exception {
        final AtomicReference<String> ip = new AtomicReference<String>();
        biz.getAcIp(new AppL.OnGetAcIpListener() {
            @Override
            public void onSuccess(String acIps) {
                ip.set(acIps);
            }

            @Override
            public void onFailed() {
                ip.set("failed");
            }
        });
        assertEquals("127.0.0.1", Wait.value(ip));

        final AtomicReference<String> reply = new AtomicReference<String>();
        UdpHelper udp = new UdpHelper(ip.get(), 20002);
        udp.setOnUdpListener(new UdpHelper.OnUdpListener() {
            @Override
            public void onReceive(String info) {
                reply.set(info);
            }

            @Override
            public void onSend() {
            }
        });
        udp.startReceiveService();
        udp.sendMessage("AiDingBianApp,02:00:00:00:00:00,127.0.0.1");
        assertEquals("AC_AUTH_SUCCESS", Wait.value(reply));

        // closing ends the receive loop without leaving it on a closed socket
        final AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            udp.close();
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
    }
}
