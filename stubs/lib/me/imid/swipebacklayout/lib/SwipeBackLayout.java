// Stand-in for me.imid.swipebacklayout's SwipeBackLayout: a FrameLayout put around an activity's
// window content; dragging from the left edge slides the content, and letting go past a threshold
// (or flinging right) finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    /** Fraction of the width past which letting go finishes the activity. */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private int edgeFlags = EDGE_LEFT;
    private int scrimColor = DEFAULT_SCRIM_COLOR;
    private final int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;

    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        setWillNotDraw(false);
    }

    /** Moves the activity's decor content into this layout and this layout into the decor. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The library also gives the moved content the theme's window background; this stub moves
        // the content as it is.
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Only EDGE_LEFT is tracked. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Colour drawn over the uncovered area while the content slides away. */
    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (contentView != null) {
            // In this stub the content jumps straight to the right edge, unlike the library, which
            // slides it off with an animation before the activity finishes.
            contentView.setTranslationX(getWidth());
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || (edgeFlags & EDGE_LEFT) == 0 || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    trackVelocity(ev, false);
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        dragging = true;
                    } else if (dy > touchSlop) {
                        tracking = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down: start tracking if it is on the edge.
                downX = ev.getX();
                downY = ev.getY();
                tracking = (edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize;
                dragging = false;
                trackVelocity(ev, true);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                if (!dragging && dx > touchSlop) dragging = true;
                if (dragging) {
                    contentView.setTranslationX(Math.max(0f, dx));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) return false;
                trackVelocity(ev, false);
                float offset = Math.max(0f, ev.getX() - downX);
                float velocity = 0f;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getXVelocity();
                }
                boolean finish = dragging && (offset > getWidth() * SCROLL_THRESHOLD || velocity > minFlingVelocity);
                endTracking();
                if (finish) {
                    scrollToFinishActivity();
                } else {
                    contentView.animate().translationX(0f).setDuration(150).start();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTracking();
                contentView.setTranslationX(0f);
                return true;
            default:
                return tracking;
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        if (reset) velocityTracker.clear();
        velocityTracker.addMovement(ev);
    }

    private void endTracking() {
        tracking = false;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // This stub draws only the scrim; the library also paints an edge shadow beside the
        // sliding content.
        float left = child == contentView ? child.getTranslationX() : 0f;
        if (left > 0 && getWidth() > 0 && Color.alpha(scrimColor) > 0) {
            float fraction = 1f - left / getWidth();
            int alpha = (int) (Color.alpha(scrimColor) * fraction);
            int color = (alpha << 24) | (scrimColor & 0x00ffffff);
            canvas.save();
            canvas.clipRect(0, 0, left, getHeight());
            canvas.drawColor(color);
            canvas.restore();
        }
        return result;
    }
}
