/*
 * Binds presale goods for the partner sharing page, showing the image, a remaining-days badge,
 * deposit, total, a share amount and a share button. The share button opens ShareActivity with a
 * URL built by ShareUtils.getPayUrlPre. The user's partner status, read from SPUtils when the
 * button is tapped, decides whether a partner id goes into that URL.
 */
package cn.jalrator.discount.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.ShareActivity;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.utils.ShareUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

/**
 * Describe: 预售活动页面
 */

public class PreSalePartnerListAdapter extends HFRecyclerAdapter<PreSaleGoods> {

    public PreSalePartnerListAdapter(List<PreSaleGoods> data, int layoutRes) {
        super(data, layoutRes);
    }

    /**
     * item is final so the share click handler can read its id.
     */
    @Override
    public void onBind(int position, final PreSaleGoods item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(item.getImgUrl());
        // TimeUtils returns the interval as a string. Exactly "0" picks the disabled background;
        // any other value picks the theme one.
        String timerange = TimeUtils.getTimeIntervalDay(item.getBeginTime(), item.getEndTime());
        if ("0".equals(timerange)) {
            holder.bind(R.id.tv_prelosttime).setBackgroundResource(R.drawable.bg_disable_topleft_bmleft_round);
        } else {
            holder.bind(R.id.tv_prelosttime).setBackgroundResource(R.drawable.bg_theme_topleft_bmleft_round);
        }
        // For example, "3" is shown as "预售中 剩余3天". The "预售中" prefix appears even when the count is
        // "0".
        holder.setText(R.id.tv_prelosttime, "预售中" + " 剩余" + timerange + "天");
        holder.setText(R.id.tv_goodname, "" + item.getName());
        ((TextView) holder.bind(R.id.tv_earnest)).setText(PriceUtils.handlePriceFIVE(item.getEarnest()));
        holder.setText(R.id.tv_price, "总价：" + PriceUtils.handlePrice(item.getPrice()));
        ((TextView) holder.bind(R.id.tv_getmoney)).setText(PriceUtils.handlePriceNight(item.getSharePrice()));
        // Partner status is read again on each tap, not at bind time.
        holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //合伙人
                if (2 == SPUtils.getInt("isPartner")) {
                    // Only users whose isPartner is 2 have their stored partnerID passed to the
                    // URL builder.
                    int partnerID = SPUtils.getInt("partnerID");
                    ActivityUtil.create(mContext).put("url", ShareUtils.getPayUrlPre(item.getId()+"",partnerID+"")).go(ShareActivity.class).start();

                } else {
                    // Everyone else passes an empty string in place of a partner id.
                    ActivityUtil.create(mContext).put("url", ShareUtils.getPayUrlPre(item.getId()+"","")).go(ShareActivity.class).start();
                }

            }
        });
        // When payment is 1, the card shows the presale price label and hides the total. Otherwise
        // it shows the deposit label and the total.
        if (1==item.getPayment()){
            holder.setText(R.id.tv_price_word_show,"预售价：");
            holder.bind(R.id.tv_price).setVisibility(View.GONE);
        }else {
            holder.setText(R.id.tv_price_word_show,"预售定金：");
            holder.bind(R.id.tv_price).setVisibility(View.VISIBLE);
        }
    }
}
