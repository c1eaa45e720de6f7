/*
 * Shows a success page titled for the partner program, whose only button opens MainActivity and
 * closes this page.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.MainActivity;
import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

//开始继承成功
public class BeginInheritorSuccessActivity extends TitleActivity {

    private TextView tv_gotoshop;

    @Override
    protected void initView() {
        super.initView();
        setTitle("共享双创合伙人");

        tv_gotoshop = (TextView) bind(R.id.tv_gotoshop);
        tv_gotoshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(BeginInheritorSuccessActivity.this)
                        .go(MainActivity.class)
                        .start();
                // Finishing right after the start keeps back navigation from MainActivity from
                // returning to this success page.
                finish();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_begin_inheritor_success;
    }
}
