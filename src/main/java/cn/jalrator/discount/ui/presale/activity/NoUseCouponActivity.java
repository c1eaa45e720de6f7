/*
 * Shows a screen built only from its layout, titled 使用优惠券 ("use coupon"), with no other behaviour.
 */
package cn.jalrator.discount.ui.presale.activity;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.TitleActivity;

public class NoUseCouponActivity extends TitleActivity{
    @Override
    protected int setContentId() {
        return R.layout.activity_no_use_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("使用优惠券");
    }
}
