// Stand-in for com.daasuu.bl's BubbleLayout: a FrameLayout drawn as a speech bubble (a white rounded
// box with an arrow at the top left, pointing up at the view it is shown under). Usable from layout
// XML.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowPosition;
    private final float cornersRadius;

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        arrowWidth = 8 * d;
        arrowHeight = 8 * d;
        arrowPosition = 12 * d;
        cornersRadius = 4 * d;
        int pad = (int) (4 * d);
        // Room for the arrow above the content and for the rounded corners around it.
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad + (int) arrowHeight,
                getPaddingRight() + pad, getPaddingBottom() + pad);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w > 0 && h > arrowHeight) {
            path.reset();
            path.addRoundRect(new RectF(0, arrowHeight, w, h), cornersRadius, cornersRadius, Path.Direction.CW);
            path.moveTo(arrowPosition, arrowHeight);
            path.lineTo(arrowPosition + arrowWidth / 2, 0);
            path.lineTo(arrowPosition + arrowWidth, arrowHeight);
            path.close();
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }
}
