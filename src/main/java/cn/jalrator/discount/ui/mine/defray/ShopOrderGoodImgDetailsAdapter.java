/*
 * Shows one image per goods item of an order by loading the item's image URL into the
 * sdv_goodimage view of each row.
 */
package cn.jalrator.discount.ui.mine.defray;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfoNew;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ShopOrderGoodImgDetailsAdapter extends HFRecyclerAdapter<MyOrderInfoNew.ShopListBean.GoodsListBean> {

    public ShopOrderGoodImgDetailsAdapter(List<MyOrderInfoNew.ShopListBean.GoodsListBean> list, int layoutId) {
        super(list, layoutId);
    }


    @Override
    public void onBind(int position, MyOrderInfoNew.ShopListBean.GoodsListBean bean, ViewHolder holder) {
        SimpleDraweeView sdv_goodimage = (SimpleDraweeView) holder.bind(R.id.sdv_goodimage);
        // Concatenating with "" makes a null image URL into the text "null" before it is given to
        // the view.
        sdv_goodimage.setImageURI("" + bean.getImgUrl());
    }
}
