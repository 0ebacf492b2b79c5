/*
 * Drives the information screens under Robolectric. Each test opens a screen, either from a home
 * tile or by building the activity directly. It then waits for the screen's list, grid or web view
 * to fill from the server replies set up for the test. Finally it checks titles, row texts, loaded
 * pages and the intents that taps start. The tile helper launches a fresh main screen for every
 * call, so a test that needs a second screen calls it again instead of navigating back.
 * Views.answer changes a reply within one test, and Wait.settle followed by Views.reset runs after
 * every test.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.mvp.model.bean.GuangDian;
import com.belvavia.ijb.mvp.view.activity.AgentwebActivity;
import com.belvavia.ijb.mvp.view.activity.ArcMenuActivity;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.MyPlayerActivity;
import com.belvavia.ijb.mvp.view.activity.MyPlayerActivity_t;
import com.belvavia.ijb.mvp.view.activity.NoteActivity;
import com.belvavia.ijb.mvp.view.fragment.page1.NewsFragment;
import com.belvavia.ijb.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gov info, villages, web news and culture tabs, broadcast, traffic violations and the activities
 * nothing starts (JOBS C1 to C4, C8, C15).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * Settling comes first so that work a test has queued runs while that test's answers are still
     * in place, not after Views.reset has run.
     */
    @After
    public void plainServer() {
        Wait.settle();
        Views.reset();
    }

    /** The screen a home tile starts. */
    private static FragmentActivity tile(int id) {
        Activity main = Screens.launch();
        Screens.click(main, id);
        return (FragmentActivity) Screens.next(main);
    }

    /**
     * Reads the URL last passed to the first WebView under root, as recorded by the Robolectric
     * shadow. The test checks what the screen asked to load without fetching anything.
     */
    private static String loadedUrl(View root) {
        return shadowOf(Views.find(root, WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void govInfoListOpensTheItemsContentWhichSharesToWeChat() {
        FragmentActivity arc = tile(R.id.a_zhengwu);
        assertEquals("政务信息", arc.getTitle().toString());
        final ListView list = (ListView) arc.findViewById(R.id.list_govinfo);
        // The list fills after the screen starts, so the test polls until both rows are in before
        // reading them.
        Wait.until(() -> Views.rows(list) == 2);
        assertEquals("县政府召开工作会议", Views.row(list, 0, R.id.txt_item_gov_info_title));

        // A null view is enough for the list to call its item listener. Position 1 is the second
        // row.
        list.performItemClick(null, 1, 0);
        Activity detail = Screens.next(arc);
        final TextView content = (TextView) detail.findViewById(R.id.txt_gov_info_detail_content);
        // The detail content arrives after the activity starts, so the test waits until the text
        // view holds something.
        Wait.until(() -> content.length() > 0);
        assertEquals("农村医保补贴标准提高。", content.getText().toString());
        assertEquals("县政府办", Views.text(detail, R.id.txt_gov_info_detail_author));

        // Sharing goes through a dialog. Tapping its WeChat entry must close the dialog and start
        // WXEntryActivity with state 12 and the item's content as extras.
        Screens.click(detail, R.id.gi_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(sheet.findViewById(R.id.sharetowx));
        assertFalse(sheet.isShowing());
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(12, share.getIntExtra("state", 0));
        assertEquals("农村医保补贴标准提高。", share.getStringExtra("content"));
    }

    @Test
    public void govInfoPagingStopsAtAnEmptyPageAndRefreshReloads() {
        FragmentActivity arc = tile(R.id.a_zhengwu);
        final MyListView list = (MyListView) arc.findViewById(R.id.list_govinfo);
        Wait.until(() -> Views.rows(list) == 2);
        // The footer's loading text is looked up before paging so the wait below can watch its
        // visibility.
        final View noMore = list.findViewById(R.id.txt_loading);
        // Reporting the last row as visible and then an idle scroll state makes MyListView ask for
        // the next page. That page is empty, so the footer shows and the row count stays at two.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Wait.until(() -> noMore.getVisibility() == View.VISIBLE);
        assertEquals(2, Views.rows(list));

        // A pull-down is simulated by turning the spinner on and calling the layout's private
        // listener through reflection. Waiting for isRefreshing to turn false shows the reload
        // finished, and the list again holds the same two rows.
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) arc.findViewById(R.id.sr_govinfo);
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Wait.until(() -> !refresh.isRefreshing());
        assertEquals(2, Views.rows(list));
        assertEquals("惠民政策解读", Views.row(list, 1, R.id.txt_item_gov_info_title));
    }

    @Test
    public void industryVillageOpensItsDetailAndPlaysItsVideo() {
        FragmentActivity arc = tile(R.id.a_gongye);
        assertEquals("靖边工业", arc.getTitle().toString());
        final GridView grid = (GridView) arc.findViewById(R.id.grid_village_content);
        // The grid fills asynchronously, so the test waits for its single village before reading
        // the label.
        Wait.until(() -> grid.getAdapter().getCount() == 1);
        assertEquals("石洞沟乡", Views.row(grid, 0, R.id.grid_desc));

        grid.performItemClick(null, 0, 0);
        Activity detail = Screens.next(arc);
        assertEquals("石洞沟乡", detail.getTitle().toString());
        assertEquals("红色文化", Views.text(detail, R.id.txt_village_desc));
        assertEquals("工业视频", Views.text(detail, R.id.title));
        // The cover banner holds exactly one page, and the separate cover image is also visible.
        BGABanner banner = (BGABanner) detail.findViewById(R.id.pager_village_detail_cover);
        assertEquals(1, Views.find(banner, ViewPager.class).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_village_detail_cover).getVisibility());

        // Tapping play starts MyPlayerActivity with the village's video URL set on its VideoView.
        Screens.click(detail, R.id.img_village_detail_play);
        Activity player = Screens.next(detail);
        assertTrue(player instanceof MyPlayerActivity);
        assertEquals("http://www.portal.example:8080/video/1002.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void villageGridReportsAFailedReplyAndShowsAnEmptyList() {
        // A null answer makes Village_get_all fail, and the grid screen reports the failure with a
        // toast.
        Views.answer("Village_get_all", null);
        tile(R.id.a_xiangcun);
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取列表失败,请检查网络", ShadowToast.getTextOfLatestToast());

        // An empty array is a successful reply, so the grid ends empty. No second toast may
        // appear, which is why shownToastCount is still one.
        Views.answer("Village_get_all", "[]");
        FragmentActivity arc = tile(R.id.a_xiangcun);
        final GridView grid = (GridView) arc.findViewById(R.id.grid_village_content);
        Wait.until(() -> ShadowToast.shownToastCount() == 1 && grid.getAdapter().isEmpty());
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() {
        // The same failed-load-more check runs on four list screens, each with its own server
        // action: gov info, the news fragment swapped into that activity, the broadcast tile, and
        // the c_wujia entry on the third tab.
        FragmentActivity arc = tile(R.id.a_zhengwu);
        Listings.loadMoreAsksAgainForAFailedPage((MyListView) arc.findViewById(R.id.list_govinfo), "GovInfo_get");

        // commitNow swaps the content synchronously, so the news list can be looked up on the next
        // line.
        arc.getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_mvp_content_with_toolbar, NewsFragment.newInstance()).commitNow();
        Listings.loadMoreAsksAgainForAFailedPage((MyListView) arc.findViewById(R.id.info_news_list), "News_get");

        Listings.loadMoreAsksAgainForAFailedPage((MyListView) tile(R.id.a_wangluo).findViewById(R.id.list_govinfo),
                "GuangDian_get");

        // This list is reached from the main screen's third tab rather than from a home tile.
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_03);
        Screens.click(main, R.id.c_wujia);
        Listings.loadMoreAsksAgainForAFailedPage((MyListView) Screens.next(main).findViewById(R.id.list_govinfo), "Adv_get");
    }

    @Test
    public void eachVillageGridKeepsItsOwnStatus() {
        // The test opens the industry grid, then another village grid, and refreshes the first
        // one. The first grid must still show its own village, so one screen's state must not be
        // replaced by the other's.
        FragmentActivity industry = tile(R.id.a_gongye);
        final GridView grid = (GridView) industry.findViewById(R.id.grid_village_content);
        Wait.until(() -> grid.getAdapter().getCount() == 1);
        tile(R.id.a_nongye);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) industry.findViewById(R.id.sr_village);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Wait.settle();
        assertEquals("石洞沟乡", Views.row(grid, 0, R.id.grid_desc));
    }

    @Test
    public void newsTileShowsItsPageAndCultureShowsThreeTabsOfPages() {
        // The news tile hosts a web page in the toolbar content area rather than a list.
        FragmentActivity news = tile(R.id.a_xinwen);
        assertEquals("靖边新闻", news.getTitle().toString());
        assertEquals("http://203.0.113.10:8090/bianji/public/index.php/index/diary/diarylist.html",
                loadedUrl(news.findViewById(R.id.id_mvp_content_with_toolbar)));

        FragmentActivity culture = tile(R.id.a_guangwen);
        assertEquals("文广旅游", culture.getTitle().toString());
        // The three tabs load their pages in the order 1, 3, 2, so the array maps each pager
        // position to its page name.
        String[] lists = {"diarylist1", "diarylist3", "diarylist2"};
        for (int i = 0; i < 3; i++) {
            // Each page fragment is found in the child manager of the shown fragment, under the
            // tag FragmentPagerAdapter gives it: android:switcher, the pager id, then the
            // position.
            View page = culture.getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar)
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.g_viewpager + ":" + i).getView();
            assertEquals("http://203.0.113.10:8090/bianji/public/index.php/index/diary/" + lists[i] + ".html",
                    loadedUrl(page));
        }
        // Tapping ct_tab_meishi must move the pager to position 2.
        Screens.click(culture, R.id.ct_tab_meishi);
        assertEquals(2, ((ViewPager) culture.findViewById(R.id.g_viewpager)).getCurrentItem());
    }

    @Test
    public void cultureAndBroadcastShowTheirPagesAgainWhenRecreated() {
        // Each row holds the key_item_type extra for ArcMenuActivity, the id of that screen's
        // ViewPager, and how many pages the pager must hold after recreation.
        int[][] screens = {{105, R.id.g_viewpager, 3}, {106, R.id.w_viewpager, 2}};
        for (int[] screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArcMenuActivity.class);
            ActivityController<ArcMenuActivity> arc = Robolectric.buildActivity(ArcMenuActivity.class,
                    intent.putExtra("key_item_type", screen[0])).setup();
            // After recreate, the content area must hold exactly one child and the pager must show
            // its pages again.
            arc.recreate();
            assertEquals(1, ((ViewGroup) arc.get().findViewById(R.id.id_mvp_content_with_toolbar)).getChildCount());
            View shown = arc.get().getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar).getView();
            assertEquals(screen[2], ((ViewPager) shown.findViewById(screen[1])).getChildCount());
        }
    }

    @Test
    public void broadcastListsTheServersItemsAndTheTvChannels() {
        FragmentActivity arc = tile(R.id.a_wangluo);
        assertEquals("广电网络", arc.getTitle().toString());
        final ListView items = (ListView) arc.findViewById(R.id.list_govinfo);
        Wait.until(() -> Views.rows(items) == 2);
        // Items are GuangDian beans, so the title is read from the adapter item rather than from a
        // row view.
        assertEquals("定边新闻联播", ((GuangDian) items.getItemAtPosition(0)).getTitle());
        items.performItemClick(null, 0, 0);
        Activity page = Screens.next(arc);
        assertEquals("定边新闻联播", page.getTitle().toString());
        assertEquals("http://www.portal.example:8080/tv/1",
                loadedUrl(page.findViewById(R.id.id_mvp_content_with_toolbar)));

        // The ct_tab_zhibo tab lists fixed channels. Position 2 plays a stream in the video
        // player, while positions 0 and 1 open browser pages.
        Screens.click(arc, R.id.ct_tab_zhibo);
        ListView channels = (ListView) arc.findViewById(R.id.list_tv_content);
        assertEquals("陕西一套", Views.row(channels, 2, R.id.tv_name));
        channels.performItemClick(null, 2, 0);
        Activity player = Screens.next(arc);
        assertEquals("http://111.13.42.8/PLTV/88888888/224/3221225896/index.m3u8",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        channels.performItemClick(null, 0, 0);
        Activity browser = Screens.next(arc);
        assertTrue(browser instanceof BrowserActivity);
        assertEquals("http://www.app-host.example:8090/IDB/other/xian/jingbian/aijingbian/jbxw/",
                loadedUrl(browser.getWindow().getDecorView()));
        // For the second browser entry, only the key_browser_url extra of the started intent is
        // checked.
        channels.performItemClick(null, 1, 0);
        assertEquals("http://www.app-host.example:8090/IDB/other/xian/jingbian/aijingbian/spdb/",
                shadowOf(arc).getNextStartedActivity().getStringExtra("key_browser_url"));
    }

    @Test
    public void trafficViolationsOpenTheBrowserOnItsFixedPage() {
        // The traffic violations entry sits on the second tab and opens BrowserActivity on one
        // fixed page.
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_02);
        Screens.click(main, R.id.b_weizhang);
        Activity browser = Screens.next(main);
        assertTrue(browser instanceof BrowserActivity);
        assertEquals("http://sn.122.gov.cn/views/inquiry.html",
                loadedUrl(browser.getWindow().getDecorView()));
    }

    @Test
    public void activitiesNothingStartsOpenWhenStarted() {
        // These activities are built directly rather than reached through the app. Each must come
        // up without finishing itself.
        Activity web = Robolectric.buildActivity(AgentwebActivity.class).setup().get();
        assertEquals("http://203.0.113.1:4040/on_demand/", loadedUrl(web.getWindow().getDecorView()));

        // MyPlayerActivity_t reads key_video_url and shows it in video_view2, not in the
        // video_view that MyPlayerActivity uses.
        Intent play = new Intent(web, MyPlayerActivity_t.class)
                .putExtra("key_video_url", "http://www.portal.example:8080/video/1001.mp4");
        Activity player = Screens.start(play);
        assertFalse(player.isFinishing());
        assertEquals("http://www.portal.example:8080/video/1001.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view2)).getVideoURIString());

        Activity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        assertFalse(note.isFinishing());
    }
}
