/*
 * Binds goods cards for partners: image, name, the earnest price and the share earning, each
 * formatted by PriceUtils. The share button opens ShareActivity with a url extra built by
 * ShareUtils.getPayUrl from the good's ID and a partner value. That value is read from SPUtils
 * when the button is tapped, not at bind time, so a change in stored partner status applies
 * without rebinding.
 */
package cn.jalrator.discount.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.ShareActivity;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.utils.ShareUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.List;

public class ShopMallGoodListPartnerAdapter extends HFRecyclerAdapter<ShopMallGoodInfo> {
    public ShopMallGoodListPartnerAdapter(List<ShopMallGoodInfo> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, final ShopMallGoodInfo item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(item.getImgUrl());
        holder.setText(R.id.tv_goodname,""+item.getName());
        ((TextView) holder.bind(R.id.tv_price)).setText(PriceUtils.handlePriceSeven(item.getEarnest()));
        ((TextView) holder.bind(R.id.tv_getmoney)).setText(PriceUtils.handlePriceNight(item.getSharePrice()));
        holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分享链接在 isPartner 为 2 时带上 partnerID
                    if (2 == SPUtils.getInt("isPartner")) {
                        // partnerID is read only in this branch and turned into a String for the
                        // url.
                        int partnerId = SPUtils.getInt("partnerID");
                        ActivityUtil.create(mContext).put("url", ShareUtils.getPayUrl(item.getId()+"", partnerId+"")).go(ShareActivity.class).start();

                    } else {
                        // Every other isPartner value passes an empty partner argument to
                        // getPayUrl.
                        ActivityUtil.create(mContext).put("url", ShareUtils.getPayUrl(item.getId()+"", "")).go(ShareActivity.class).start();

                    }
            }
        });
    }

}
