/*
 * Static confirmation screen for email verification: it inflates its layout and sets the title,
 * with no other logic.
 */
package cn.jalrator.discount.ui.mine.activity;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.TitleActivity;

public class EmallSuccessActivity extends TitleActivity {

    @Override
    protected int setContentId() {
        return R.layout.activity_emall_success;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("邮箱验证");
    }
}
