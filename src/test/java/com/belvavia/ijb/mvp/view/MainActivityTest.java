/*
 * Checks the main shell under Robolectric. Launching shows the home tab, and the first three
 * bottom tabs swap fragments and switch icons between plain and pressed drawables. The fourth tab
 * toggles the sliding side menu, a second back press finishes the activity and kills the process,
 * and the default uncaught exception handler shows an error toast before ending the app. The shown
 * helper finds the visible fragment of a type, and icon reads the drawable resource an ImageView
 * came from. After each test, queued work is settled and the user on App is set back to null.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.widget.slidingmenu.SlidingMenu;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.MainActivity;
import com.belvavia.ijb.mvp.view.activity.UserInfoActivity;
import com.belvavia.ijb.mvp.view.activity.UserLoginActivity;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentA;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentB;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shell: start, tabs, side menu, back twice, crash handler (JOBS A1 to A5).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Settling first lets queued work run while the test's user is still set, before that user is
     * cleared.
     */
    @After
    public void logOut() {
        Wait.settle();
        App.getInstance().setUser(null);
    }

    /**
     * Returns the first visible fragment of the type, or null. Fragments created for earlier tabs
     * stay in the manager, so isVisible tells the shown tab apart from hidden ones.
     */
    private static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, so it can be compared with
     * R.drawable constants.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsTheHomeTab() {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        assertTrue(main instanceof MainActivity);
        assertNotNull(shown(main, FragmentA.class));
        assertEquals(R.drawable.ic_main_home_pre, icon(main, R.id.img_01));
    }

    @Test
    public void tabsShowTheirFragmentsOnceCreatedAndLightTheirIcons() {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        Fragment home = shown(main, FragmentA.class);

        Screens.click(main, R.id.linear_02);
        assertNotNull(shown(main, FragmentB.class));
        assertNull(shown(main, FragmentA.class));
        assertEquals(R.drawable.ic_main_convenience_pre, icon(main, R.id.img_02));
        assertEquals(R.drawable.ic_main_home, icon(main, R.id.img_01));

        Screens.click(main, R.id.linear_03);
        assertNotNull(shown(main, FragmentC.class));
        assertNull(shown(main, FragmentB.class));
        assertEquals(R.drawable.ic_main_application_pre, icon(main, R.id.img_03));

        Screens.click(main, R.id.linear_01);
        // Returning to the first tab must show the same FragmentA instance, which is why the
        // reference is compared with ==.
        assertTrue(home == shown(main, FragmentA.class));
        assertEquals(R.drawable.ic_main_home_pre, icon(main, R.id.img_01));
        assertEquals(R.drawable.ic_main_application, icon(main, R.id.img_03));
    }

    @Test
    public void fourthTabTogglesTheSideMenu() {
        Activity main = Screens.launch();
        SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.sliding_main_container);
        Screens.click(main, R.id.linear_04);
        assertTrue(menu.isMenuShowing());
        assertEquals(R.drawable.ic_main_me_pre, icon(main, R.id.img_04));
        Screens.click(main, R.id.linear_04);
        assertFalse(menu.isMenuShowing());
        assertEquals(R.drawable.ic_main_me, icon(main, R.id.img_04));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        Activity main = Screens.launch();
        // The first press only shows the toast and leaves both the activity and the process alive.
        // The second press comes straight after, so it finishes the activity and kills the
        // process.
        main.onBackPressed();
        assertEquals("再按一次退出爱靖边", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sideMenuOffersLoginLoggedOutAndTheProfileLoggedIn() {
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_04);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_unLogin).getVisibility());
        Screens.click(main, R.id.txt_go_login);
        assertTrue(Screens.next(main) instanceof UserLoginActivity);

        // The main screen is launched again after the user is set, so the side menu is built with
        // that user.
        User user = new User("张三", null, null, null, null, null, "", "13800000001", 1, "", 0, new Date());
        user.setId(1);
        App.getInstance().setUser(user);
        main = Screens.launch();
        Screens.click(main, R.id.linear_04);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_Logined).getVisibility());
        assertEquals("张三", ((TextView) main.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("您是第2001位用户", ((TextView) main.findViewById(R.id.txt_register_info)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_gender).getVisibility());
        Screens.click(main, R.id.circleimg_head);
        assertTrue(Screens.next(main) instanceof UserInfoActivity);
    }

    @Test
    public void uncaughtExceptionShowsTheErrorToastAndEndsTheApp() throws Exception {
        Activity main = Screens.launch();
        // The installed default handler is called directly on the current thread. The toast may
        // appear after the call returns, so the test waits for it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("crash"));
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("系统出错了，重启试试", ShadowToast.getTextOfLatestToast());
        // A non-null view on the latest toast is required alongside its text.
        assertNotNull(ShadowToast.getLatestToast().getView());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
