/*
 * Supplies the fm_guidethree layout to the lazy-loading base fragment. All three visibility hooks
 * are empty, so the page only shows its static layout.
 */
package cn.jalrator.discount.ui.mine.fragment;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.fragment.BaseLazyFragment;

public class GuideThreeFragment extends BaseLazyFragment{
    public static GuideThreeFragment  newInstance(int position){
        return new GuideThreeFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fm_guidethree;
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
