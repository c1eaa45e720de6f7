/*
 * Binds presale goods cards, showing the image, sale progress, status badge, deposit and total
 * price, a "1分钱到手" count and a collect toggle. Items in presell state 1 or 2 are treated as
 * active, with progress taken from sold units. Any other state is shown as finished at 100%. A tap
 * on the collect icon sends users with no stored userid to LoginActivity, and otherwise goes to
 * the CollectOnlistener.
 */
package cn.jalrator.discount.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.myinterface.CollectOnlistener;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.view.SaleProgressView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

/**
 * Describe: 预售页面首页
 */

public class PreSaleListAdapter extends HFRecyclerAdapter<PreSaleGoods> {
    /**
     * This listener may be null. In that case active items hide the collect icon, and taps on it
     * do nothing.
     */
    CollectOnlistener onlistener;

    public PreSaleListAdapter(List<PreSaleGoods> data, int layoutRes, CollectOnlistener onlistener) {
        super(data, layoutRes);
        this.onlistener = onlistener;
    }

    @Override
    public void onBind(int position, PreSaleGoods item, ViewHolder holder) {
        ((SaleProgressView) holder.bind(R.id.spv_presale)).setFinish(true);
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(item.getImgUrl());

        TimeUtils.getTimeIntervalDay(item.getBeginTime(), item.getEndTime());
        // States 1 and 2 use the theme background, hide the ivYgq marker and show a live progress
        // bar.
        if (item.getPresellState() == 1 || item.getPresellState() == 2) {
            holder.bind(R.id.tv_prelosttime).setBackgroundResource(R.drawable.bg_theme_topleft_bmleft_round);
            holder.bind(R.id.ivYgq).setVisibility(View.GONE);
            // The collect icon is visible only when a listener was supplied.
            if (onlistener !=null){
                holder.bind(R.id.ivCollection).setVisibility(View.VISIBLE);
            }else {
                holder.bind(R.id.ivCollection).setVisibility(View.GONE);
            }

            // The goods id and the collect flag are passed so the click handler can report them.
            isCollection((ImageView) holder.bind(R.id.ivCollection), item.getIsCollect(), item.getId());
            // When num is 0, this guard avoids an integer division by zero.
            if (item.getNum() == 0) {
                holder.setText(R.id.tv_lastnum, "0%");
            } else {
                // The percentage is (num - surplus) * 100 / num, using truncating integer
                // division, with the multiply done first. For example, num 30 and surplus 7 give
                // 2300 / 30 = 76, shown as "76%".
                holder.setText(R.id.tv_lastnum, (item.getNum() - item.getSurplus()) * 100 / item.getNum() + "%");
            }
            ((SaleProgressView) holder.bind(R.id.spv_presale)).setFinish(false);
            ((SaleProgressView) holder.bind(R.id.spv_presale)).setTotalAndCurrentCount(item.getPresellState(),item.getNum(), item.getNum() - item.getSurplus());
        } else {
            ((SaleProgressView) holder.bind(R.id.spv_presale)).setFinish(true);
            // The finished branch uses the disabled background, shows ivYgq, hides the collect
            // icon and fills the progress to the total.
            holder.bind(R.id.tv_prelosttime).setBackgroundResource(R.drawable.bg_disable_topleft_bmleft_round);
            holder.bind(R.id.ivYgq).setVisibility(View.VISIBLE);
            holder.bind(R.id.ivCollection).setVisibility(View.GONE);
            holder.setText(R.id.tv_lastnum, "100%");
            ((SaleProgressView) holder.bind(R.id.spv_presale)).setTotalAndCurrentCount(item.getPresellState(),item.getNum(), item.getNum());
        }
        // The badge text comes from presellDesc in every state. Only its background depends on the
        // state.
        holder.setText(R.id.tv_prelosttime, item.getPresellDesc());
        holder.setText(R.id.tv_goodname, "" + item.getName());
        ((TextView) holder.bind(R.id.tv_earnest)).setText(PriceUtils.handlePriceFIVE(item.getEarnest()));
        holder.setText(R.id.tv_price, "总价：" + PriceUtils.handlePrice(item.getPrice()));
        // The win count is shown as given, for example "1分钱到手：5份".
        holder.setText(R.id.tv_win, "1分钱到手：" + item.getWin() + "份");
        // When payment is 1, the card shows the presale price label and hides the total. Any other
        // value shows the deposit label and the total. Both branches set visibility because rows
        // are recycled.
        if (1 == item.getPayment()) {
            holder.setText(R.id.tv_price_word_show, "预售价：");
            holder.bind(R.id.tv_price).setVisibility(View.GONE);
        } else {
            holder.setText(R.id.tv_price_word_show, "预售定金：");
            holder.bind(R.id.tv_price).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收藏或取消
     */
    public void isCollection(final ImageView ivCollection, String isCollect, final String id) {
        // The tag holds the collect flag for the click handler. isCollect must not be null,
        // because equalsIgnoreCase is called on it.
        ivCollection.setTag(isCollect);
        // "1", compared without regard to case, shows the selected icon. Any other value shows the
        // default icon.
        if (isCollect.equalsIgnoreCase("1")) {
            ivCollection.setImageResource(R.mipmap.res_sc_01_select);
        } else {
            ivCollection.setImageResource(R.mipmap.res_sc_01_def);
        }
        ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty userid in SPUtils counts as logged out, and the tap opens
                // LoginActivity instead.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).start();
                } else {
                    // The handler does nothing if the icon has no tag.
                    if (null == ivCollection.getTag()) {
                        return;
                    }
                    if (null!=onlistener){
                        // This hands over the icon view and the goods id. After binding, this
                        // adapter itself never changes the icon or its tag.
                        onlistener.onclik(ivCollection, id);

                    }

                }
            }
        });

    }
}
