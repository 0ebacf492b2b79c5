/*
 * Base for fragments: it inflates the layout named by getLayoutResId, calls initView once the root
 * view exists, and offers short helpers for a toast, a top snackbar, a speech-bubble popup and key
 * storage through SPUtils. findViewById searches only the inflated root, so it works from initView
 * onward but not before onCreateView.
 */
package com.belvavia.ijb.common.app;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.SPUtils;
import com.belvavia.ijb.common.util.T;

public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected PopupWindow mPopBubble;
    protected BubbleLayout mBubbleLayout;
    protected TextView mBubbleText;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initView();
        return mRootView;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void initView();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int viewId) {
        return (T) mRootView.findViewById(viewId);
    }

    protected void t(String msg){
        T.showShort(getActivity(), msg);
    }

    protected void s(String msg){
        SnackbarManager.show(
                Snackbar.with(getActivity())
                        .position(Snackbar.SnackbarPosition.TOP)
                        .margin(15, 15)
                        .backgroundDrawable(R.drawable.snackbar_custom_shape)
                        .text(msg));
    }

    /**
     * The bubble layout, its text view and the popup are built on first use and then reused. The
     * text is updated even when view is null, but nothing is shown in that case. The popup is
     * placed at the anchor's window position shifted down by the anchor's height. For example, an
     * anchor at (40, 300) that is 60px tall puts the bubble at (40, 360), just under it.
     */
    protected void p(String msg, View view){
        if (mBubbleLayout == null) {
            mBubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bubble_normal, null);
        }
        if (mBubbleText == null) {
            mBubbleText = (TextView) mBubbleLayout.findViewById(R.id.bubble_text);
        }
        mBubbleText.setText(msg);
        if (mPopBubble == null) {
            mPopBubble = BubblePopupHelper.create(getActivity(), mBubbleLayout);
        }

        if (view == null) return;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        mPopBubble.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
    }

    protected void put(String key, Object object) {
        SPUtils.put(getActivity(), key, object);
    }

    protected Object get(String key, Object defaultVal) {
        return SPUtils.get(getActivity(), key, defaultVal);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
