/*
 * Makes a ViewPager page vertically. Each touch event's coordinates are swapped and scaled so a
 * vertical drag reaches the pager as a horizontal one, and a page transformer moves each page from
 * its side-by-side slot to the slot below the previous page.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager
 */
public class DirectionalViewPager extends ViewPager {

    public DirectionalViewPager(Context context) {
        this(context, null);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overscroll glow off, since it would be drawn at the horizontal edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Pages are laid out side by side; this moves each one below the previous instead.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 1 the page moves left by its width, cancelling its horizontal slot,
                // and down by its height; position 0 stays put.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /**
     * 交换触摸的横纵坐标，让竖直滑动按水平滑动处理
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scaling maps the full height onto the full width and the reverse. On a 1080×1920 view, a
        // touch at (0, 480) becomes (270, 0).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Applying the swap twice gives back the original coordinates, so the event goes on
        // unchanged to the rest of dispatch.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager handles the swapped event, so a vertical drag turns pages.
        return super.onTouchEvent(swapXY(ev));
    }
}
