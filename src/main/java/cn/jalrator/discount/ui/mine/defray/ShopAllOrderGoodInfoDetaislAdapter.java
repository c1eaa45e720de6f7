/*
 * Binds one shop sub-order inside an order row: the buyer's note, a header line and a nested goods
 * list. Exactly one item shows the shop name with an icon and a detailed list. Any other count,
 * including zero, shows the order number and a four-column image grid.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfoNew;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * 二级列表信息
 */
public class ShopAllOrderGoodInfoDetaislAdapter extends HFRecyclerAdapter<MyOrderInfoNew.ShopListBean> {


    public ShopAllOrderGoodInfoDetaislAdapter(List<MyOrderInfoNew.ShopListBean> list, int layoutResId) {
        super(list, layoutResId);
    }

    @Override
    public void onBind(int pos, MyOrderInfoNew.ShopListBean data, ViewHolder h) {
        TextView tvShopName = (TextView) h.bind(R.id.tv_shopname);
        RecyclerView rlGoodInfo = (RecyclerView) h.bind(R.id.rv_goodlist);
        //备注
        h.setText(R.id.tv_mark,TextUtils.isEmpty(data.getUserNote())?"":data.getUserNote());

        //以下显示规则：指当前店铺商品数目为1件时，显示商品规格信息，当大于1件时，显示商品缩略，商品数量
        if (data.getGoodsList().size() == 1) {
            //这里要设置drawableleft
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shop_logo);
            // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
            // minimum size first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvShopName.setCompoundDrawables(drawable, null, null, null);
            tvShopName.setText(data.getName());

            rlGoodInfo.setLayoutManager(new LinearLayoutManager(mContext));
            // Each bind builds a new layout manager and a new adapter over this shop's goods list.
            rlGoodInfo.setAdapter(new ShopOrderGoodInfoDetaislAdapter(data.getGoodsList(), R.layout.item_shopmall_order_goodlist));
        } else {
            //这里要清除drawableleft
            tvShopName.setCompoundDrawables(null, null, null, null);
            // The icon was cleared on the line above because recycled rows may still carry it from
            // a single-item bind.
            tvShopName.setText("订单号:" + data.getOrderNo());

            // Four columns per row: for example, 6 goods fill one full row and two tiles of the
            // next.
            rlGoodInfo.setLayoutManager(new GridLayoutManager(mContext, 4));
            rlGoodInfo.setAdapter(new ShopOrderGoodImgDetailsAdapter(data.getGoodsList(), R.layout.item_shopmall_order_img_goodlist));
        }
    }
}
