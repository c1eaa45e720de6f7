/*
 * Binds coupon rows with the face value, minimum spend, scope name and a validity range from add
 * time to expiry time. The background colour and status stamp come from one adapter-wide state
 * rather than from each coupon. The state is set in the constructor or through setState, and it
 * takes effect on the next bind.
 */
package cn.jalrator.discount.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ConponListBean;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

public class MyCouponListAdapter extends HFRecyclerAdapter<ConponListBean> {
    /**
     * Values 1, 2 and 3 pick the switch branches in onBind. It defaults to 1 until the constructor
     * overwrites it.
     */
    private int state = 1;

    public MyCouponListAdapter(List<ConponListBean> list, int layoutResId, int state) {
        super(list, layoutResId);
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onBind(final int position, final ConponListBean conponListBean, final ViewHolder holder) {
        // When isIntegerForDouble accepts the amount, the int cast drops the fraction, so 10.0
        // prints as "¥10" rather than "¥10.0". Other amounts, such as 10.5, print as-is.
        if (PriceUtils.isIntegerForDouble(conponListBean.getMoney())) {
            holder.setText(R.id.tv_valueamount, "¥" + (int) conponListBean.getMoney() + "");//优惠券面额
        } else {
            holder.setText(R.id.tv_valueamount, "¥" + conponListBean.getMoney() + "");//优惠券面额
        }
        // The threshold is formatted by the same rule, so 100.0 becomes "满100元可用".
        if (PriceUtils.isIntegerForDouble(conponListBean.getFull())) {
            holder.setText(R.id.tv_fullamount, "满" + (int) conponListBean.getFull() + "元可用");//满多少元可用
        } else {
            holder.setText(R.id.tv_fullamount, "满" + conponListBean.getFull() + "元可用");//满多少元可用
        }
        holder.setText(R.id.tv_classifyName, conponListBean.getClassifyName() + "");//适用范围
        // Both ends go through the same date formatter and are joined by "-".
        holder.setText(R.id.tv_time, TimeUtils.getMilliTimeYMDTypeTwo(conponListBean.getAddTime()) + "-" + TimeUtils.getMilliTimeYMDTypeTwo(conponListBean.getExpireTime()));

        // A state other than 1, 2 or 3 touches neither the background nor the stamp, so a recycled
        // view keeps its previous look.
        switch (state) {
            case 1://未使用
                holder.bind(R.id.ly_root).setBackgroundResource(R.color.themecolor);
                holder.bind(R.id.iv_conpon_state).setVisibility(View.GONE);
                break;
            case 2://已使用
                holder.bind(R.id.ly_root).setBackgroundResource(R.color.Color_bf);
                ((ImageView) holder.bind(R.id.iv_conpon_state)).setImageResource(R.mipmap.ic_haveuseed);
                holder.bind(R.id.iv_conpon_state).setVisibility(View.VISIBLE);
                break;
            case 3://过期
                holder.bind(R.id.ly_root).setBackgroundResource(R.color.textColor99);
                ((ImageView) holder.bind(R.id.iv_conpon_state)).setImageResource(R.mipmap.ic_havenotime);
                holder.bind(R.id.iv_conpon_state).setVisibility(View.VISIBLE);
                break;
        }
    }
}
