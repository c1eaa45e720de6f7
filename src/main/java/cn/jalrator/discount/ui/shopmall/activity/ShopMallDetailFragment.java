package cn.jalrator.discount.ui.shopmall.activity;

import android.os.Bundle;

import cn.jalrator.discount.ui.presale.fragment.PreSaleGoodDetailSecondFragment;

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
}
