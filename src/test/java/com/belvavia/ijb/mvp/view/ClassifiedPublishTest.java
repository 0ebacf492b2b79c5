/*
 * Robolectric tests of publishing from a family's options menu into TabPublishActivity's forms.
 * form(status) opens a form: Listings.tabs takes the family from the status's tens digit, and menu
 * picks the item for that status. pick feeds paths from the image picker back to a form's photo
 * grid, with image writing small JPEG files to feed it. The FORMS test taps publish repeatedly,
 * reading message() after each tap and then filling one field, until only the legal notice is
 * left; it then accepts the notice and expects the form to finish. Each test ends by letting
 * pending work settle and then clearing the logged-in user.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.common.widget.photopicker.ImgSelActivity;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.TabActivity;
import com.belvavia.ijb.mvp.view.activity.TabPublishActivity;
import com.belvavia.ijb.mvp.view.fragment.page2.HouseSaleOrRentPublishFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing from TabActivity's menu through TabPublishActivity's forms (JOBS D4).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedPublishTest {

    /**
     * Marker values in FORMS. DATE means the field is set through its date picker, PHOTOS means an
     * image is picked into the grid, and any other value is typed into an EditText.
     */
    private static final String DATE = "date picker", PHOTOS = "photos";

    /**
     * Per form: status, publish button, then the message each tap shows, with the field then
     * filled and its value, in the order the checks run; the last is the legal notice.
     */
    private static final Object[][] FORMS = {
            {11, R.id.bt_house_sale_publish, "请输入联系人", R.id.edit_house_sale_contact, "张先生",
                    "请输入联系电话", R.id.edit_house_sale_tel, "13800000001",
                    "请选择房屋图片", R.id.grid_house_sale_img_select, PHOTOS, "请阅读法律声明"},
            {13, R.id.bt_house_need_publish, "请输入联系人姓名", R.id.edit_house_need_contact, "张先生",
                    "请输入联系电话", R.id.edit_house_need_tel, "13800000001", "请先阅读法律声明"},
            {21, R.id.bt_car_sale_publish, "请输入联系人", R.id.edit_car_sale_contact, "张先生",
                    "请输入联系电话", R.id.edit_car_sale_tel, "13800000001",
                    "请选择车辆图片", R.id.grid_car_sale_img_select, PHOTOS, "请阅读法律声明"},
            {22, R.id.bt_car_need_publish, "请输入联系人姓名", R.id.edit_car_need_contact, "张先生",
                    "请输入联系电话", R.id.edit_car_need_tel, "13800000001", "请先阅读法律声明"},
            {31, R.id.bt_appliance_sale_publish, "请输入联系人", R.id.edit_appliance_sale_contact, "张先生",
                    "请输入联系电话", R.id.edit_appliance_sale_tel, "13800000001",
                    "请选择家电图片", R.id.grid_appliance_sale_img_select, PHOTOS, "请阅读法律声明"},
            {32, R.id.bt_appliance_need_publish, "请输入联系人姓名", R.id.edit_appliance_need_contact, "张先生",
                    "请输入联系电话", R.id.edit_appliance_need_tel, "13800000001", "请先阅读法律声明"},
            {41, R.id.bt_lf_publish, "请输入丢失物品的类别", R.id.edit_lf_type, "钱包",
                    "请选择日期", R.id.txt_lf_lost_found_date, DATE,
                    "请输入丢失物品的地点", R.id.edit_lf_position, "车站",
                    "请详细描述丢失物品", R.id.edit_lf_desc, "棕色钱包",
                    "请输入联系人", R.id.edit_lf_contact, "张先生",
                    "请输入联系电话", R.id.edit_lf_tel, "13800000001",
                    "请选择物品图片", R.id.grid_lf_img_select, PHOTOS, "请阅读法律声明"},
            {51, R.id.bt_store_publish, "请输入联系人", R.id.edit_store_contact, "张先生",
                    "请输入联系电话", R.id.edit_store_tel, "13800000001",
                    "请选择商铺图片", R.id.grid_store_img_select, PHOTOS, "请阅读法律声明"},
            {61, R.id.bt_cv_publish, "请输入真实姓名", R.id.edit_cv_realname, "张三",
                    "请输入年龄", R.id.edit_cv_age, "99999999999",
                    "请输入年龄", R.id.edit_cv_age, "0", "年龄必须大于0", R.id.edit_cv_age, "30",
                    "请输入学历", R.id.edit_cv_education, "大专", "请输入专业", R.id.edit_cv_major, "机电",
                    "请输入毕业院校", R.id.edit_cv_university, "榆林职院",
                    "请输入求职意向", R.id.edit_cv_intension, "技工", "请输入工作经验", R.id.edit_cv_experience, "三年",
                    "请输入自我评价", R.id.edit_cv_desc, "认真", "请输入联系电话", R.id.edit_cv_tel, "13800000001",
                    "请先阅读法律声明"},
            {62, R.id.bt_job_publish, "请输入联系人", R.id.edit_job_contact, "张经理",
                    "请输入联系电话", R.id.edit_job_tel, "13800000001", "请先阅读法律声明"},
    };

    @After
    public void logOut() {
        Wait.settle();
        App.getInstance().setUser(null);
    }

    private static void logIn(int id) {
        // Sets a local user with the given id without contacting the server; the id alone controls
        // which author the publish goes out under.
        User user = new User("张三", null, null, null, null, null, "", "13800000001", 1, "", 0, new Date());
        user.setId(id);
        App.getInstance().setUser(user);
    }

    /** Picks the menu item of TabActivity's options menu. */
    static void menu(TabActivity tabs, int item) {
        // Builds TabActivity's options menu into a RoboMenu and selects the item at that index
        // directly. Wait.idle then lets the selection's work run.
        RoboMenu menu = new RoboMenu(tabs);
        tabs.onCreateOptionsMenu(menu);
        MenuItem publish = menu.getItem(item);
        tabs.onOptionsItemSelected(publish);
        Wait.idle();
    }

    /** The form of the status, from its family's menu. */
    private static AppCompatActivity form(int status) {
        TabActivity tabs = Listings.tabs(status / 10);
        // Statuses 61 and 62 share family 6 and use items 0 and 1. Every other status uses status
        // % 10 - 1, so 11 gives 0, 13 gives 2 and 22 gives 1.
        menu(tabs, status == 61 ? 0 : status == 62 ? 1 : status % 10 - 1);
        AppCompatActivity form = (AppCompatActivity) Screens.next(tabs);
        assertTrue(form instanceof TabPublishActivity);
        return form;
    }

    static String image(String name) throws Exception {
        File file = File.createTempFile("img" + name, ".jpg");
        // Writes a real 4×4 JPEG so that image loading has a readable file behind the path.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** Taps the grid's add cell and hands the picker's result back to the form. */
    static void pick(Activity form, int gridId, String... paths) {
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(gridId);
        // The last cell is the add cell. An empty grid has a count of 1, so its add cell is at
        // position 0.
        int add = grid.getAdapter().getCount() - 1;
        Screens.click(grid.getAdapter().getView(add, null, grid));
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> result = new ArrayList<String>();
        for (String path : paths) {
            result.add(path);
        }
        // Delivers the paths as the "result" string list with RESULT_OK, as if the user had chosen
        // them in ImgSelActivity.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        Wait.idle();
    }

    /** The message the last tap showed: a toast, else the bubble by the field. */
    private static String message() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Falls back to Listings.bubble when the tap showed no toast. The FORMS test resets toasts
        // before each tap, so an old toast is not read again.
        return toast != null ? toast : Listings.bubble();
    }

    @Test
    public void houseForSaleFromTheMenuIsSentWithItsPhotosAndListed() throws Exception {
        logIn(1);
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_02);
        Screens.click(main, R.id.b_fangwu);
        TabActivity tabs = (TabActivity) Screens.next(main);
        menu(tabs, 0);
        AppCompatActivity form = (AppCompatActivity) Screens.next(tabs);
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar)
                instanceof HouseSaleOrRentPublishFragment);

        String desc = "新装修 " + System.nanoTime();
        int[] fields = {R.id.edit_house_sale_price, R.id.edit_house_sale_acreage, R.id.edit_house_sale_address,
                R.id.edit_house_sale_type, R.id.edit_house_sale_contact, R.id.edit_house_sale_tel,
                R.id.edit_house_sale_desc};
        String[] values = {"520000", "95", "西关小区", "三室一厅", "张先生", "13800000001", desc};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        String photo = image("a");
        pick(form, R.id.grid_house_sale_img_select, photo);
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.grid_house_sale_img_select);
        // After one pick, cell 0 shows the picked file and cell 1 is still the add cell, which
        // shows R.drawable.addphoto.
        assertEquals(photo, Views.shown((ImageView) grid.getChildAt(0).findViewById(R.id.img_nine_picture)));
        assertEquals(R.drawable.addphoto, Views.shown((ImageView) grid.getChildAt(1).findViewById(R.id.img_nine_picture)));
        // the picker's thumbnails load an absolute path as a file address
        ImageView thumb = new ImageView(form);
        thumb.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
        ImageLoaderUtils.displaySdcardImg(photo, thumb);
        assertEquals("file://" + photo, Views.shown(thumb));
        pick(form, R.id.grid_house_sale_img_select, image("b"));
        // Two photos plus the add cell give a count of 3.
        assertEquals(3, grid.getAdapter().getCount());
        // Ticks the legal notice; without it, publish stops at the 请阅读法律声明 check.
        Screens.click(form, R.id.idb_law);
        Screens.click(form, R.id.bt_house_sale_publish);
        Wait.until(form::isFinishing);

        final MyListView list = Listings.list(Listings.tab(tabs, 11));
        // The new listing is expected at the top as the newest row, shown by its area and price.
        Wait.until(() -> Listings.rows(list).get(0).contains("面积：95 ㎡"));
        assertTrue(Listings.rows(list).get(0).contains("¥ 520000"));
        AppCompatActivity detail = ClassifiedDetailTest.detail(tabs, 11, "面积：95 ㎡");
        assertEquals(desc, ((TextView) detail.findViewById(R.id.txt_house_info_detail_desc)).getText().toString());
        ViewGroup banner = (ViewGroup) detail.findViewById(R.id.pager_house_info_detail_cover);
        // Both picked photos were sent, so the detail banner has two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void eachFormShowsItsChecksInOrderThenPublishes() throws Exception {
        logIn(1);
        for (Object[] form : FORMS) {
            AppCompatActivity activity = form((Integer) form[0]);
            // From index 2 on, the entries come in triples of message, field id and value, and the
            // list ends with the single legal-notice message. For status 13 the length is 9: i
            // takes 2, 5 and 8, and at 8, i + 1 == 9 stops the loop.
            for (int i = 2; i < form.length; i += 3) {
                // Without this reset, message() could return the toast from the previous tap.
                ShadowToast.reset();
                Screens.click(activity, (Integer) form[1]);
                assertEquals("form " + form[0], form[i], message());
                if (i + 1 == form.length) {
                    break;
                }
                if (DATE.equals(form[i + 2])) {
                    Screens.click(activity, (Integer) form[i + 1]);
                    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                    // The month argument to updateDate is zero-based, so 2 is March. The field
                    // shows the date without zero padding, as 2026-3-5.
                    picker.getDatePicker().updateDate(2026, 2, 5);
                    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    Wait.idle();
                    assertEquals("2026-3-5", ((TextView) activity.findViewById((Integer) form[i + 1])).getText().toString());
                } else if (PHOTOS.equals(form[i + 2])) {
                    pick(activity, (Integer) form[i + 1], image("lf"));
                } else {
                    ((EditText) activity.findViewById((Integer) form[i + 1])).setText((String) form[i + 2]);
                }
            }
            // Every check has now passed except the legal notice, so ticking it lets this tap
            // publish.
            Screens.click(activity, R.id.idb_law);
            Screens.click(activity, (Integer) form[1]);
            final Activity sent = activity;
            Wait.until(sent::isFinishing);
        }
    }

    @Test
    public void gridHoldsNinePhotos() throws Exception {
        logIn(1);
        AppCompatActivity form = form(11);
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.grid_house_sale_img_select);
        // Seven photos plus the add cell give the count of 8 checked next.
        pick(form, R.id.grid_house_sale_img_select, image("1"), image("2"), image("3"), image("4"),
                image("5"), image("6"), image("7"));
        assertEquals(8, grid.getAdapter().getCount());
        // Three more paths would make ten photos, but the count must stop at nine.
        pick(form, R.id.grid_house_sale_img_select, image("8"), image("9"), image("10"));
        // nine photos and no add cell
        assertEquals(9, grid.getAdapter().getCount());
        // Checks that position 8 has an item.
        assertTrue(grid.getAdapter().getItem(8) != null);
    }

    @Test
    public void loggedOutTheMenuAsksToLogInFirst() {
        // No user is set, because the previous test's logOut cleared it.
        TabActivity tabs = Listings.tabs(1);
        menu(tabs, 0);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // Only the toast appears, and no publish form is started.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void publishTheServerRefusesShowsTheFailureAndKeepsTheForm() {
        // The test expects the server to refuse a publish from this author id.
        logIn(99999);
        AppCompatActivity form = form(22);
        ((EditText) form.findViewById(R.id.edit_car_need_contact)).setText("张先生");
        ((EditText) form.findViewById(R.id.edit_car_need_tel)).setText("13800000001");
        Screens.click(form, R.id.idb_law);
        Screens.click(form, R.id.bt_car_need_publish);
        Wait.until(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the form stays open, so the entered fields are kept.
        assertFalse(form.isFinishing());
    }
}
