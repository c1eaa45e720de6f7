/*
 * Shows the "message" extra in a centred dialog-style activity that closes itself two seconds
 * after its view is set up.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.DialogActivity;

public class ShowNoticeActivity extends DialogActivity {

    private TextView tv_message;

    @Override
    protected void initView() {
        getWindow().setGravity(Gravity.CENTER);
        tv_message = bind(R.id.tv_message);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String message = bundle.getString("message");
            // A missing "message" extra gives null, which leaves the text view empty.
            tv_message.setText(message);
        }
        //2秒后自动关闭
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected int exitAnim() {
        return 0;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_show_notice;
    }
}
