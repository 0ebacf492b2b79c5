package com.belvavia.ijb.common.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side menu layout: child 0 is the menu, laid behind; child 1 is the content, laid above. Opening
 * slides the content to the right until only a strip of it is left showing the menu beside it;
 * closing slides it back. The menu starts closed. The open and close listeners are called just
 * after the state changes, from the main looper. While open, a tap on the content strip closes
 * the menu; no swipe opens it.
 */
public class SlidingMenu extends FrameLayout {

    private static final int ANIM_MS = 250;

    /** Width of the content strip left showing while the menu is open. */
    private final int mBehindOffset;
    private boolean mMenuShowing;
    private OnOpenListener mOnOpenListener;
    private OnCloseListener mOnCloseListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
    }

    /** Called when the menu opens. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu closes. */
    public interface OnCloseListener {
        void onClose();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getMenu() != null) {
            getMenu().setVisibility(INVISIBLE);
        }
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** @param mode 2, no swipe opens the menu (only toggle() and showMenu() do), the only mode */
    public void setTouchModeAbove(int mode) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /** Opens the menu if closed, closes it if open. */
    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (mMenuShowing || getContent() == null) {
            return;
        }
        mMenuShowing = true;
        getMenu().setVisibility(VISIBLE);
        getContent().animate().translationX(Math.max(0, getWidth() - mBehindOffset)).setDuration(ANIM_MS).start();
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnOpenListener != null) {
                    mOnOpenListener.onOpen();
                }
            }
        });
    }

    public void showContent() {
        if (!mMenuShowing || getContent() == null) {
            return;
        }
        mMenuShowing = false;
        final View menu = getMenu();
        getContent().animate().translationX(0).setDuration(ANIM_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mMenuShowing) {
                    menu.setVisibility(INVISIBLE);
                }
            }
        }).start();
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While open, every touch on the content strip is taken to close the menu.
                return mMenuShowing && ev.getX() >= content.getTranslationX();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mMenuShowing) {
            return super.onTouchEvent(ev);
        }
        View content = getContent();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && content != null
                && ev.getX() >= content.getTranslationX()) {
            showContent();
        }
        return true;
    }
}
