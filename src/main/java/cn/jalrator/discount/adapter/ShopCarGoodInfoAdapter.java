/*
 * Binds one cart good per row: a selection box, image, name, specification, the earnest and a
 * struck-through full price formatted by PriceUtils, and an AddSubView holding the quantity.
 * Tapping the box or changing the quantity is passed to the ShopCarOnlistener with the row
 * position. ShopCarAdapter uses this adapter as the nested list inside each shop row and turns
 * these calls into shop-and-good pairs.
 */
package cn.jalrator.discount.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodCarInfo;
import cn.jalrator.discount.myinterface.ShopCarOnlistener;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.view.AddSubView;

import java.util.List;

public class ShopCarGoodInfoAdapter extends HFRecyclerAdapter<GoodCarInfo> {
    ShopCarOnlistener mShopCarOnlistener;

    public ShopCarGoodInfoAdapter(List<GoodCarInfo> data, int layoutId, ShopCarOnlistener shopCarOnlistener) {
        super(data, layoutId);
        mShopCarOnlistener = shopCarOnlistener;
    }

    @Override
    public void onBind(final int position, final GoodCarInfo goodCarInfo, ViewHolder holder) {
        ((CheckBox) holder.bind(R.id.cb_ischeck)).setChecked(goodCarInfo.isChecked());
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI("" + goodCarInfo.getImgUrl());
        holder.setText(R.id.tv_goodname, "" + goodCarInfo.getGoodsName());
        // The raw specification is reformatted by PriceUtils.handleSpecificationTwo before it is
        // shown.
        holder.setText(R.id.tv_spcenotice, "" + PriceUtils.handleSpecificationTwo(goodCarInfo.getSpecification()));
        holder.setText(R.id.tv_preprice, PriceUtils.handlePriceFour(goodCarInfo.getEarnest()));
        // The full price is prefixed with ¥ and drawn struck through. The strike flag is added
        // to the paint's existing flags, which are kept. tv_preprice shows the
        // earnest.
        holder.setText(R.id.tv_price, "¥" + PriceUtils.handlePriceEight(goodCarInfo.getPrice()));
        ((TextView) holder.bind(R.id.tv_price)).setPaintFlags(((TextView) holder.bind(R.id.tv_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        ((AddSubView) holder.bind(R.id.addview_num)).setNumber(goodCarInfo.getGoodsNum());
        // Like the shop-level box, it sends the inverse of the stored flag and leaves changing
        // GoodCarInfo to the listener.
        holder.bind(R.id.cb_ischeck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShopCarOnlistener.onclik(position, !goodCarInfo.isChecked());

            }
        });
        ((AddSubView) holder.bind(R.id.addview_num)).setOnNumberChangeListener(new AddSubView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(AddSubView.Type type, int number) {
                // Only the new number is passed on and the add-or-subtract type is dropped; going
                // from 2 to 3 reports numcallback(position, 3).
                mShopCarOnlistener.numcallback(position, number);
            }
        });
    }

}
