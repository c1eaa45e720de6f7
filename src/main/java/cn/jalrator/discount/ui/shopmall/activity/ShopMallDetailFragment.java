package cn.jalrator.discount.ui.shopmall.activity;

import android.os.Bundle;
import android.view.View;

import cn.jalrator.discount.ui.presale.fragment.PreSaleGoodDetailSecondFragment;
import cn.jalrator.discount.utils.PtrLocalDisplay;

import com.dralalia.xldutils.utils.DensityUtil;

/**
 * 商城商品详情页的“详情”：the goods' HTML description in the WebView of the pre-sale details page.
 */
public class ShopMallDetailFragment extends PreSaleGoodDetailSecondFragment {

    public static ShopMallDetailFragment newInstance(String info) {
        ShopMallDetailFragment fragment = new ShopMallDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The goods detail's title bar (50dp, below the status bar) lies over its pages: the page begins below it. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, PtrLocalDisplay.getPixelSize(getActivity()) + DensityUtil.dip2px(getActivity(), 50), 0, 0);
    }
}
