/*
 * Robolectric tests that open a village entry or a banner article and share it. openFirstRow waits
 * for a list to fill and follows its first row; share taps the share icon and a target in the
 * sheet, then starts the share screen and waits for its success toast. Each test then checks the
 * extras the share screen was started with: a state number per target, and the title and URL of
 * what is shared.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share from the gov info, guide, village and browser screens (JOBS C14): WXEntryActivity shares
 * through the WeChat or QQ stand-in and finishes with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /** Opens the first row once the list shows the server's rows. */
    private static Activity openFirstRow(Activity activity, int id) {
        final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // Footer rows are subtracted so a list showing only its footer does not count as loaded;
        // an AdapterView that is not a ListView has none.
        final int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        Wait.until(() -> list.getCount() - footers > 0);
        // A real row view is passed instead of null, so an item-click listener that reads the
        // tapped view gets one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Lets the tap's work finish so the detail screen is started before Screens.next reads it.
        Wait.idle();
        return Screens.next(activity);
    }

    /** Taps the share icon, then the target in the share sheet, and starts the share screen. */
    private static Intent share(Activity activity, int shareIcon, int target) {
        Screens.click(activity, shareIcon);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(sheet.findViewById(target));
        // Choosing a target must close the sheet.
        assertFalse(sheet.isShowing());
        // peek leaves the intent queued, so Screens.next can still start the share screen from it.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        Activity wx = Screens.next(activity);
        assertTrue(wx instanceof WXEntryActivity);
        Wait.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The share screen finishes itself once the success toast shows.
        assertTrue(wx.isFinishing());
        return intent;
    }

    @After
    public void settle() {
        // Lets pending work end before the next test; these tests never swap the OkHttp client, so
        // there is nothing to reset.
        Wait.settle();
    }

    @Test
    public void villageSharesItsVideoToQzone() {
        Activity main = Screens.launch();
        Screens.click(main, R.id.a_xiangcun);
        Activity detail = openFirstRow(Screens.next(main), R.id.grid_village_content);
        Intent intent = share(detail, R.id.v_share, R.id.sharetoqzone);
        assertEquals(14, intent.getIntExtra("state", 0));
        assertEquals("白泥井镇", intent.getStringExtra("title"));
        assertEquals("http://www.portal.example:8080/video/1001.mp4", intent.getStringExtra("url"));
    }

    @Test
    public void browserSharesALoadedArticleToWeChatMoments() {
        Activity main = Screens.launch();
        // The banner's first child is its ViewPager; two pages show once the banner's items have
        // loaded.
        final ViewPager pager = (ViewPager) ((BGABanner) main.findViewById(R.id.banner_bottom)).getChildAt(0);
        Wait.until(() -> pager.getChildCount() == 2);
        Screens.click(pager.getChildAt(1));
        Activity browser = Screens.next(main);
        WebView web = (WebView) browser.findViewById(R.id.web_view_browser);
        // The share icon stays hidden until the page reports it has loaded.
        assertEquals(View.GONE, browser.findViewById(R.id.b_share).getVisibility());
        // Robolectric's WebView loads nothing: tell the screen the page has finished, as WebView would
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Intent intent = share(browser, R.id.b_share, R.id.sharetowxcircle);
        // State 18 selects WeChat Moments, and the shared URL is the article's.
        assertEquals(18, intent.getIntExtra("state", 0));
        assertEquals("http://www.portal.example:8080/news/detail?id=1", intent.getStringExtra("url"));
    }
}
