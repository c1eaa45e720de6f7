/*
 * Full-screen three-page guide that leads to the main screen. A ViewPager holds three guide
 * fragments and records the selected page in currentItem. Every touch passes through a gesture
 * detector first. On the last page, a mostly horizontal leftward fling of at least 20dp opens
 * MainActivity, forwarding the json extra, and closes the guide. When the detector consumes a
 * gesture, the event is turned into a cancel so the pager does not also act on it.
 */
package cn.jalrator.discount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.jalrator.discount.ui.mine.fragment.GuideOneFragment;
import cn.jalrator.discount.ui.mine.fragment.GuideThreeFragment;
import cn.jalrator.discount.ui.mine.fragment.GuideTwoFragment;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;

public class GradeActivity extends BaseActivity {
    ViewPager viewPager;
    private GestureDetector gestureDetector;
    private int flaggingWidth;//移动最小距离

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gestureDetector = new GestureDetector(new GuideViewTouch());
        // Converting 20dp to pixels keeps the swipe threshold the same physical length on every
        // screen density.
        flaggingWidth = DensityUtil.dip2px(this, 20);
        setViewPager();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onFling returns true only after MainActivity has been started. The event is then
        // rewritten to ACTION_CANCEL before normal dispatch, so child views drop the gesture.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Index of the last selected page; the pager listener writes it and onFling reads it, starting
     * at 0 for the first page.
     */
    private int currentItem = 0;

    private void setViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        FragmentManager fm = getSupportFragmentManager();
        adapter adapter = new adapter(fm);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
    }

    /**
     * Builds pages on demand. Positions 0, 1 and 2 map to the three guide fragments, and any other
     * position gets an empty Fragment, though getCount keeps positions within 0 to 2.
     */
    public class adapter extends FragmentPagerAdapter {

        public adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = GuideOneFragment.newInstance(position);
                    break;
                case 1:
                    fragment = GuideTwoFragment.newInstance(position);
                    break;
                case 2:
                    fragment = GuideThreeFragment.newInstance(position);
                    break;
                default:
                    fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (currentItem == 2) { //滑到最后一页
                // The horizontal distance must exceed the vertical one; for example, dx 60 with dy
                // 10 qualifies, while dx 60 with dy 80 does not.
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                    // e1.x minus e2.x is positive when the finger moves left. With a 40px
                    // threshold, moving from 300 to 250 gives 50 and triggers. Moving from 250 to
                    // 300 gives -50, which passes this check but fails the inner one.
                    if (e1.getX() - e2.getX() <= -flaggingWidth || e1.getX() - e2.getX() >= flaggingWidth) {
                        if (e1.getX() - e2.getX() >= flaggingWidth) {//左划最小距离
                            // Requires extras on the intent; the json value is forwarded to
                            // MainActivity unchanged.
                            ActivityUtil.create(GradeActivity.this).go(MainActivity.class).put("json", getIntent().getExtras().getString("json")).start();
                            finish();
                            return true;
                        }
                    }
                }
            }
            // Returning false leaves the event to the pager, so ordinary swiping works on every
            // page.
            return false;
        }
    }
}
