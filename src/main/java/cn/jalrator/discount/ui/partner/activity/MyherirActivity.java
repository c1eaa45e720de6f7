package cn.jalrator.discount.ui.partner.activity;

import android.view.View;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.TitleActivity;

/**
 * 继承人说明：what an inheritor is, shown before the inheritor form. 添加继承人 closes it, back to the
 * form that opened it.
 */
public class MyherirActivity extends TitleActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的继承人");
        bind(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_myherir;
    }
}
