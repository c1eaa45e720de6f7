/*
 * Stacks the children one layout-height apart and moves between them by scrolling this layout
 * itself: scrollY 0 shows the first, scrollY equal to the height shows the second.
 * onInterceptTouchEvent takes over a vertical drag only when the page in view cannot scroll
 * further that way; onTouchEvent then follows the finger and, on release, slides to one end with a
 * Scroller stepped by a Runnable posted once per frame. current holds the page, and setCurrent
 * tells the listener only when it changes.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 上拉查看详情：two children, each as tall as this layout, the second below the first. Pulling up
 * at the bottom of the first (upstairs) slides the second (downstairs, e.g. the HTML details) in;
 * pulling down at the top of the second slides back. The listener hears each change of page.
 */
public class DragScrollDetailsLayout extends LinearLayout {

    public enum CurrentTargetIndex {
        UPSTAIRS, DOWNSTAIRS
    }

    public interface OnSlideFinishListener {
        void onStatueChanged(CurrentTargetIndex status);
    }

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Decides which drag direction may be taken over and which threshold applies on release.
     */
    private CurrentTargetIndex current = CurrentTargetIndex.UPSTAIRS;
    private OnSlideFinishListener listener;
    /**
     * downY is where the gesture began, for the slop test; lastY is the previous event's Y, for
     * per-move deltas.
     */
    private float downY;
    private float lastY;
    private boolean dragging;

    public DragScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        // Drags shorter than the system touch slop stay with the children as taps or their own
        // scrolls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the top of the first page.
     */
    public void scrollToTop() {
        // Nested scroll positions of the first page are reset before sliding back, so it reappears
        // at its top.
        if (getChildCount() > 0) {
            scrollChildrenToTop(getChildAt(0));
        }
        smoothScrollTo(0);
        setCurrent(CurrentTargetIndex.UPSTAIRS);
    }

    /**
     * Recursively sets every view's vertical scroll to 0, keeping its horizontal one.
     */
    private void scrollChildrenToTop(View view) {
        view.scrollTo(view.getScrollX(), 0);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollChildrenToTop(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is given exactly this layout's width and height, whatever its own layout
        // params.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*height to (i+1)*height; e.g. height 1000 puts the second child at
            // 1000-2000, shown at scrollY 1000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no second page, so the children keep every touch.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                // Stops a slide still running so the new gesture starts from where the layout is.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (current == CurrentTargetIndex.UPSTAIRS) {
                    // An upward drag (negative dy) past the slop is taken only when the first page
                    // cannot scroll further down; e.g. slop 24 and dy -30 at the bottom of its
                    // content intercepts.
                    dragging = dy < -touchSlop && !canScroll(getChildAt(0), 1);
                } else {
                    // On the second page only a downward drag past the slop is taken, and only
                    // while that page is at its top.
                    dragging = dy > touchSlop && !canScroll(getChildAt(1), -1);
                }
                // Updated so the first delta in onTouchEvent counts only from the intercepting
                // move.
                lastY = ev.getY();
                break;
            default:
                // UP, CANCEL and other actions end the takeover.
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims DOWN only with two pages, so the rest of a gesture no child takes comes
                // back here.
                return getChildCount() >= 2;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (negative delta) raises scrollY; the clamp to 0..height
                // keeps the view between the two pages.
                int y = (int) (getScrollY() - (ev.getY() - lastY));
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull past a sixth of the height turns the page, a shorter one springs back.
                int threshold = getHeight() / 6;
                // E.g. height 1200 gives threshold 200: from upstairs, scrollY 250 turns to the
                // second page; from downstairs, scrollY must stay above 1000, a pull of under 200,
                // to stay there.
                if (current == CurrentTargetIndex.UPSTAIRS && getScrollY() > threshold
                        || current == CurrentTargetIndex.DOWNSTAIRS && getScrollY() > getHeight() - threshold) {
                    smoothScrollTo(getHeight());
                    setCurrent(CurrentTargetIndex.DOWNSTAIRS);
                } else {
                    smoothScrollTo(0);
                    setCurrent(CurrentTargetIndex.UPSTAIRS);
                }
                return true;
        }
        return true;
    }

    /**
     * True when the view or any visible descendant can scroll that way (1 for further down, -1 for
     * back up), so a scrolling view wrapped in other layouts still counts.
     */
    private boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void smoothScrollTo(int y) {
        // Animates from the current scrollY to y over 300 ms; dy is the distance left, so it works
        // from any part-way drag.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        // Dropping a pending step keeps only one step chain running.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the animation ends, which stops the chain of
            // posted steps.
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    private void setCurrent(CurrentTargetIndex index) {
        // Setting the page already shown does not call the listener.
        if (current != index) {
            current = index;
            if (listener != null) {
                listener.onStatueChanged(index);
            }
        }
    }
}
