package com.belvavia.ijb.mvp.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.view.activity.TabActivity;
import com.belvavia.ijb.mvp.view.fragment.page2.TabFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the classifieds tests read off the screens: a TabActivity's tabs and their list rows, and
 * the bubble a form shows next to a field.
 */
final class Listings {

    private Listings() {
    }

    static TabActivity tabs(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class);
        return (TabActivity) Screens.start(intent.putExtra("key_base_bean_type", type));
    }

    static TabFragment tab(FragmentActivity activity, int status) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabFragment
                    && fragment.getArguments().getInt("key_base_bean_status") == status) {
                return (TabFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    static MyListView list(TabFragment tab) {
        return (MyListView) tab.getView().findViewById(R.id.list_view);
    }

    /** All texts of a view, joined by " | ". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                all.append(all.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
            }
        }
        return all.toString();
    }

    static List<String> rows(MyListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The footer shows "没有更多了". */
    static boolean noMore(MyListView list) {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.getVisibility() == View.VISIBLE
                && footer.findViewById(R.id.txt_loading).getVisibility() == View.VISIBLE;
    }

    /** Scrolls to the footer and lets the scroll come to rest, as a fling to the end does. */
    static void scrollToEnd(MyListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls to the end twice while the action fails: both load-mores ask for page 2. */
    static void loadMoreAsksAgainForAFailedPage(final MyListView list, String action) {
        Wait.until(() -> Views.rows(list) > 0);
        Views.answer(action, null);
        for (int i = 0; i < 2; i++) {
            list.onScroll(list, 0, list.getCount(), list.getCount());
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Wait.settle();
        }
        assertEquals(2, Views.sent.size());
        assertTrue(Views.sent.get(1), Views.sent.get(1).startsWith("page_num=2&"));
        Views.reset();
    }

    /** The position of the first row showing the text, paging on until the list ends. */
    static int row(final MyListView list, String text) {
        Wait.until(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        // TabFragment asks for the first page twice; the second answer must not land after page 2
        Wait.settle();
        while (true) {
            List<String> rows = rows(list);
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).contains(text)) {
                    return i;
                }
            }
            if (noMore(list)) {
                throw new AssertionError("no row with " + text + " in " + rows);
            }
            final int before = rows.size();
            scrollToEnd(list);
            Wait.until(() -> rows(list).size() > before || noMore(list));
        }
    }

    /** Taps the row showing the text. */
    static void tapRow(MyListView list, String text) {
        int position = row(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Wait.idle();
    }

    /** Pulls the list down: the refresh layout calls its listener. */
    static void pullToRefresh(TabFragment tab) throws Exception {
        pullToRefresh((SwipeRefreshLayout) tab.getView().findViewById(R.id.common_sr));
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The text of the bubble a form shows next to a field, or null. */
    static String bubble() {
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null
                : ((TextView) popup.getContentView().findViewById(R.id.bubble_text)).getText().toString();
    }
}
