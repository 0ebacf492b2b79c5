/*
 * Drives the register, login and find-password forms one correction at a time. Each submit goes
 * through AccountJobsTest.tap, which answers with a bubble's text and the field under it or with a
 * toast, and the answer is compared with the expected message. Further tests cover the profile
 * screen's edit limits, cache size, share chooser and update dialog. App's user is shared across
 * tests, so each test ends by settling requests, clearing the user, calling Views.reset and
 * dropping stub.update.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import static com.belvavia.ijb.mvp.view.AccountJobsTest.fill;
import static com.belvavia.ijb.mvp.view.AccountJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account jobs rest on: each check and failure answer of the register, login and
 * find-password forms with the field it points at, and the profile's limits, cache, share and
 * update check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    /** Per tap of the register button: the message, then the field filled and its value. */
    private static final Object[] REGISTER = {
            "手机号不能为空 @ edit_register_account", R.id.edit_register_account, "1380000000",
            "无效的手机号 @ edit_register_account", R.id.edit_register_account, "13800000001",
            "用户名不能为空 @ edit_register_username", R.id.edit_register_username, "abcdefghijk",
            "用户名不能超过10个字符 @ edit_register_username", R.id.edit_register_username, "张 三",
            "用户名只能由中文、英文、数字组成 @ edit_register_username", R.id.edit_register_username, "张三",
            "密码不能为空 @ edit_register_password", R.id.edit_register_password, "a12345678901234567890",
            "密码不能超过20位 @ edit_register_password", R.id.edit_register_password, "_pass1",
            "密码只能由字母、数字、下划线组成，且开头不能为下划线 @ edit_register_password",
            R.id.edit_register_password, "pass_1",
            "确认密码不能为空 @ edit_register_confirm_password", R.id.edit_register_confirm_password, "pass_2",
            "两次输入的密码不一致 @ edit_register_confirm_password", R.id.edit_register_confirm_password, "pass_1",
            "请完善所有密保问题", R.id.edit_register_answer_a, "0101",
            "请完善所有密保问题", R.id.edit_register_answer_b, "123456789012345678901",
            "密保问题或答案不能超过20个字符", R.id.edit_register_answer_b, "米脂",
            // the phone is taken
            "\u8be5\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u6ce8\u518c\uff0c\u8bf7\u76f4\u63a5\u767b\u5f55 @ edit_register_account",
    };

    @After
    public void reset() {
        // Settling comes before the user is cleared, so replies to this test's requests arrive
        // while its screens still exist.
        Wait.settle();
        App.getInstance().setUser(null);
        Views.reset();
        // Cleared here as well, so the property set by the update test never outlives it, even
        // when that test fails early.
        System.clearProperty("stub.update");
    }

    private static Activity loginForm() {
        // Reaches the login form the user's way, through the launched app and its side menu.
        return AccountJobsTest.loginForm(AccountJobsTest.menu());
    }

    private static Activity profile() {
        // Built locally instead of logged in, with id 3 set apart from the constructor;
        // nameAndSignatureKeepTheirLimits expects this name to survive rejected edits.
        User user = new User("王五", null, null, null, null, null, "", "13800000003", 0, "", 0, new Date());
        user.setId(3);
        App.getInstance().setUser(user);
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
    }

    private static MaterialDialog dialog(final String title) {
        // Polls until the newest dialog is a MaterialDialog whose title view shows this title; an
        // older dialog or one with another title keeps the wait going until Wait's timeout.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && title.equals(Views.text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_title)));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void registerFormShowsEachCheckInOrderAtItsField() {
        Activity login = loginForm();
        Screens.click(login, R.id.bt_user_login_go_register);
        Activity register = Screens.next(login);
        // REGISTER is read in threes: the expected message, then the field and value that answer
        // it. The empty form gives the first message, a ten-digit phone then gives the
        // invalid-phone one, and so on. Its length is 40, so the last tap at i = 39 has nothing
        // after it and the guard skips the fill.
        for (int i = 0; i < REGISTER.length; i += 3) {
            assertEquals(REGISTER[i], tap(register, R.id.bt_register));
            if (i + 1 < REGISTER.length) {
                fill(register, REGISTER[i + 1], REGISTER[i + 2]);
            }
        }
        // The final rejection comes with every field valid, and the form stays open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginFormPointsEachFailureAtItsField() {
        Activity login = loginForm();
        // Both fields are blanked first, so the empty-phone check fires whatever a remembered
        // login put there.
        fill(login, R.id.edit_user_login_account, "", R.id.edit_user_login_password, "");
        assertEquals("手机号码不能为空 @ edit_user_login_account", tap(login, R.id.bt_user_login));
        // Eleven digits and still rejected, unlike the 138 numbers, so length alone does not pass
        // the check.
        fill(login, R.id.edit_user_login_account, "23800000001");
        assertEquals("无效的手机号 @ edit_user_login_account", tap(login, R.id.bt_user_login));
        fill(login, R.id.edit_user_login_account, Accounts.newTel());
        assertEquals("密码不能为空 @ edit_user_login_password", tap(login, R.id.bt_user_login));
        fill(login, R.id.edit_user_login_password, "test 123");
        assertEquals("密码只能由字母、数字、下划线组成，且开头不能为下划线 @ edit_user_login_password",
                tap(login, R.id.bt_user_login));
        fill(login, R.id.edit_user_login_password, "test123");
        // not registered
        assertEquals("\u8be5\u624b\u673a\u53f7\u5c1a\u672a\u6ce8\u518c @ edit_user_login_account",
                tap(login, R.id.bt_user_login));
        // The register test finds this number already taken, so here only the password is wrong
        // and the bubble moves to the password field.
        fill(login, R.id.edit_user_login_account, "13800000001", R.id.edit_user_login_password, "wrong1");
        // wrong password
        assertEquals("\u5bc6\u7801\u9519\u8bef @ edit_user_login_password", tap(login, R.id.bt_user_login));
        // With this User_login body handed to Views.answer, the expected result has no "@ field"
        // part, so it is a toast and not a bubble.
        Views.answer("User_login", "{\"info\":\"USER_LOGIN_FAILED\"}");
        assertEquals("\u767b\u9646\u5931\u8d25", tap(login, R.id.bt_user_login));
        // A null body is expected to give a different toast from the failed-info body.
        Views.answer("User_login", null);
        assertEquals("\u767b\u5f55\u5931\u8d25", tap(login, R.id.bt_user_login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void findPasswordPointsEachFailureAtItsField() {
        String tel = Accounts.newTel();
        // Registers an account with a known phone so the second half can reach its security
        // questions.
        Accounts.registerAndLogin("tester", tel, "old_1");
        Activity login = loginForm();
        Screens.click(login, R.id.bt_user_login_go_find_password);
        Activity find = Screens.next(login);
        int submit = R.id.bt_find_password_submit;
        assertEquals("手机号不能为空 @ edit_find_password_account", tap(find, submit));
        fill(find, R.id.edit_find_password_account, "1380000");
        assertEquals("无效的手机号码 @ edit_find_password_account", tap(find, submit));
        fill(find, R.id.edit_find_password_account, Accounts.newTel());
        // not registered
        assertEquals("\u8be5\u624b\u673a\u53f7\u5c1a\u672a\u6ce8\u518c @ edit_find_password_account", tap(find, submit));
        assertEquals(View.GONE, find.findViewById(R.id.linear_answer_a).getVisibility());

        fill(find, R.id.edit_find_password_account, tel);
        Screens.click(find, submit);
        final View answers = find.findViewById(R.id.linear_answer_a);
        // The answer rows appear only after the server's reply, so the test polls instead of
        // checking at once.
        Wait.until(() -> answers.getVisibility() == View.VISIBLE);
        assertEquals("请完善密保问题", tap(find, submit));
        // Answer b is wrong on purpose. The local new-password checks run first, so the wrong
        // answer only shows on the last tap.
        fill(find, R.id.edit_find_password_answer_a, "aa", R.id.edit_find_password_answer_b, "wrong");
        assertEquals("请填写新密码 @ edit_find_password_new_password", tap(find, submit));
        fill(find, R.id.edit_find_password_new_password, "new_1");
        assertEquals("请再次输入新密码 @ edit_find_password_confirm_new_password", tap(find, submit));
        fill(find, R.id.edit_find_password_confirm_new_password, "new_2");
        assertEquals("两次输入的密码不一 @ edit_find_password_confirm_new_password", tap(find, submit));
        fill(find, R.id.edit_find_password_confirm_new_password, "new_1");
        // The server rejects the answers only after every local check has passed.
        assertEquals("密保问题回答错误", tap(find, submit));
        assertFalse(find.isFinishing());
    }

    @Test
    public void nameAndSignatureKeepTheirLimits() {
        Activity info = profile();
        // Triples of row, entered text and expected toast. The long name has eleven characters and
        // the long signature twenty-one, one past each limit.
        Object[] cases = {R.id.edit_layout_username, "", "昵称不能为空",
                R.id.edit_layout_username, "一二三四五六七八九十一", "昵称最多只能有10个字符",
                R.id.edit_layout_desc, "", "个性签名不能为空",
                R.id.edit_layout_desc, "123456789012345678901", "个性签名最多只能有20个字符"};
        for (int i = 0; i < cases.length; i += 3) {
            // Reset so a toast left by the previous case cannot satisfy this one.
            ShadowToast.reset();
            AccountJobsTest.edit(info, (Integer) cases[i], (String) cases[i + 1]);
            assertEquals(cases[i + 2], ShadowToast.getTextOfLatestToast());
        }
        // After four rejected edits the shown name is still the one the profile started with.
        assertEquals("王五", Views.text(info, R.id.edit_txt_username));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        FileOutputStream out = new FileOutputStream(cached);
        // 2048 bytes, which the screen is expected to show as 2.0 KB (2048 / 1024).
        out.write(new byte[2048]);
        out.close();
        final Activity info = profile();
        Wait.until(() -> "2.0 KB".equals(Views.text(info, R.id.edit_txt_clear_cache)));
        Screens.click(info, R.id.rel_clear_cache);
        // Confirms the clear through the middle button of the dialog with that title.
        Screens.click(dialog("温馨提示").findViewById(R.id.btn_dialog_middle));
        Wait.until(() -> "0 B".equals(Views.text(info, R.id.edit_txt_clear_cache)));
        assertFalse(cached.exists());
    }

    @Test
    public void shareSendsTheQrImageThroughTheChooserOnceCopiedAndAgain() throws Exception {
        final Activity info = profile();
        // Two rounds. The second runs with the QR file the first round left in place and must
        // still send it.
        for (int i = 0; i < 2; i++) {
            Screens.click(info, R.id.rel_share);
            // peek leaves the intent queued and getNextStartedActivity then takes it, so the
            // second round waits for a new chooser.
            Wait.until(() -> shadowOf(info).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertTrue(chooser.getStringExtra(Intent.EXTRA_TITLE).endsWith("APP分享"));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());
            assertEquals("以诚而定，大爱无边", send.getStringExtra(Intent.EXTRA_TEXT));
            File qr = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertEquals("idb_qr_code.png", qr.getName());
            InputStream asset = info.getAssets().open("idb_qr_code.png");
            assertEquals(asset.available(), qr.length());
            asset.close();
        }
    }

    @Test
    public void updateCheckOffersANewerVersionElseSaysItIsTheNewest() {
        Activity info = profile();
        // Set before the tap so the check sees a newer version; its versionName appears in the
        // dialog title.
        System.setProperty("stub.update", "{\"versionCode\":\"2\",\"versionName\":\"2.0\"}");
        Screens.click(info, R.id.rel_check_update);
        Dialog offer = dialog("发现新版本2.0");
        assertEquals("修复已知问题", Views.text(offer, R.id.txt_dialog_content));
        offer.dismiss();

        // With the property gone, the same tap answers with a toast.
        System.clearProperty("stub.update");
        assertEquals("已经是最新版本", tap(info, R.id.rel_check_update));
    }
}
