package com.belvavia.ijb.common.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: a ViewPager with one ImageView per model, which the Adapter fills (e.g. loads
 * the model's picture into it); a tap on a page calls the OnItemClickListener with that page's
 * model and position. With more than one page it plays on by itself every auto-play interval,
 * pausing while touched. A non-empty tip for the page is shown as a caption along the bottom.
 */
public class BGABanner extends FrameLayout {

    private static final int DEFAULT_INTERVAL_MS = 3000;

    private final ViewPager mViewPager;
    private final TextView mTipView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mModels = new ArrayList<>();
    private final List<String> mTips = new ArrayList<>();
    private int mAutoPlayInterval = DEFAULT_INTERVAL_MS;
    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mModels.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mModels.size());
                mHandler.postDelayed(this, mAutoPlayInterval);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipView = new TextView(context);
        mTipView.setTextColor(0xFFFFFFFF);
        mTipView.setBackgroundColor(0x66000000);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTipView.setSingleLine(true);
        mTipView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        mTipView.setPadding(padding * 2, padding, padding * 2, padding);
        mTipView.setVisibility(GONE);
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    /** Fills each page's ImageView with its model. */
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    /** Called when a page is tapped. */
    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(new ItemAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** @param interval milliseconds between pages when playing on by itself */
    public void setAutoPlayInterval(int interval) {
        mAutoPlayInterval = interval;
        restartAutoPlay();
    }

    /**
     * Shows one page per model from the first; both lists are copied, so callers may reuse theirs.
     *
     * @param models the pages' models, handed back to the Adapter and the click listener
     * @param tips   a caption per page, or null for none
     */
    public void setData(List<?> models, List<String> tips) {
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mTips.clear();
        if (tips != null) {
            mTips.addAll(tips);
        }
        // A fresh adapter rebuilds every page from the new models.
        mViewPager.setAdapter(new ItemAdapter());
        showTip(0);
        restartAutoPlay();
    }

    private void showTip(int position) {
        String tip = position < mTips.size() ? mTips.get(position) : null;
        mTipView.setText(tip);
        mTipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    private void restartAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mModels.size() > 1 && mAutoPlayInterval > 0) {
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mAutoPlayTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restartAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    /** One ImageView per model, filled by the banner's Adapter. */
    private class ItemAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView itemView = new ImageView(container.getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Object model = mModels.get(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onBannerItemClick(BGABanner.this, itemView, model, position);
                    }
                }
            });
            container.addView(itemView);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
