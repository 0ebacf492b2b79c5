/*
 * Runs each account job end to end from the side menu: register, log in, find the password, QQ and
 * WeChat sign-in, and profile editing with log-off. Screens are started one at a time through
 * Screens, so the links Android would make are done by hand. receiveResult hands a finished
 * screen's result back, and back pauses and resumes the main screen so its resume code runs again.
 * AccountChecksTest shares the package-private helpers menu, loginForm, fill, tap and edit, and
 * each test settles pending requests and clears App's user afterwards.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.widget.photopicker.ImgSelActivity;
import com.belvavia.ijb.mvp.view.activity.TabActivity;
import com.belvavia.ijb.mvp.view.activity.TabPublishActivity;
import com.belvavia.ijb.mvp.view.activity.UserFindPwdActivity;
import com.belvavia.ijb.mvp.view.activity.UserInfoActivity;
import com.belvavia.ijb.mvp.view.activity.UserLoginActivity;
import com.belvavia.ijb.mvp.view.activity.UserRegisterActivity;
import com.belvavia.ijb.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (JOBS F1 to F5), each from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void logOut() {
        // Settle first so late replies do not reach the next test, then log out.
        Wait.settle();
        App.getInstance().setUser(null);
    }

    /** The launched app with its side menu open. */
    static Activity menu() {
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_04);
        return main;
    }

    /** The login form, from the side menu. */
    static Activity loginForm(Activity main) {
        Screens.click(main, R.id.txt_go_login);
        Activity login = Screens.next(main);
        assertTrue(login instanceof UserLoginActivity);
        return login;
    }

    /** The main screen comes back to the front, as when the screen it started ends. */
    static void back(Activity main) {
        // Activities built by Screens are not linked, so finishing a started one does not bring
        // main back. Pausing and resuming main by hand runs its resume code, which the menu checks
        // that follow rely on.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Wait.idle();
    }

    /** Fills fields: id, text, id, text, ... */
    static void fill(Activity screen, Object... idsAndTexts) {
        // Pairs are read in steps of two, so an odd count fails on the missing text and an id of a
        // non-EditText fails on the cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Taps the button and returns what it showed once it shows something: the bubble's text and
     * the field it sits under ("text @ field"), else the toast. The bubble is then closed, as a
     * touch outside does.
     */
    static String tap(final Activity screen, int button) {
        // Reset so only a toast from this tap can answer.
        ShadowToast.reset();
        Screens.click(screen, button);
        // Waits for either outcome; when both are up the bubble wins, because it is checked first
        // below.
        Wait.until(() -> bubble() != null || ShadowToast.getTextOfLatestToast() != null);
        PopupWindow bubble = bubble();
        if (bubble == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // The popup window's layout position is where the bubble was placed, and it is matched
        // below against the fields' corners.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) bubble.getContentView().getRootView().getLayoutParams();
        bubble.dismiss();
        // When no field lines up, the field part reads null.
        return Listings.bubble() + " @ " + fieldAbove(screen.getWindow().getDecorView(), at.x, at.y);
    }

    private static PopupWindow bubble() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed popup counts as none, so a bubble closed after an earlier tap is not read
        // again.
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static String fieldAbove(View view, int x, int y) {
        // Fields with no height, such as gone ones, never match.
        if (view instanceof EditText && view.getHeight() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The bubble's x must equal the field's left edge and its y the field's bottom. For
            // example, a field at (40, 300) that is 96 high matches a bubble at (40, 396).
            if (at[0] == x && at[1] + view.getHeight() == y) {
                return view.getResources().getResourceEntryName(view.getId());
            }
        }
        // Depth first over the children; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String field = fieldAbove(((ViewGroup) view).getChildAt(i), x, y);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    // F1

    @Test
    public void registeringFillsTheLoginFormWithTheNewAccount() {
        Activity login = loginForm(menu());
        Screens.click(login, R.id.bt_user_login_go_register);
        // Peeked, not taken, so Screens.next can still start it and the request is kept for
        // receiveResult.
        Intent request = shadowOf(login).peekNextStartedActivity();
        final Activity register = Screens.next(login);
        assertTrue(register instanceof UserRegisterActivity);

        String tel = Accounts.newTel();
        fill(register, R.id.edit_register_account, tel, R.id.edit_register_username, "赵六",
                R.id.edit_register_password, "pass_1", R.id.edit_register_confirm_password, "pass_1",
                R.id.edit_register_answer_a, "0101", R.id.edit_register_answer_b, "米脂");
        assertEquals("注册成功", tap(register, R.id.bt_register));
        Wait.until(register::isFinishing);
        // The register screen's result is handed to login by hand, because the two are not linked.
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Wait.idle();
        // Login takes the new account's phone and password from that result.
        assertEquals(tel, Views.text(login, R.id.edit_user_login_account));
        assertEquals("pass_1", Views.text(login, R.id.edit_user_login_password));
    }

    // F2

    @Test
    public void loggingInShowsTheUserInTheMenuOpensTheGatesAndIsRemembered() {
        Activity main = menu();
        final Activity login = loginForm(main);
        // This account logs in with test123; the name and user count checked below belong to it.
        fill(login, R.id.edit_user_login_account, "13800000002", R.id.edit_user_login_password, "test123");
        Screens.click(login, R.id.bt_user_login);
        Wait.until(login::isFinishing);

        back(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_Logined).getVisibility());
        assertEquals("李四", Views.text(main, R.id.txt_username));
        assertEquals("您是第2002位用户", Views.text(main, R.id.txt_register_info));

        // A logged-in user's publish entry on the tab screen opens the publish screen.
        TabActivity tabs = Listings.tabs(1);
        ClassifiedPublishTest.menu(tabs, 0);
        assertTrue(Screens.next(tabs) instanceof TabPublishActivity);

        // A fresh login form comes up filled with the last login.
        Activity again = Screens.start(new Intent(main, UserLoginActivity.class));
        assertEquals("13800000002", Views.text(again, R.id.edit_user_login_account));
        assertEquals("test123", Views.text(again, R.id.edit_user_login_password));
    }

    // F3

    @Test
    public void findingThePasswordSetsANewOneThatLogsIn() {
        String tel = Accounts.newTel();
        // A fresh account with known answers, so the flow below can set its password.
        Accounts.registerAndLogin("tester", tel, "old_1");
        Activity main = menu();
        final Activity login = loginForm(main);
        Screens.click(login, R.id.bt_user_login_go_find_password);
        final Activity find = Screens.next(login);
        assertTrue(find instanceof UserFindPwdActivity);

        assertEquals(View.GONE, find.findViewById(R.id.linear_answer_a).getVisibility());
        fill(find, R.id.edit_find_password_account, tel);
        Screens.click(find, R.id.bt_find_password_submit);
        Wait.until(() -> find.findViewById(R.id.linear_answer_a).getVisibility() == View.VISIBLE);
        // The hints carry the account's two questions.
        assertEquals("qa", ((TextView) find.findViewById(R.id.edit_find_password_answer_a)).getHint().toString());
        assertEquals("qb", ((TextView) find.findViewById(R.id.edit_find_password_answer_b)).getHint().toString());
        fill(find, R.id.edit_find_password_answer_a, "aa", R.id.edit_find_password_answer_b, "ab",
                R.id.edit_find_password_new_password, "new_1", R.id.edit_find_password_confirm_new_password, "new_1");
        assertEquals("修改密码成功", tap(find, R.id.bt_find_password_submit));
        assertTrue(find.isFinishing());

        // The login form left open under the find screen is reused with the new password.
        fill(login, R.id.edit_user_login_account, tel, R.id.edit_user_login_password, "new_1");
        Screens.click(login, R.id.bt_user_login);
        Wait.until(login::isFinishing);
        back(main);
        assertEquals("tester", Views.text(main, R.id.txt_username));
    }

    // F4

    @Test
    public void qqAndWeChatSignInRegisterTheirUserOnceAndShowItInTheMenu() {
        Activity main = menu();
        final Activity qq = loginForm(main);
        Screens.click(qq, R.id.bt_user_login_go_qq_login);
        Wait.until(qq::isFinishing);
        back(main);
        assertEquals("QQ用户", Views.text(main, R.id.txt_username));
        // Kept for comparison after the second QQ sign-in.
        String number = Views.text(main, R.id.txt_register_info);

        // Logs out so the WeChat sign-in starts with no user.
        App.getInstance().setUser(null);
        final Activity weChat = Screens.start(new Intent(main, UserLoginActivity.class));
        Screens.click(weChat, R.id.bt_user_login_go_wechat_login);
        // WeChat sign-in runs through the WXEntryActivity the form starts.
        assertTrue(Screens.next(weChat) instanceof WXEntryActivity);
        Wait.until(weChat::isFinishing);
        back(main);
        assertEquals("微信用户", Views.text(main, R.id.txt_username));

        final Activity qqAgain = Screens.start(new Intent(main, UserLoginActivity.class));
        Screens.click(qqAgain, R.id.bt_user_login_go_qq_login);
        Wait.until(qqAgain::isFinishing);
        back(main);
        // The same user number means the second QQ sign-in found the first user instead of
        // registering a new one.
        assertEquals(number, Views.text(main, R.id.txt_register_info));
    }

    // F5

    @Test
    public void profileSavesHeadNameSignatureAndGenderThenLogsOff() throws Exception {
        // Set directly, so the menu opens in the logged-in state.
        App.getInstance().setUser(Accounts.registerAndLogin("tester", Accounts.newTel(), "pass_1"));
        Activity main = menu();
        Screens.click(main, R.id.circleimg_head);
        final Activity info = Screens.next(main);
        assertTrue(info instanceof UserInfoActivity);

        Screens.click(info, R.id.edit_layout_head);
        Intent picker = shadowOf(info).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        File head = File.createTempFile("crop", ".png");
        FileOutputStream out = new FileOutputStream(head);
        // A tiny file starting with the PNG signature bytes serves as the picked head image.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2});
        out.close();
        ArrayList<String> result = new ArrayList<String>();
        result.add(head.getPath());
        // Hands back the picker's result: the chosen paths under the result key.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        // Polled until App's user carries a head URL ending in .png.
        Wait.until(() -> App.getInstance().getUser().getHeadUrl().endsWith(".png"));

        edit(info, R.id.edit_layout_username, "新昵称");
        Wait.until(() -> "新昵称".equals(Views.text(info, R.id.edit_txt_username)));
        edit(info, R.id.edit_layout_desc, "以诚而定");
        Wait.until(() -> "以诚而定".equals(Views.text(info, R.id.edit_txt_desc)));
        Screens.click(info, R.id.edit_layout_gender);
        // Picks female in the newest dialog, the one the gender row opened.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_gender_female));
        Wait.until(() -> "女".equals(Views.text(info, R.id.edit_txt_gender)));

        Screens.click(info, R.id.edit_layout_logoff);
        // Log-off finishes the profile at once, with no wait.
        assertTrue(info.isFinishing());
        back(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_unLogin).getVisibility());
        ClassifiedPublishTest.menu(Listings.tabs(1), 0);
        // With no user, the publish entry answers with a toast instead of a screen.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row, writes the text into the edit dialog it opens and confirms. */
    static void edit(Activity info, int row, String text) {
        Screens.click(info, row);
        // The newest dialog is taken to be the edit dialog the row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_user_info)).setText(text);
        Screens.click(dialog.findViewById(R.id.btn_confirm));
    }
}
