/*
 * Robolectric tests that open information screens from the main screen's tabs and check what they
 * show once the server answers: the weather report, the phone directory, guides, city service and
 * service sheets, tool links and bus lines. Most tests reach a screen through tile(), which taps a
 * tab and then a tile, and wait with Wait.until for the list or text to fill. Error and ordering
 * cases swap the static OkHttp client that OkHttpUtils holds, either through Views.answer or by
 * hand, so one server action fails, answers with a fixed body, or is held back. The @After method
 * puts that client back, so each test starts against the plain server.
 */
package com.belvavia.ijb.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.CityServiceActivity;
import com.belvavia.ijb.mvp.view.activity.ContactActivity;
import com.belvavia.ijb.mvp.view.activity.RecommendActivity;
import com.belvavia.ijb.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather, directory, city guide, city services, service hall, tool links and bus lines (JOBS C5
 * to C7, C9 to C12).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Runs after every test; Views.reset sets sClient back to null and clears Views.sent, undoing
     * both Views.answer and the client that the forecast-order test sets by hand, so a swapped
     * client never reaches the next test.
     */
    @After
    public void plainServer() {
        Wait.settle();
        Views.reset();
    }

    /** The screen a tile of the given tab (button id) starts. */
    private static Activity tile(int tab, int id) {
        // Each call opens a fresh main screen, so tests that visit several tiles start each visit
        // from the same state.
        Activity main = Screens.launch();
        Screens.click(main, tab);
        Screens.click(main, id);
        // Returns the screen that the tile tap started from the main screen.
        return Screens.next(main);
    }

    /** The drawable a weather icon shows. */
    private static Object icon(Activity activity, int id) {
        // Views.shown gives the Glide model when a Glide load set the image, else the resource id
        // it was drawn from, so either can be compared with an R.drawable id.
        return Views.shown((ImageView) activity.findViewById(id));
    }

    private static String dialogText() {
        // Reads the message of the dialog shown last, which is the call confirmation in the
        // directory and service tests.
        return Views.text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_content);
    }

    private static void grantCalls() {
        // With CALL_PHONE granted, tapping a row asks for confirmation straight away; without it,
        // the screen requests the permission, as directoryReportsARefusedCall checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void weatherShowsTheLiveReportAndFourDaysWithTheirIcons() {
        final Activity weather = tile(R.id.linear_03, R.id.c_tianqi);
        // The live report and the forecast arrive in separate answers, so the test waits for a
        // field from each: get_time comes from the live report and four_day from the forecast.
        Wait.until(() -> Views.text(weather, R.id.four_day).length() > 0
                && Views.text(weather, R.id.get_time).length() > 0);
        assertEquals("2026-12-18", Views.text(weather, R.id.get_time));
        assertEquals("晴", Views.text(weather, R.id.one_weather));
        assertEquals("3°", Views.text(weather, R.id.temp));
        assertEquals("西北风        3级", Views.text(weather, R.id.wind));
        assertEquals("湿度        40%", Views.text(weather, R.id.humidity));
        assertEquals("-6°~ 5°", Views.text(weather, R.id.one_temp));
        assertEquals("周六", Views.text(weather, R.id.two_day));
        assertEquals("周日", Views.text(weather, R.id.three_day));
        assertEquals("周一", Views.text(weather, R.id.four_day));
        assertEquals("-8°~ 1°", Views.text(weather, R.id.three_temp));
        // The first day's icon here is the sun, matching the live weather text '晴' shown in
        // one_weather.
        assertEquals(R.drawable.sun, icon(weather, R.id.one_im));
        assertEquals(R.drawable.weather_mostlycloudy, icon(weather, R.id.two_im));
        assertEquals(R.drawable.weather_chancesnow, icon(weather, R.id.three_im));
        assertEquals(R.drawable.sun, icon(weather, R.id.four_im));
    }

    @Test
    public void weatherReportsFailedSearches() {
        // With a null body, every Weather_get request throws IOException in the interceptor, so
        // the live search and the forecast search both fail.
        Views.answer("Weather_get", null);
        Activity weather = tile(R.id.linear_03, R.id.c_tianqi);
        // One toast per failed search, so two toasts mean both failures have been handled before
        // the texts are read.
        Wait.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("1900", ShadowToast.getTextOfLatestToast());
        // Neither answer arrived, so the live and the forecast fields both stay empty.
        assertEquals("", Views.text(weather, R.id.one_weather));
        assertEquals("", Views.text(weather, R.id.two_day));
    }

    @Test
    public void weatherShowsTheLiveIconWhenTheForecastAnswersFirst() {
        // The same body answers both searches: the live search reads reportTime and weather ('阴'),
        // and the forecast reads the first day, whose dayWeather is '晴'.
        Views.answer("Weather_get", "{\"reportTime\":\"2026-12-18 10:00\",\"weather\":\"阴\",\"forecasts\":"
                + "[{\"date\":\"2026-12-18\",\"week\":\"5\",\"dayWeather\":\"晴\",\"dayTemp\":\"5\",\"nightTemp\":\"-6\"}]}");
        final CountDownLatch forecastShown = new CountDownLatch(1);
        // newBuilder copies the client Views.answer just set, so the answer interceptor stays in
        // the chain behind the one added here.
        OkHttpClient.Builder held = OkHttpUtils.getOkHttpClient().newBuilder();
        // Index 0 makes this interceptor run first; the answer interceptor returns without calling
        // proceed, so one added after it would never see the request.
        held.interceptors().add(0, chain -> { // the live search is answered once the forecast shows
            // A request is the live search when its second form field is 'live'; the forecast
            // request passes through at once.
            if (chain.request().body() instanceof FormBody && "live".equals(((FormBody) chain.request().body()).value(1))) {
                try {
                    // The 8-second bound stops the request being held forever if the forecast
                    // never shows; after that it goes ahead anyway.
                    forecastShown.await(8, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Interceptor.intercept may throw only IOException, so the interruption is
                    // wrapped in one.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", held.build());
        final Activity weather = tile(R.id.linear_03, R.id.c_tianqi);
        // one_temp is filled from the forecast alone, so at this point the live search is still
        // held.
        Wait.until(() -> Views.text(weather, R.id.one_temp).length() > 0);
        // With only the forecast in, one_im shows the forecast's first day ('晴', the sun).
        assertEquals(R.drawable.sun, icon(weather, R.id.one_im));
        forecastShown.countDown();
        // one_weather is filled by the live report, which is released only now.
        Wait.until(() -> Views.text(weather, R.id.one_weather).length() > 0);
        // The live weather '阴' replaces the forecast's icon with the cloudy one, so the live icon
        // wins even when it arrives second.
        assertEquals(R.drawable.cloudy, icon(weather, R.id.one_im));
    }

    @Test
    public void directoryRowReusedFromOneWithoutIndustryShowsTheIndustry() {
        Activity contacts = tile(R.id.linear_02, R.id.b_phone);
        final ListView list = (ListView) contacts.findViewById(R.id.list_phone);
        Wait.until(() -> list.getAdapter().getCount() == 3);
        // The view built for row 2 is passed back as the convert view for row 0, as ListView
        // recycling does; whatever visibility row 2 left on the name view must not carry over to
        // row 0.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_item_contact_name).getVisibility());
    }

    @Test
    public void directoryListsSearchesAndCallsAConfirmedNumber() {
        Activity contacts = tile(R.id.linear_02, R.id.b_phone);
        assertTrue(contacts instanceof ContactActivity);
        final ListView list = (ListView) contacts.findViewById(R.id.list_phone);
        Wait.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("县政府值班室", Views.row(list, 0, R.id.txt_item_contact_company));
        assertEquals("0912-4211000", Views.row(list, 0, R.id.txt_item_contact_tel));

        ((EditText) contacts.findViewById(R.id.phone_account)).setText("医院");
        Screens.click(contacts, R.id.phone_search);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("县人民医院", Views.row(list, 0, R.id.txt_item_contact_company));

        grantCalls();
        // Permission is already granted, so the tap shows the confirmation dialog with the company
        // name and number; Wait.idle lets it appear before its text is read.
        list.performItemClick(null, 0, 0);
        Wait.idle();
        assertEquals("是否要拨打县人民医院的电话\n0912-4212120", dialogText());
        // The middle button confirms, and the call intent dials the number shown in the dialog.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_middle));
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912-4212120", call.getDataString());
    }

    @Test
    public void directoryReportsARefusedCall() {
        Activity contacts = tile(R.id.linear_02, R.id.b_phone);
        final ListView list = (ListView) contacts.findViewById(R.id.list_phone);
        Wait.until(() -> list.getAdapter().getCount() == 3);
        // Calls are not granted here, so the tap requests CALL_PHONE instead of showing the
        // dialog.
        list.performItemClick(null, 1, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Robolectric records the request but never answers it, so the test delivers the denial to
        // the screen itself.
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有取得拨打电话的权限", ShadowToast.getTextOfLatestToast());
        // Robolectric records the permission request as a started activity with this action; the
        // null after it shows that the denial started no call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(contacts).getNextStartedActivity().getAction());
        assertNull(shadowOf(contacts).getNextStartedActivity());
    }

    @Test
    public void cityGuideOpensAGuidesContentWhichSharesToQq() {
        Activity arc = tile(R.id.linear_02, R.id.b_zhinan);
        assertEquals("办事指南", arc.getTitle().toString());
        final ListView list = (ListView) arc.findViewById(R.id.list_guide);
        Wait.until(() -> Views.rows(list) == 2);
        assertEquals("身份证办理指南", Views.row(list, 0, R.id.txt_item_guide_title));
        list.performItemClick(null, 0, 0);
        final Activity detail = Screens.next(arc);
        Wait.until(() -> Views.text(detail, R.id.txt_guide_detail_content).length() > 0);
        assertEquals("携带户口本到户籍窗口办理。", Views.text(detail, R.id.txt_guide_detail_content));
        assertEquals("公安局", Views.text(detail, R.id.txt_guide_detail_author));

        // Choosing QQ in the share sheet starts WXEntryActivity with state 13; ShareJobsTest sees
        // 14 for Qzone and 18 for WeChat Moments.
        Screens.click(detail, R.id.g_share);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.sharetoqq));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(13, share.getIntExtra("state", 0));
    }

    @Test
    public void cityServiceSheetOpensEachOfSevenKindsAndARowAsksToCall() {
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_02);
        Screens.click(main, R.id.b_xinxi);
        // b_xinxi opens a dialog, not a screen, whose grid lists the kinds; each kind's screen is
        // started from the main screen, so Screens.next is read from main.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("各类信息", Views.text(sheet, R.id.choose_txt));
        GridView grid = (GridView) sheet.findViewById(R.id.grid_go_func_chose);
        String[] kinds = {"快递", "外卖", "代驾", "跑腿", "开锁", "送水", "宽带报修"};
        String[] companies = {"顺丰速运", "美味外卖", "安心代驾", "快腿跑腿", "王师傅开锁", "清泉送水", "电信宽带"};
        Activity services = null;
        // Each kind opens a CityServiceActivity titled with that kind and listing one company;
        // after the loop, services is the screen of the last kind, '宽带报修'.
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], Views.row(grid, i, R.id.grid_desc));
            grid.performItemClick(null, i, 0);
            services = Screens.next(main);
            assertTrue(services instanceof CityServiceActivity);
            assertEquals(kinds[i], services.getTitle().toString());
            final ListView list = (ListView) services.findViewById(R.id.list_view);
            Wait.until(() -> Views.rows(list) == 1);
            assertEquals(companies[i], Views.row(list, 0, R.id.txt_city_service_name));
        }
        // Runs the shared failed-page check on the last kind's list, against CityService_get.
        Listings.loadMoreAsksAgainForAFailedPage((MyListView) services.findViewById(R.id.list_view), "CityService_get");
        // Position 7 lies past the seven kinds, and tapping it must start no screen.
        grid.performItemClick(null, 7, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Granting calls first makes the row tap show the confirmation, whose text names the last
        // kind's company '电信宽带'.
        grantCalls();
        ((ListView) services.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals("是否要拨打电信宽带的电话\n13900000096", dialogText());
    }

    @Test
    public void aRecycledServiceRowShowsTheAddressOfItsEntry() {
        // The city service and service sheets share the row layout with txt_city_service_address,
        // so the same check runs once per sheet, each pass pointing Views.answer at that sheet's
        // action.
        Object[][] sheets = {{R.id.b_xinxi, "CityService_get"}, {R.id.b_fuwu, "Recommend_get"}};
        for (Object[] sheet : sheets) {
            // The first entry has an empty address and the second has one, so the view built for
            // row 0 is recycled into row 1.
            Views.answer((String) sheet[1], "[{\"company\":\"甲\",\"tel\":\"1\",\"address\":\"\"},"
                    + "{\"company\":\"乙\",\"tel\":\"2\",\"address\":\"中心街10号\"}]");
            Activity main = Screens.launch();
            Screens.click(main, R.id.linear_02);
            Screens.click(main, (Integer) sheet[0]);
            ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_go_func_chose)).performItemClick(null, 0, 0);
            final ListView list = (ListView) Screens.next(main).findViewById(R.id.list_view);
            Wait.until(() -> Views.rows(list) >= 2);
            // Row 1 is built over row 0's view; the address state that row 0 set for its empty
            // address must not carry over, so the address shows with its text.
            View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
            TextView address = (TextView) row.findViewById(R.id.txt_city_service_address);
            assertEquals(View.VISIBLE, address.getVisibility());
            assertEquals("中心街10号", address.getText().toString());
        }
    }

    @Test
    public void serviceSheetOpensTheServiceHallOfEachKind() {
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_02);
        Screens.click(main, R.id.b_fuwu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("各类服务", Views.text(sheet, R.id.choose_txt));
        GridView grid = (GridView) sheet.findViewById(R.id.grid_go_func_chose);
        String[] companies = {"康乐养生馆", "好帮手家政", "美家装饰", "缘来婚庆", "星光KTV", "诚信财务", "速达汽修", "启航教育"};
        Activity hall = null;
        for (int i = 0; i < companies.length; i++) {
            // The kind is read from the grid rather than listed in the test, and each kind's
            // RecommendActivity must carry it as its title.
            String kind = Views.row(grid, i, R.id.grid_desc);
            grid.performItemClick(null, i, 0);
            hall = Screens.next(main);
            assertTrue(hall instanceof RecommendActivity);
            assertEquals(kind, hall.getTitle().toString());
            final ListView list = (ListView) hall.findViewById(R.id.list_view);
            Wait.until(() -> Views.rows(list) == 1);
            assertEquals(companies[i], Views.row(list, 0, R.id.txt_city_service_name));
        }
        // Runs the same failed-page check as the city services, on the last service's list against
        // Recommend_get.
        Listings.loadMoreAsksAgainForAFailedPage((MyListView) hall.findViewById(R.id.list_view), "Recommend_get");
    }

    @Test
    public void toolTilesListTheirLinksWhichOpenInTheBrowser() {
        int[] tiles = {R.id.c_wujia, R.id.c_danche, R.id.c_keyun, R.id.c_lieche, R.id.c_yuedu, R.id.c_gengduo};
        String[] titles = {"物价", "单车", "客运", "列车", "阅读", "更多"};
        String[] links = {"违章查询", "公积金查询", "火车票", "快递查询", "天气预报", "在线翻译"};
        // Each tool tile opens a list titled with its name and showing one link; only the last
        // tile's link is followed into the browser.
        for (int i = 0; i < tiles.length; i++) {
            Activity arc = tile(R.id.linear_03, tiles[i]);
            assertEquals(titles[i], arc.getTitle().toString());
            final ListView list = (ListView) arc.findViewById(R.id.list_govinfo);
            Wait.until(() -> Views.rows(list) == 1);
            assertEquals(links[i], Views.row(list, 0, R.id.txt_item_gov_info_title));
            if (i == tiles.length - 1) {
                list.performItemClick(null, 0, 0);
                Activity browser = Screens.next(arc);
                assertTrue(browser instanceof BrowserActivity);
                // The WebView is found by type under the window's decor view, so no id is needed.
                ShadowWebView page = shadowOf(Views.find(browser.getWindow().getDecorView(), android.webkit.WebView.class));
                assertEquals("http://www.portal.example:8080/a/135", page.getLastLoadedUrl());
                // The reference starts null, so the FALSE check below also proves the prompt
                // callback was invoked, not merely left unanswered.
                final AtomicReference<Boolean> located = new AtomicReference<Boolean>();
                page.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.portal.example:8080",
                        (origin, allow, retain) -> located.set(allow));
                assertEquals(Boolean.FALSE, located.get()); // no origin gets the location unasked
            }
        }
    }

    @Test
    public void busTileListsTheLinesWhichOpenInTheBrowser() {
        Activity bus = tile(R.id.linear_03, R.id.c_gongjiao);
        assertEquals("公交", bus.getTitle().toString());
        final ListView list = (ListView) bus.findViewById(R.id.list_govinfo);
        Wait.until(() -> Views.rows(list) == 1);
        assertEquals("1路公交", Views.row(list, 0, R.id.txt_item_gov_info_title));
        // Unlike the tool links, the tapped bus line is checked on the intent alone: the title and
        // URL extras that BrowserActivity is started with.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(bus).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1路公交", open.getStringExtra("key_browser_title"));
        assertEquals("http://www.portal.example:8080/a/136", open.getStringExtra("key_browser_url"));
    }
}
