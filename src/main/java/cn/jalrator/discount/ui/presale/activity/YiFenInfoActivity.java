/*
 * Shows a titled detail screen from a fixed layout, with no other logic.
 */
package cn.jalrator.discount.ui.presale.activity;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.TitleActivity;

/**
 * <p>
 *      Detail:详情
 */
public class YiFenInfoActivity extends TitleActivity {


    @Override
    protected int setContentId() {
        return R.layout.activity_yi_fen_info;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("一分钱到手");

    }
}
