package com.belvavia.ijb.common.widget.tip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice carousel: shows one tip of the list at a time and, when there are several,
 * scrolls up to the next every few seconds (a Handler on the main looper), wrapping round at the
 * end.
 */
public class TipView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long INTERVAL_MS = 4000;
    private static final long ANIM_MS = 400;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mTips = new ArrayList<>();
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTips.size() > 1) {
                mIndex = (mIndex + 1) % mTips.size();
                setText(mTips.get(mIndex));
                mHandler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_MS);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF333333);
        return textView;
    }

    /**
     * Shows the first tip at once and starts the carousel; the list is copied, so the caller may
     * reuse its own. An empty list shows nothing.
     */
    public void setTipList(List<String> tips) {
        mHandler.removeCallbacks(mNext);
        mTips.clear();
        if (tips != null) {
            mTips.addAll(tips);
        }
        mIndex = 0;
        setCurrentText(mTips.isEmpty() ? "" : mTips.get(0));
        if (mTips.size() > 1) {
            mHandler.postDelayed(mNext, INTERVAL_MS);
        }
    }

    /** @return the tip now shown, null when the list is empty */
    public String getCurrentTip() {
        return mTips.isEmpty() ? null : mTips.get(mIndex);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mNext);
        if (mTips.size() > 1) {
            mHandler.postDelayed(mNext, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
