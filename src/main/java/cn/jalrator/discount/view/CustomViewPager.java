/*
 * Switches off the ViewPager's own touch handling by neither intercepting nor consuming touch
 * events, so touches reach the page contents and pages change only from code.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only from code (setCurrentItem), not by swiping.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also hands unhandled touches back to the parent.
        return false;
    }
}
