/*
 * Binds a selectable coupon row. It shows the face amount, the spending threshold, the category
 * name and the validity range, plus a checkbox that mirrors the bean's checked flag.
 */
package cn.jalrator.discount.adapter;

import android.widget.CheckBox;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ConponListBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

public class UseCouponAdapter extends HFRecyclerAdapter<ConponListBean> {


    public UseCouponAdapter(List<ConponListBean> data, int layout) {
        super(data, layout);
    }

    /**
     * setChecked only reflects the bean. Nothing in this adapter writes a checkbox change back to
     * it.
     */
    @Override
    public void onBind(int position, ConponListBean conponListBean, ViewHolder holder) {

        holder.setText(R.id.tv_valueamount,"¥"+conponListBean.getMoney());
        holder.setText(R.id.tv_fullamount,"满"+conponListBean.getFull()+"元可用");
        holder.setText(R.id.tv_classifyName,""+conponListBean.getClassifyName());

        // Validity is shown as the add time and the expire time, each formatted by TimeUtils,
        // joined by '-'.
        holder.setText(R.id.tv_time, TimeUtils.getMilliTimeYMDTypeTwo(conponListBean.getAddTime())+"-"+TimeUtils.getMilliTimeYMDTypeTwo(conponListBean.getExpireTime()));



        ((CheckBox)holder.bind(R.id.cb_ischeck)).setChecked(conponListBean.isChecked());

    }
}
