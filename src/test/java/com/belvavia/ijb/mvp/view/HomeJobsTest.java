/*
 * Checks the home tab and the banners of the second and third tabs by launching the main screen
 * and waiting for what the server sends. It covers the notices, banners that open BrowserActivity,
 * a vote link gated on login, and the update offer with its storage permission, download with
 * progress, and install. It also covers the WiFi check with its spinner, reply, errors and time
 * out, the eight tiles opening ArcMenuActivity with their fragments, and the weather screen. Steps
 * driven by the clock are moved on by idling the main looper. The system properties stub.update,
 * stub.ac.ip and stub.ac.silent are set by single tests and cleared after each one.
 */
package com.belvavia.ijb.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.util.UpdataService;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.common.widget.tip.TipView;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.ArcMenuActivity;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.MyWeatherActivity;
import com.belvavia.ijb.mvp.view.fragment.AgentWebFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.GovinfoFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.VillageFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.GuangwenFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.WangluoFragment;
import com.belvavia.ijb.mvp.view.service.UdpSendService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (JOBS B1 to B5) and the banners of the second and third tabs (C13).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The application under test, whose shadow records started activities, started services and
     * granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Pending work settles before the user and the properties are cleared, so none of it runs
        // with the next test's settings.
        Wait.settle();
        App.getInstance().setUser(null);
        System.clearProperty("stub.update");
        System.clearProperty("stub.ac.ip");
        System.clearProperty("stub.ac.silent");
    }

    private static Dialog dialogShowing(final String title) {
        // A dialog that is showing but has another title keeps this waiting, so an older dialog is
        // never taken for the expected one.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(Views.text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_title)));
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the clock run, a step at a time, until the condition holds. */
    private static void runClockUntil(final long stepMs, final Callable<Boolean> condition) {
        // Each poll moves the main looper clock on by stepMs, so delayed posts and timers run. The
        // poll ends once the condition holds, and a smaller step only means more polls.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(stepMs, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** Waits until the banner shows the server's pages, then taps the one at the index. */
    private static void tapBanner(Activity activity, int id, final int count, int index) {
        // The banner's first child is its ViewPager. The wait needs both the adapter count and the
        // laid-out children to match, so the child at the index exists before it is clicked.
        final ViewPager pager = (ViewPager) ((BGABanner) activity.findViewById(id)).getChildAt(0);
        Wait.until(() -> pager.getAdapter().getCount() == count && pager.getChildCount() == count);
        Screens.click(pager.getChildAt(index));
    }

    private static void assertBrowser(Activity browser, String title, String url) {
        assertTrue(browser instanceof BrowserActivity);
        assertEquals(title, browser.getTitle().toString());
        // The URL checked is the last one the browser's WebView was asked to load.
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.web_view_browser)).getLastLoadedUrl());
    }

    private static int icon(ImageView view) {
        // Compares drawables by the resource they were created from, which works only for
        // drawables loaded from a resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // B1

    @Test
    public void noticesAndBannersShowTheServersDataAndOpenTheBrowser() {
        Activity main = Screens.launch();
        final TipView tips = (TipView) main.findViewById(R.id.tip_view);
        // The tip view starts on this notice.
        Wait.until(() -> "欢迎使用爱靖边".equals(tips.getCurrentTip()));
        Screens.click(tips);
        // Tapping the tip view opens the current notice in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("系统公告", Views.text(dialog, R.id.txt_dialog_title));
        assertEquals("欢迎使用爱靖边", Views.text(dialog, R.id.txt_dialog_content));

        // Each banner holds two pages, and the first page is tapped.
        tapBanner(main, R.id.banner_top, 2, 0);
        assertBrowser(Screens.next(main), "美丽乡村", "http://www.portal.example:8080/a/120a");
        tapBanner(main, R.id.banner_bottom, 2, 0);
        assertBrowser(Screens.next(main), "便民热线", "http://www.portal.example:8080/a/121");
    }

    @Test
    public void pullToRefreshReloadsTheNotices() throws Exception {
        Activity main = Screens.launch();
        final TipView tips = (TipView) main.findViewById(R.id.tip_view);
        Wait.until(() -> tips.getCurrentTip() != null);
        // Four seconds of clock moves the tip view on to the next notice.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals("本周六县城部分路段停水", tips.getCurrentTip());

        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout's private mListener is read by reflection and called as a real pull
        // would call it, after setRefreshing(true). The test depends on that field name in the
        // support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Wait.until(() -> !refresh.isRefreshing());
        Wait.settle();
        // After the reload the tip view starts again at the first notice.
        assertEquals("欢迎使用爱靖边", tips.getCurrentTip());
    }

    @Test
    public void voteLinkAsksToLogInFirstAndThenCarriesTheUser() {
        Activity main = Screens.launch();
        tapBanner(main, R.id.banner_top, 2, 1);
        // The second page of the top banner is the vote link; with no user it only toasts and
        // starts nothing.
        assertEquals("请您先登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The user gets id 1, and the expected link carries that id and the URL-encoded username.
        User user = new User("张三", null, null, null, null, null, "", "13800000001", 1, "", 0, new Date());
        user.setId(1);
        App.getInstance().setUser(user);
        tapBanner(main, R.id.banner_top, 2, 1);
        assertBrowser(Screens.next(main), "投票", "http://www.portal.example:8080/pingxuan/1?userId=1&userName=%E5%BC%A0%E4%B8%89");
    }

    // B2

    /** Accepts the offered update and grants the storage permission the home tab asks for. */
    private void acceptUpdate() {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        // Order matters here: the offer dialog, the tap on its middle button, the permission
        // request, the grant, and then the delivered result that starts the download service.
        Dialog dialog = dialogShowing("需要更新到新版本1.0");
        assertEquals("修复已知问题", Views.text(dialog, R.id.txt_dialog_content));
        Screens.click(dialog.findViewById(R.id.btn_dialog_middle));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity; reading it here leaves
        // the later install as the next started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // The grant is recorded on the application and the result is handed to the activity
        // directly, because no permission screen runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdataService.class.getName(), download.getComponent().getClassName());
        // started as the system does, without idling the main looper, where the download reports
        Robolectric.buildService(UpdataService.class, download).create().get().onStartCommand(download, 0, 1);
    }

    @Test
    public void newerVersionIsOfferedDownloadedWithProgressAndInstalled() {
        // Set before launch, so the update check made when the home tab opens sees a versionCode
        // of 2.
        System.setProperty("stub.update", "{\"versionCode\":\"2\"}");
        acceptUpdate();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At the start the only notification is the download progress, showing 0%.
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("正在下载更新", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("0%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The install starts when the download finishes. It must open a non-empty APK file, and
        // the progress notification must be gone.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void failedDownloadIsToldAndInstallsNothing() {
        // The apkUrl points to a file that is not there, so the download fails with a toast and
        // nothing is installed.
        System.setProperty("stub.update",
                "{\"versionCode\":\"2\",\"apkUrl\":\"http://www.service.example:8080/files/gone.apk\"}");
        acceptUpdate();
        Wait.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        // With stub.update unset, no dialog appears once everything has settled.
        Screens.launch();
        Wait.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // B3

    private void network(Integer type) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves no active network; any other value sets a connected network of that
        // type.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // WiFi connection info is set in every case, so the WifiManager reports an address even
        // when the active network is not WiFi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void wifiCheckSendsTheAcMessageAndShowsTheReply() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity main = Screens.launch();
        final ImageView wifi = (ImageView) main.findViewById(R.id.img_wifi);
        Screens.click(wifi);
        // While the check runs, the icon shows the spinner and UdpSendService is started.
        assertEquals(R.drawable.wifi_spinner, icon(wifi));
        assertEquals(UdpSendService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The clock runs in 10 ms steps until the reply icon shows; the button is then enabled
        // again and no dialog appears.
        runClockUntil(10, () -> icon(wifi) == R.drawable.wifi_05);
        assertTrue(wifi.isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wifiCheckNeedsAConnectionAndWifi() throws Exception {
        network(null);
        Activity main = Screens.launch();
        Screens.click(main, R.id.img_wifi);
        // With no network, the check shows a dialog and starts no service.
        assertEquals("无网络连接", Views.text(dialogShowing("温馨提示"), R.id.txt_dialog_content));

        network(ConnectivityManager.TYPE_MOBILE);
        Screens.click(main, R.id.img_wifi);
        // A mobile network gets its own message, and neither case starts UdpSendService.
        assertEquals("当前网络不是WIFI状态", Views.text(dialogShowing("温馨提示"), R.id.txt_dialog_content));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void wifiCheckReportsAFailedAcReplyAndATimeOut() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity main = Screens.launch();
        final ImageView wifi = (ImageView) main.findViewById(R.id.img_wifi);
        // With stub.ac.ip set empty, the check ends at once in the error dialog, and the icon goes
        // back to wifi_01.
        System.setProperty("stub.ac.ip", "");
        Screens.click(wifi);
        assertEquals("WIFI验证出错了!", Views.text(dialogShowing("抱歉~"), R.id.txt_dialog_content));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(R.drawable.wifi_01, icon(wifi));

        System.clearProperty("stub.ac.ip");
        // stub.ac.silent is set so that no reply comes back; the clock then runs in 100 ms steps
        // until the time-out dialog shows.
        System.setProperty("stub.ac.silent", "true");
        Screens.click(wifi);
        runClockUntil(100, () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("WIFI 验证超时了", Views.text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_content));
        assertEquals(R.drawable.wifi_01, icon(wifi));
        // After the time out the icon is reset and the button is enabled again.
        assertTrue(wifi.isEnabled());
    }

    // B4, B5

    @Test
    public void eightTilesOpenTheirScreens() {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        // Each row holds the tile's id, the key_item_type and key_village_type extras, the screen
        // title and the fragment class. A tile whose row has 0 passes whether the extra is sent as
        // 0 or left out, since 0 is also the default.
        Object[][] tiles = {
                {R.id.a_zhengwu, 102, 0, "政务信息", GovinfoFragment.class},
                {R.id.a_gongye, 100, 1002, "靖边工业", VillageFragment.class},
                {R.id.a_nongye, 100, 1003, "靖边农业", VillageFragment.class},
                {R.id.a_shangye, 100, 1004, "靖边商业", VillageFragment.class},
                {R.id.a_xiangcun, 100, 1001, "美丽乡村", VillageFragment.class},
                {R.id.a_guangwen, 105, 0, "文广旅游", GuangwenFragment.class},
                {R.id.a_xinwen, 104, 0, "靖边新闻", AgentWebFragment.class},
                {R.id.a_wangluo, 106, 0, "广电网络", WangluoFragment.class}};
        for (Object[] tile : tiles) {
            Screens.click(main, (Integer) tile[0]);
            // Peeking leaves the intent in place for Screens.next, which opens the screen.
            Intent intent = shadowOf(main).peekNextStartedActivity();
            assertEquals(ArcMenuActivity.class.getName(), intent.getComponent().getClassName());
            // The row holds Integer values, so assertEquals compares them as objects after
            // getIntExtra's int is boxed.
            assertEquals(tile[1], intent.getIntExtra("key_item_type", 0));
            assertEquals(tile[2], intent.getIntExtra("key_village_type", 0));
            FragmentActivity arc = (FragmentActivity) Screens.next(main);
            assertEquals(tile[3], arc.getTitle().toString());
            Fragment shown = arc.getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar);
            // The fragment's class must match exactly; a subclass would fail.
            assertEquals(tile[4], shown.getClass());
        }
    }

    @Test
    public void weatherIconOpensTheWeather() {
        Activity main = Screens.launch();
        // The id_scan icon opens the weather screen, which then shows the weather text once the
        // data arrives.
        Screens.click(main, R.id.id_scan);
        Activity weather = Screens.next(main);
        assertTrue(weather instanceof MyWeatherActivity);
        final TextView now = (TextView) weather.findViewById(R.id.one_weather);
        Wait.until(() -> "晴".equals(now.getText().toString()));
    }

    // C13

    @Test
    public void bannersOfTheSecondAndThirdTabsOpenTheBrowser() {
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_02);
        // The banners of the second and third tabs each hold one page, which is tapped after that
        // tab is selected.
        tapBanner(main, R.id.b_banner, 1, 0);
        assertBrowser(Screens.next(main), "靖边美景", "http://www.portal.example:8080/a/122");
        Screens.click(main, R.id.linear_03);
        tapBanner(main, R.id.c_banner, 1, 0);
        assertBrowser(Screens.next(main), "精彩推荐", "http://www.portal.example:8080/a/123");
    }
}
