/*
 * Keeps a row of TextView tabs inside a horizontal scroller in step with a ViewPager. setViewPager
 * registers this view as the page listener and builds the tabs from the adapter. onPageSelected
 * and notifyDataSetChanged are the only places that change currentTab, and both call updateTabs,
 * which colours the tabs, scrolls the current one toward the middle and asks for a redraw. A tab
 * tap, or setCurrentTab, only moves the pager; the strip follows when the pager reports the new
 * page.
 */
package cn.jalrator.discount.view.mytablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;

/**
 * Tab strip for a ViewPager: one tab per page with the adapter's page title, the current one in the
 * theme colour and underlined. Tabs share the width when they fit and scroll sideways when not;
 * tapping a tab shows its page. android:textColor (a selector with state_selected) sets the two
 * colours, e.g. for a bar in the theme colour.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final int selectedColor;
    private final int normalColor;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the scroller's width, so the tab weights can share out
        // spare space.
        setFillViewport(true);
        // Without this the scroller would skip onDraw and the underline would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        ColorStateList colors = a.getColorStateList(0);
        a.recycle();
        // Without android:textColor in the layout, the theme colour and the plain text colour are
        // used.
        selectedColor = colors != null ? colors.getColorForState(SELECTED_STATE_SET, 0) : ContextCompat.getColor(context, R.color.themecolor);
        normalColor = colors != null ? colors.getDefaultColor() : ContextCompat.getColor(context, R.color.textColor);
        indicatorPaint.setColor(selectedColor);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first means a second call with the same pager does not register this view
        // twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter, after its pages changed.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Each tab keeps at least its text width and gets an even share of any leftover width;
            // when the tabs are wider than the view, the row scrolls instead.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's own page, so the strip matches a pager that is not on its first
        // page.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? selectedColor : normalColor);
            tab.setSelected(i == currentTab);
        }
        final View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Posted rather than run now, because tabs just added have no position until a layout
            // pass.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with a 400 px view and a tab at 500 px that is 100 px wide,
                    // 500 − 150 = 350, which shows the tab at 150 to 250. The scroller clamps
                    // values past either end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // The canvas follows the scroll, so the tab's left and right within the row place a 2
            // dp band along the bottom that moves with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
