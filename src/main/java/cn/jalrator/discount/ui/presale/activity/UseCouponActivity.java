/*
 * Lists the coupons passed in by the order confirmation screen and returns them with a single
 * choice. A tap unchecks every coupon, flips the tapped one, and sends the whole list back under
 * "ConponListBeans" with RESULT_OK before closing.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.UseCouponAdapter;
import cn.jalrator.discount.bean.ConponListBean;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.utils.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * <p>
 * Detail:使用优惠券列表界面
 */
public class UseCouponActivity extends RecyclerListActivity{
    private UseCouponAdapter mAdapter;
    private ArrayList<ConponListBean> mData=new ArrayList<>();

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter is built once and wraps mData, so later changes to that list show after a
        // notify.
        if(mAdapter==null)
        {
            mAdapter=new UseCouponAdapter(mData,R.layout.item_usecoupon);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // The tapped item's state is read before the reset. Tapping a checked coupon
                    // therefore leaves none checked, which the caller treats as no coupon, and
                    // tapping another checks only that one.
                    boolean choose=mData.get(pos).isChecked();
                    for(int i=0;i<mData.size();i++)
                    {
                        mData.get(i).setChecked(false);
                    }
                    mData.get(pos).setChecked(!choose);
                    Intent intent = new Intent();
                    intent.putExtra("ConponListBeans", mData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        return mAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("使用优惠券");
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            // Fills the shared list from the extras and assumes setAdapter has already built
            // mAdapter.
            mData.addAll((ArrayList<ConponListBean>)bundle.getSerializable("ConponListBeans"));
            mAdapter.notifyDataSetChanged();
        }

        // Transparent one-pixel dividers, inset 16dp, act only as spacing between items.
        HorizontalDividerItemDecoration decoration=new HorizontalDividerItemDecoration.Builder(this)
                .margin(DensityUtil.dip2px(this,16))
                .size(1)
                .color(ContextCompat.getColor(this,R.color.transparent))
                .build();
        setItemDecoration(decoration);
    }
}
