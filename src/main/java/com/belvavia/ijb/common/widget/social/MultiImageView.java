/*
 * Lays out a post's image URLs as a vertical grid of square image views. setList rebuilds the
 * children and hands each view to ImageLoaderUtils.displayImg. applySizes then sets each square's
 * side from mMaxWidth. onMeasure updates mMaxWidth whenever the width it is offered changes, so
 * the sizes are set before the children are measured.
 */
package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvavia.ijb.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a post, at most nine: one image alone as a direct child (two thirds of the width),
 * four as two rows of two, any other count as rows of three; every row is a horizontal
 * LinearLayout of PhotoViews. A tapped image reaches OnItemClickListener with its index and this
 * view.
 */
public class MultiImageView extends LinearLayout {

    private static final int MAX_COUNT = 9;

    private List<String> mImagesList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /** Width available for the images, known after the first measure. */
    private int mMaxWidth;
    /**
     * Space between images and between rows: 4dp converted to pixels in init.
     */
    private int mGap;

    public MultiImageView(Context context) {
        super(context);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Shows the first nine of the given image URLs.
     */
    public void setList(List<String> lists) {
        mImagesList = lists == null ? new ArrayList<String>()
                : new ArrayList<>(lists.subList(0, Math.min(lists.size(), MAX_COUNT)));
        removeAllViews();
        int count = mImagesList.size();
        if (count == 0) {
            return;
        }
        if (count == 1) {
            addView(createImageView(0, false));
        } else {
            // Example: five images use three columns and (5 + 3 - 1) / 3 = 2 rows, with positions
            // 0–2 in the first row and 3–4 in the second. Four images give two rows of two.
            int columns = count == 4 ? 2 : 3;
            int rows = (count + columns - 1) / columns;
            for (int row = 0; row < rows; row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Each row after the first gets the gap above it.
                if (row > 0) {
                    rowParams.topMargin = mGap;
                }
                rowLayout.setLayoutParams(rowParams);
                for (int column = 0; column < columns; column++) {
                    int position = row * columns + column;
                    if (position >= count) {
                        break;
                    }
                    // Each image not in the grid's last column gets a right margin.
                    rowLayout.addView(createImageView(position, column < columns - 1));
                }
                addView(rowLayout);
            }
        }
        applySizes();
    }

    private PhotoView createImageView(final int position, boolean gapRight) {
        PhotoView imageView = new PhotoView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height start at zero and are filled in by applySizes.
        LayoutParams params = new LayoutParams(0, 0);
        if (gapRight) {
            params.rightMargin = mGap;
        }
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener also gets this view, so it can reach the other images, for
                    // example to read each PhotoView's place on screen.
                    mOnItemClickListener.onItemClick(v, position, MultiImageView.this);
                }
            }
        });
        ImageLoaderUtils.displayImg(mImagesList.get(position), imageView);
        return imageView;
    }

    /**
     * Sizes every image as a square from the available width (the screen's until measured).
     */
    private void applySizes() {
        int width = mMaxWidth > 0 ? mMaxWidth : getResources().getDisplayMetrics().widthPixels * 2 / 3;
        int count = mImagesList.size();
        // Example: a width of 900 px and a gap of 12 px give a single image of 900 * 2 / 3 = 600
        // px, or squares of (900 - 24) / 3 = 292 px. A two-column grid uses the same 292 px
        // squares.
        int size = count == 1 ? width * 2 / 3 : (width - 2 * mGap) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PhotoView) {
                setSize(child, size);
            } else if (child instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) child;
                for (int j = 0; j < row.getChildCount(); j++) {
                    setSize(row.getChildAt(j), size);
                }
            }
        }
    }

    private void setSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the layout params are changed here; no layout pass is requested.
        params.width = size;
        params.height = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width is the offered width minus the left and right padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED or non-positive width gives no usable size, and an unchanged width needs
        // no resizing. So only a new, real width runs applySizes.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != mMaxWidth) {
            mMaxWidth = width;
            applySizes();
        }
        // Called after applySizes, so the children are measured with their new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ViewGroup imageViews);
    }
}
