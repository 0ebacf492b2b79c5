/*
 * Robolectric tests of browsing classifieds from the main screen's second tab. The first test is
 * driven by FAMILIES: it checks each family's screen title, how many tabs it has and their titles,
 * and that a known server row shows every expected piece of text. The paging test publishes its
 * own cars through BaseBeanBiz and follows the list through its first page, a failed second page,
 * the end of the list and a pull to refresh. The last test scripts a lost-and-found reply with
 * Views.answer and renders a row in a reused view. All of these tests share the Listings, Screens,
 * Wait and Views helpers.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.model.bean.Car;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.biz.BaseBeanBiz;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.belvavia.ijb.mvp.view.activity.TabActivity;
import com.belvavia.ijb.mvp.view.fragment.page2.TabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Browsing the classifieds from the second tab: TabActivity's tabs and their rows (JOBS D1).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedBrowseTest {

    /** Each family: how it is opened, its title and per tab: status, title and row texts. */
    private static final Object[][] FAMILIES = {
            {R.id.b_fangwu, "房屋信息",
                    11, "出售", "¥ 650000 | 面积：110 ㎡",
                    12, "出租", "¥ 1200 | 面积：80 ㎡",
                    13, "求购", "求购县城两室 | 联系人：王先生 | 联系电话：13800000003",
                    14, "求租", "求租学校附近一室 | 联系人：李女士 | 联系电话：13800000002"},
            {R.id.b_zhaoping, "人才招聘",
                    62, "职位", "销售员 | 4000-6000 | 全职 | 高中以上学历 | 五险一金 | 定边县城",
                    61, "简历", "姓名：李四 | 专业：会计 | 学历：本科 | 意向：会计"},
            {0, "二手车",
                    21, "出售", "¥ 68000 | 车型：大众朗逸",
                    22, "求购", "求购五万以内轿车 | 联系人：王先生 | 联系电话：13800000003"},
            {1, "二手家电",
                    31, "出售", "¥ 900 | 类型：海尔冰箱",
                    32, "求购", "求购二手洗衣机 | 联系人：李女士 | 联系电话：13800000002"},
    };

    /** Opens a family from the second tab: a tile, or an item of the 二手 sheet. */
    private static TabActivity open(int tileOrSheetItem) {
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_02);
        // Values above 1 are taken as view ids of tiles, since Android resource ids are large
        // positive numbers. The values 0 and 1 are positions in the 二手 sheet's grid, so 0 opens
        // 二手车 and 1 opens 二手家电.
        if (tileOrSheetItem > 1) {
            Screens.click(main, tileOrSheetItem);
        } else {
            Screens.click(main, R.id.b_ershou);
            Dialog sheet = ShadowDialog.getLatestDialog();
            AdapterView<?> grid = (AdapterView<?>) sheet.findViewById(R.id.grid_go_func_chosea);
            // No view is passed; the position and the id are both the item index.
            grid.performItemClick(null, tileOrSheetItem, tileOrSheetItem);
        }
        // The cast expects the screen started from the main activity to be a TabActivity.
        return (TabActivity) Screens.next(main);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    @Test
    public void eachFamilyShowsATabPerStatusWithTheServersRows() {
        for (Object[] family : FAMILIES) {
            TabActivity tabs = open((Integer) family[0]);
            assertEquals(family[1], tabs.getTitle().toString());
            TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tabLayout);
            // After the first two entries, each tab takes three: a status, a title and the row
            // texts. For 房屋信息 that is 14 entries, and (14 - 2) / 3 = 4 tabs.
            assertEquals((family.length - 2) / 3, tabLayout.getTabCount());
            for (int i = 2; i < family.length; i += 3) {
                // The tab index for entry i is (i - 2) / 3, so i = 2 gives tab 0 and i = 5 gives
                // tab 1.
                assertEquals(family[i + 1], tabLayout.getTabAt((i - 2) / 3).getText().toString());
                MyListView list = Listings.list(Listings.tab(tabs, (Integer) family[i]));
                // The row text is split on " | ". The first piece locates the row, and every piece
                // must appear in it; for example, "¥ 650000 | 面积：110 ㎡" gives two pieces.
                String[] texts = ((String) family[i + 2]).split(" \\| ");
                int position = Listings.row(list, texts[0]);
                String row = Listings.rows(list).get(position);
                for (String text : texts) {
                    assertTrue(row, row.contains(text));
                }
            }
        }
    }

    @Test
    public void pagingStopsAtTheEndAndPullToRefreshStartsAgain() throws Exception {
        BaseBeanBiz<Car> biz = new BaseBeanBiz<Car>(Car.class);
        // The nanoTime in the mark keeps this run's rows apart from rows left over from earlier
        // runs; the suffix #0 to #15 orders them.
        String mark = "paging " + System.nanoTime() + " #";
        // Sixteen cars, one more than the 15 rows the first page shows, so a second page is needed
        // to reach the earliest one.
        for (int i = 0; i < 16; i++) {
            publish(biz, new Car(3, 22, "王先生", "13800000003", mark + i, new Date()));
        }
        TabActivity tabs = Listings.tabs(2);
        TabFragment tab = Listings.tab(tabs, 22);
        final MyListView list = Listings.list(tab);
        // The first page holds 15 rows. The newest car is on top, which is why row 0 must contain
        // mark + 15.
        Wait.until(() -> Listings.rows(list).size() == 15);
        // TabFragment asks for the first page twice as it opens; let the second answer land too
        Wait.settle();
        assertTrue(Listings.rows(list).get(0).contains(mark + 15));
        assertFalse(Listings.noMore(list));
        // the second page fails once; the next scroll to the end asks for it again
        Views.answer("Car_get", null);
        Listings.scrollToEnd(list);
        Wait.settle();
        Views.reset();

        // Locates the seeded 求购五万以内轿车 row in the list before the row count is taken.
        Listings.row(list, "求购五万以内轿车");
        final int all = Listings.rows(list).size();
        // Rows 0 to 15 are the sixteen cars with the newest first, so #0 at position 15 shows that
        // the retried second page added the remaining car in order.
        assertTrue(Listings.rows(list).get(15).contains(mark + 0));
        Listings.scrollToEnd(list);
        // Scrolling to the end once no more rows remain must leave the count unchanged, which the
        // next assertion checks.
        Wait.until(() -> Listings.noMore(list));
        assertEquals(all, Listings.rows(list).size());

        publish(biz, new Car(3, 22, "王先生", "13800000003", mark + "new", new Date()));
        // A refresh replaces the list with the first page again, with the newly published car on
        // top.
        Listings.pullToRefresh(tab);
        Wait.until(() -> Listings.rows(list).get(0).contains(mark + "new"));
        // After the refresh only one page of 15 rows is left, and the next scroll must load more.
        assertEquals(15, Listings.rows(list).size());
        Listings.scrollToEnd(list);
        Wait.until(() -> Listings.rows(list).size() > 15);
    }

    @Test
    public void aRecycledLostAndFoundRowShowsItsCover() {
        String lf = "{\"status\":42,\"user\":{\"id\":2},\"type\":\"钥匙\",\"createDate\":1765900000000,\"imgUrls\":";
        // Both records have status 42. The first has an empty imgUrls array, and the second has a
        // single image address.
        Views.answer("LF_get", "[" + lf + "[]}," + lf + "[\"http://server.example:8080/lf.png\"]}]");
        try {
            MyListView list = Listings.list(Listings.tab(Listings.tabs(4), 42));
            Wait.until(() -> list.getAdapter().getCount() > 2);
            // The view built for position 0 is passed back as the reused view for position 1. The
            // cover must still be visible in it afterwards.
            View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_item_lf_cover).getVisibility());
        } finally {
            // Clears the scripted LF_get reply even when an assertion fails.
            Views.reset();
        }
    }

    private static void publish(BaseBeanBiz<Car> biz, Car car) {
        // The value is 0 while pending, 1 on success and 2 on failure. The test waits until it is
        // no longer 0 and then requires success.
        final AtomicInteger done = new AtomicInteger();
        biz.publish(car, null, new BaseBeanL.OnBaseBeanPublishListener() {
            @Override
            public void onSuccess() {
                done.set(1);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                done.set(2);
            }
        });
        Wait.until(() -> done.get() != 0);
        assertEquals(1, done.get());
    }
}
