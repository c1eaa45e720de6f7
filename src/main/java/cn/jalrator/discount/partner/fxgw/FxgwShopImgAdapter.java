/*
 * Binds one goods image inside a shop row's grid, loading it from the bean's image URL.
 */
package cn.jalrator.discount.partner.fxgw;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShareListBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class FxgwShopImgAdapter extends HFRecyclerAdapter<ShareListBean.GoodsBean> {

    public FxgwShopImgAdapter(List<ShareListBean.GoodsBean> dataInfo, int layoutId) {
        super(dataInfo, layoutId);

    }

    @Override
    public void onBind(int position, ShareListBean.GoodsBean bean, ViewHolder holder) {
        SimpleDraweeView sdv_goodimage = (SimpleDraweeView) holder.bind(R.id.sdv_goodimage);
        // Concatenating with "" hands setImageURI a String whatever type getImgUrl returns; a null
        // URL becomes the text "null".
        sdv_goodimage.setImageURI(bean.getImgUrl() + "");
    }
}
