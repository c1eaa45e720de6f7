/*
 * Supplies the fm_guidetwo layout to the lazy-loading base fragment. All three visibility hooks
 * are empty, so the page only shows its static layout.
 */
package cn.jalrator.discount.ui.mine.fragment;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.fragment.BaseLazyFragment;

public class GuideTwoFragment extends BaseLazyFragment{
    public static GuideTwoFragment  newInstance(int position){
        return new GuideTwoFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fm_guidetwo;
    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
