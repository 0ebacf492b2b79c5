/*
 * Robolectric tests of a listing's detail screen, opened by tapping a row in its status's tab. The
 * first test is driven by KINDS: it checks that each detail is a CommonDetailActivity hosting the
 * expected fragment, the banner's page count, that delete is hidden when nobody is logged in, and
 * the text of each field. The second test logs in as each row's author from OWNERS, scripts the
 * delete reply named from CLASSES, and destroys the screen before that reply is handled. The third
 * test publishes a listing, deletes it as its owner and refreshes the list to check that it is
 * gone. Each test ends by letting pending work settle and then clearing the logged-in user.
 */
package com.belvavia.ijb.mvp.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.BaseBeanBiz;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.belvavia.ijb.mvp.view.activity.CommonDetailActivity;
import com.belvavia.ijb.mvp.view.activity.TabActivity;
import com.belvavia.ijb.mvp.view.fragment.page2.TabFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.ApplianceInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.ApplianceNeedDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.CarInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.CarNeedDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.CvDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.HouseInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.HouseNeedDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.JobDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.LFDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.StoreDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A listing's detail screen from its row, and the owner's delete (JOBS D2, D3).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedDetailTest {

    /**
     * Per kind: status, the row to tap, the detail fragment, its banner (0: none) and delete
     * button, then field ids and the texts they show.
     */
    private static final Object[][] KINDS = {
            {11, "面积：110 ㎡", HouseInfoDetailFragment.class, R.id.pager_house_info_detail_cover, R.id.h_delete,
                    R.id.txt_house_info_detail_desc, "南北通透", R.id.txt_house_info_detail_author, "张三",
                    R.id.txt_house_info_detail_sale_rent_price_value, "¥ 650000.0",
                    R.id.txt_house_info_detail_type, "三室两厅"},
            {13, "求购县城两室", HouseNeedDetailFragment.class, 0, R.id.hn_delete,
                    R.id.txt_house_need_detail_requirement, "求购县城两室", R.id.txt_house_need_detail_author, "王五",
                    R.id.txt_house_need_detail_contact, "王先生"},
            {21, "车型：大众朗逸", CarInfoDetailFragment.class, R.id.pager_car_info_detail_cover, R.id.c_delete,
                    R.id.txt_car_info_detail_type, "大众朗逸", R.id.txt_car_info_detail_age, "3",
                    R.id.txt_car_info_detail_sale_rent_price_value, "¥ 68000.0"},
            {22, "求购五万以内轿车", CarNeedDetailFragment.class, 0, R.id.cn_delete,
                    R.id.txt_car_need_detail_requirement, "求购五万以内轿车", R.id.txt_car_need_detail_tel, "13800000003"},
            {31, "类型：海尔冰箱", ApplianceInfoDetailFragment.class, R.id.pager_appliance_info_detail_cover, R.id.a_delete,
                    R.id.txt_appliance_info_detail_type, "海尔冰箱", R.id.txt_appliance_info_detail_age, "2",
                    R.id.txt_appliance_info_detail_desc, "九成新"},
            {32, "求购二手洗衣机", ApplianceNeedDetailFragment.class, 0, R.id.an_delete,
                    R.id.txt_appliance_need_detail_requirement, "求购二手洗衣机", R.id.txt_appliance_need_detail_author, "李四"},
            {42, "捡到一串钥匙", LFDetailFragment.class, R.id.pager_lf_detail_cover, R.id.lf_delete,
                    R.id.txt_tag_lf_detail_lf_date, "发现时间", R.id.txt_lf_detail_type_value, "钥匙",
                    R.id.txt_lf_detail_position, "汽车站"},
            {51, "面积：60 ㎡", StoreDetailFragment.class, R.id.pager_house_info_detail_cover, R.id.h_delete,
                    R.id.txt_house_info_detail_desc, "临街旺铺", R.id.txt_house_info_detail_address, "中心街",
                    R.id.txt_house_info_detail_type, "商铺", R.id.txt_house_info_detail_sale_rent_price_value, "¥ 3000.0"},
            {61, "姓名：李四", CvDetailFragment.class, 0, R.id.cv_delete,
                    R.id.txt_cv_detail_real_name, "李四", R.id.txt_cv_detail_gender, "女",
                    R.id.txt_cv_detail_university, "榆林学院"},
            {62, "销售员", JobDetailFragment.class, 0, R.id.j_delete,
                    R.id.txt_job_detail_name, "销售员", R.id.txt_job_detail_company, "定边商贸公司",
                    R.id.txt_job_detail_salary, "4000-6000"},
    };

    /** Per kind, in KINDS' order: the id of its row's author and the class its delete names. */
    private static final int[] OWNERS = {1, 3, 1, 3, 1, 2, 2, 1, 2, 1};
    /**
     * Joined with "_delete" to form the request name Views.answer scripts, for example "LF_delete"
     * for the lost-and-found kind.
     */
    private static final String[] CLASSES = {"House", "House", "Car", "Car", "Appliance", "Appliance", "LF", "Store", "CV", "Job"};

    @After
    public void logOut() {
        Wait.settle();
        // Clears the logged-in user set by the delete tests, so the next test starts logged out.
        App.getInstance().setUser(null);
    }

    /** Taps the row in the status's tab and starts the detail screen it opens. */
    static AppCompatActivity detail(TabActivity tabs, int status, String row) {
        // Taps the first row containing the text. The detail screen is then read from what the tab
        // screen started.
        Listings.tapRow(Listings.list(Listings.tab(tabs, status)), row);
        return (AppCompatActivity) Screens.next(tabs);
    }

    @Test
    public void eachKindsRowOpensItsDetailWithItsFieldsAndBanner() {
        for (Object[] kind : KINDS) {
            int status = (Integer) kind[0];
            // The tens digit of the status selects the family screen: 11 gives 1, 42 gives 4 and
            // 62 gives 6.
            AppCompatActivity detail = detail(Listings.tabs(status / 10), status, (String) kind[1]);
            assertTrue(detail instanceof CommonDetailActivity);
            assertEquals("详细信息", detail.getTitle().toString());
            Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar);
            assertEquals(kind[2], shown.getClass());
            // A banner id of 0 means the kind has no banner. Otherwise the banner's first child is
            // a ViewPager, and the seeded row must show exactly one page in it.
            if ((Integer) kind[3] != 0) {
                ViewGroup banner = (ViewGroup) detail.findViewById((Integer) kind[3]);
                assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
            }
            // This test sets no user, so the delete button must be GONE for every kind.
            assertEquals(View.GONE, detail.findViewById((Integer) kind[4]).getVisibility());
            // From index 5 on, the entries come in pairs: a field id, then the text that field
            // must show.
            for (int i = 5; i < kind.length; i += 2) {
                assertEquals(kind[i + 1], ((TextView) detail.findViewById((Integer) kind[i])).getText().toString());
            }
        }
    }

    @Test
    public void deleteReplyLandingAfterTheOwnerLeftTheDetailIsDropped() {
        try {
            for (int k = 0; k < KINDS.length; k++) {
                int status = (Integer) KINDS[k][0];
                User owner = new User("王五", null, null, null, null, null, "", "13800000003", 0, "", 0, new Date());
                // Using the row's author id makes this user the owner, so the delete button can be
                // used.
                owner.setId(OWNERS[k]);
                App.getInstance().setUser(owner);
                TabActivity tabs = Listings.tabs(status / 10);
                Listings.tapRow(Listings.list(Listings.tab(tabs, status)), (String) KINDS[k][1]);
                // Builds the detail screen from the intent the tab screen started, instead of
                // using Screens.next, so the test keeps the controller it needs for the lifecycle
                // calls below.
                ActivityController<?> detail = Robolectric.buildActivity(CommonDetailActivity.class,
                        shadowOf(tabs).getNextStartedActivity()).setup();
                // the reply, a success or a failed request, lands only after the screen is gone
                Views.answer(CLASSES[k] + "_delete", k % 2 == 0 ? "DELETE_SUCCESS" : null);
                detail.get().findViewById((Integer) KINDS[k][4]).performClick();
                // The screen is destroyed before Wait.settle, so the scripted reply is handled
                // only after the detail is gone. The test passes as long as nothing throws.
                detail.pause().stop().destroy();
                Wait.settle();
            }
        } finally {
            // Clears the scripted delete replies even if an iteration throws.
            Views.reset();
        }
    }

    @Test
    public void ownerDeletesTheListingAndTheDetailCloses() throws Exception {
        // The nanoTime makes the description unique, so exactly this listing can be found and then
        // shown to be missing.
        final String desc = "求购旧书桌 " + System.nanoTime();
        final AtomicReference<String> published = new AtomicReference<String>();
        // The leading 3 matches the id given to the owner below, and 32 is the status of the tab
        // the detail is opened from.
        new BaseBeanBiz<Appliance>(Appliance.class).publish(
                new Appliance(3, 32, "王先生", "13800000003", desc, new Date()), null,
                new BaseBeanL.OnBaseBeanPublishListener() {
                    @Override
                    public void onSuccess() {
                        published.set("success");
                    }

                    @Override
                    public void onFailed(String msg, PopOfInput type) {
                        published.set(msg);
                    }
                });
        // A failure stores its message, so the assertion reports why the publish was refused.
        assertEquals("success", Wait.value(published));
        User owner = new User("王五", null, null, null, null, null, "", "13800000003", 0, "", 0, new Date());
        owner.setId(3);
        App.getInstance().setUser(owner);

        TabActivity tabs = Listings.tabs(3);
        final AppCompatActivity detail = detail(tabs, 32, desc);
        View delete = detail.findViewById(R.id.an_delete);
        // With the owner logged in, the delete button is visible, unlike the GONE state checked
        // when nobody is logged in.
        assertEquals(View.VISIBLE, delete.getVisibility());
        Screens.click(delete);
        // A successful delete is seen as the detail screen finishing.
        Wait.until(detail::isFinishing);

        TabFragment tab = Listings.tab(tabs, 32);
        final MyListView list = Listings.list(tab);
        Listings.pullToRefresh(tab);
        // The published listing would sit on top as the newest row. The wait ends once the top row
        // is different or the list has no more rows, and the loop then checks that no row still
        // mentions it.
        Wait.until(() -> Listings.noMore(list) || !Listings.rows(list).get(0).contains(desc));
        for (String row : Listings.rows(list)) {
            assertFalse(row, row.contains(desc));
        }
    }
}
