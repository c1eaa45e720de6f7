/*
 * Binds one application record per row: the logo, the shop name, a formatted add time, and a
 * status label whose text and colour depend on the record's state code. It also shows only those
 * of the six action buttons that fit that state. Every button and the row root pass their clicks
 * to the listener given at construction as a pair: the row position and a fixed action code. The
 * adapter holds no state besides that listener and leaves all data changes to the caller.
 */
package cn.jalrator.discount.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

public class RecruitersApplyRecordAdapter extends HFRecyclerAdapter<RecruitersInfo> {
    /**
     * Called directly from every click handler, so it must be non-null for any tap to be handled.
     */
    private MyOrderOnlistener mMyOrderOnlistener;

    public RecruitersApplyRecordAdapter(List<RecruitersInfo> data, int layoutId, MyOrderOnlistener myOrderOnlistener) {
        super(data, layoutId);
        this.mMyOrderOnlistener = myOrderOnlistener;
    }

    /**
     * position is final so the anonymous handlers can capture it; each callback reports the index
     * the row had when it was last bound.
     */
    @Override
    public void onBind(final int position, RecruitersInfo recruitersInfo, ViewHolder holder) {

        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(recruitersInfo.getLogo());
        holder.setText(R.id.tv_time, "" + TimeUtils.getCurrentTimeMillisecondHHMM(recruitersInfo.getAddTime()));
        // Each branch sets the visibility of all six action views, not just the ones it shows,
        // because recycled rows keep whatever the previous state left visible. Dropping a GONE
        // line would let, for example, a reapply button from a rejected record appear on a record
        // under review.
        switch (recruitersInfo.getState()) {
            //0申请取消用户1审核中2成功3失败,
            case 0:
                // Cancelled records (state 0) are the only ones drawn in textColor99, and they
                // offer only the delete action; every other state uses themecolor.
                holder.setText(R.id.tv_orderstate, "已取消");
                ((TextView) holder.bind(R.id.tv_orderstate)).setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                holder.bind(R.id.tv_delete_record).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_cancle_apply).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_service).setVisibility(View.GONE);
                holder.bind(R.id.tv_goto_shopintrduce).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_shop).setVisibility(View.GONE);
                holder.bind(R.id.tv_reapply).setVisibility(View.GONE);
                break;
            // Under review (state 1): the user can cancel the application or contact service.
            case 1:
                ((TextView) holder.bind(R.id.tv_orderstate)).setTextColor(ContextCompat.getColor(mContext, R.color.themecolor));
                holder.setText(R.id.tv_orderstate, "审核中");
                holder.bind(R.id.tv_cancle_apply).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_call_service).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_delete_record).setVisibility(View.GONE);
                holder.bind(R.id.tv_goto_shopintrduce).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_shop).setVisibility(View.GONE);
                holder.bind(R.id.tv_reapply).setVisibility(View.GONE);
                break;
            // Approved (state 2): only the link to the shop introduction is offered.
            case 2:
                ((TextView) holder.bind(R.id.tv_orderstate)).setTextColor(ContextCompat.getColor(mContext, R.color.themecolor));
                holder.setText(R.id.tv_orderstate, "已通过");
                holder.bind(R.id.tv_goto_shopintrduce).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_delete_record).setVisibility(View.GONE);
                holder.bind(R.id.tv_cancle_apply).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_service).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_shop).setVisibility(View.GONE);
                holder.bind(R.id.tv_reapply).setVisibility(View.GONE);
                break;
            // Rejected (state 3) is the only state with three actions at once: delete, call the
            // shop and reapply.
            case 3:
                ((TextView) holder.bind(R.id.tv_orderstate)).setTextColor(ContextCompat.getColor(mContext, R.color.themecolor));
                holder.setText(R.id.tv_orderstate, "已拒绝");
                holder.bind(R.id.tv_delete_record).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_call_shop).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_reapply).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_cancle_apply).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_service).setVisibility(View.GONE);
                holder.bind(R.id.tv_goto_shopintrduce).setVisibility(View.GONE);
                break;
            // Any other code, for example 7 or -1, gets the label 状态异常 and leaves only contact
            // service visible.
            default:
                ((TextView) holder.bind(R.id.tv_orderstate)).setTextColor(ContextCompat.getColor(mContext, R.color.themecolor));
                holder.setText(R.id.tv_orderstate, "状态异常");
                holder.bind(R.id.tv_call_service).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_delete_record).setVisibility(View.GONE);
                holder.bind(R.id.tv_cancle_apply).setVisibility(View.GONE);
                holder.bind(R.id.tv_goto_shopintrduce).setVisibility(View.GONE);
                holder.bind(R.id.tv_call_shop).setVisibility(View.GONE);
                holder.bind(R.id.tv_reapply).setVisibility(View.GONE);
                break;

        }
        holder.setText(R.id.tv_shopname, "" + recruitersInfo.getShopName());

        // Action codes sent with the position are 1 delete, 2 cancel, 3 call service, 4 shop
        // introduction, 5 call shop and 6 reapply. Handlers are attached to hidden views too, but
        // only visible ones can be tapped.
        holder.setOnClickListener(R.id.tv_delete_record, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 1);
            }
        });
        holder.setOnClickListener(R.id.tv_cancle_apply, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 2);
            }
        });
        holder.setOnClickListener(R.id.tv_call_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 3);
            }
        });
        holder.setOnClickListener(R.id.tv_goto_shopintrduce, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 4);
            }
        });
        holder.setOnClickListener(R.id.tv_call_shop, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 5);
            }
        });
        holder.setOnClickListener(R.id.tv_reapply, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 6);
            }
        });
        // A tap elsewhere on the row reports code 0, for example onclik(3, 0) for the fourth row.
        holder.setOnClickListener(R.id.ly_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderOnlistener.onclik(position, 0);
            }
        });
    }


}
