/*
 * Builds the whole screen in code: a black FrameLayout holds a ViewPager and a page counter at the
 * bottom centre. A PagerAdapter creates one SimpleDraweeView per entry of the urls extra on demand
 * and removes it when the pager discards it. A page-change listener keeps the counter text as
 * "current/total". Tapping any image finishes the activity.
 */
package com.dralalia.xldutils.activitys;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 全屏左右翻看图片。extra：urls 图片地址或本地路径列表，position 开始的下标。点图片关闭。
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // A missing urls extra is treated as an empty list, so the adapter reports no pages.
        final int count = urls == null ? 0 : urls.size();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // The 20dp bottom padding is converted to pixels with the screen density, e.g. 20 * 3.0 =
        // 60px.
        indicator.setPadding(0, 0, 0, (int) (20 * getResources().getDisplayMetrics().density));
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(ImagePagerActivity.this);
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String url = urls.get(position);
                // Local files come as plain paths.
                image.setImageURI(url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });
        // Clamps the requested start index into 0..count-1. For example, position 7 with 5 urls
        // gives 4; with no urls, count-1 is -1 and max yields 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), count - 1));
        // The starting counter is written directly; with count 0 it stays empty instead of showing
        // "1/0".
        indicator.setText(count == 0 ? "" : (position + 1) + "/" + count);
        pager.setCurrentItem(position);
    }
}
