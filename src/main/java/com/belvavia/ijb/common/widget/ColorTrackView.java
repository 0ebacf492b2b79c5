package com.belvavia.ijb.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belvavia.ijb.R;

/**
 * A tab label whose text (android:text, android:textSize from the layout) is drawn in grey, with
 * the part up to the progress fraction redrawn in the primary colour: from the text's left edge
 * for DIRECTION_LEFT, from its right edge for DIRECTION_RIGHT. Progress 0 is all grey, 1 all
 * coloured.
 */
public class ColorTrackView extends View {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /** Sorted by attribute id, as obtainStyledAttributes needs: textSize, then text. */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.text};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mOriginColor = 0xFF333333;
    private int mChangeColor;
    private float mProgress;
    private int mDirection = DIRECTION_LEFT;

    public ColorTrackView(Context context) {
        this(context, null);
    }

    public ColorTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            textSize = a.getDimension(0, textSize);
            CharSequence text = a.getText(1);
            a.recycle();
            if (text != null) {
                mText = text.toString();
            }
        }
        mPaint.setTextSize(textSize);
        mChangeColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /** @param progress 0 to 1, the coloured share of the text */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /** @param direction DIRECTION_LEFT or DIRECTION_RIGHT, the side the colour starts from */
    public void setDirection(int direction) {
        mDirection = direction;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int width = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = mPaint.measureText(mText);
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float start = getPaddingLeft() + (innerWidth - textWidth) / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = getPaddingTop() + innerHeight / 2f - (fm.ascent + fm.descent) / 2;
        float split = mDirection == DIRECTION_RIGHT
                ? start + (1 - mProgress) * textWidth : start + mProgress * textWidth;
        // The coloured part is [start, split) for LEFT and [split, end) for RIGHT; grey fills the rest.
        boolean colourLeft = mDirection != DIRECTION_RIGHT;
        drawPart(canvas, colourLeft ? mChangeColor : mOriginColor, 0, split, start, baseline);
        drawPart(canvas, colourLeft ? mOriginColor : mChangeColor, split, getWidth(), start, baseline);
    }

    private void drawPart(Canvas canvas, int color, float left, float right, float x, float baseline) {
        if (right <= left) {
            return;
        }
        int count = canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        mPaint.setColor(color);
        canvas.drawText(mText, x, baseline, mPaint);
        canvas.restoreToCount(count);
    }
}
