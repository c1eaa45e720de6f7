/*
 * Shows each goods item's picture in sdv_goodimage, one item per row.
 */
package cn.jalrator.discount.ui.mine.defray;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfoNew;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ApplyRefundMoneyRefundImgAdapter extends HFRecyclerAdapter<MyOrderInfoNew.ShopListBean.GoodsListBean> {


    public ApplyRefundMoneyRefundImgAdapter(List<MyOrderInfoNew.ShopListBean.GoodsListBean> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, MyOrderInfoNew.ShopListBean.GoodsListBean dataBean, ViewHolder holder) {
        SimpleDraweeView sdvGoodimage = holder.bind(R.id.sdv_goodimage);
        // The "" + prefix turns a null URL into the string "null" instead of passing null.
        sdvGoodimage.setImageURI("" + dataBean.getImgUrl());
    }


}
