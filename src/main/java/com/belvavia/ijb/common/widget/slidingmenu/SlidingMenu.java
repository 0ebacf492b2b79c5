package com.belvavia.ijb.common.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A side menu layout: child 0 is the menu, laid behind; child 1 is the content, laid above. Opening
 * slides the content to the right until only a strip of it is left showing the menu beside it;
 * closing slides it back. The menu starts closed. The open and close listeners are called just
 * after the state changes, from the main looper. While open, a tap on the content strip closes
 * the menu; a swipe to the right opens it unless the touch mode above is TOUCHMODE_NONE.
 */
public class SlidingMenu extends FrameLayout {

    /** A swipe from the left edge of the content opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No swipe opens the menu; only toggle() and showMenu() do. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIM_MS = 250;

    private final int mTouchSlop;
    /** Width of the content strip left showing while the menu is open. */
    private final int mBehindOffset;
    private boolean mMenuShowing;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private float mDownX;
    private float mDownY;
    private OnOpenListener mOnOpenListener;
    private OnCloseListener mOnCloseListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

    /** @param mode TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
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
                mDownX = ev.getX();
                mDownY = ev.getY();
                // While open, every touch on the content strip is taken to close the menu.
                return mMenuShowing && mDownX >= content.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                if (!mMenuShowing && canSwipeOpen()) {
                    float dx = ev.getX() - mDownX;
                    if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                        showMenu();
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canSwipeOpen() {
        return mTouchModeAbove == TOUCHMODE_FULLSCREEN
                || (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX < mBehindOffset / 2);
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
