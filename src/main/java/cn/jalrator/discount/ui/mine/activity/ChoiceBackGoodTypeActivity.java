/*
 * Bottom dialog that reports one of two choices to the caller as a result code: the first button
 * returns 1 and the second returns 2. Closing it any other way leaves the default RESULT_CANCELED
 * (0), so the caller can tell all three outcomes apart.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.DialogActivity;

public class ChoiceBackGoodTypeActivity extends DialogActivity implements View.OnClickListener {
    @Override
    protected int exitAnim() {
        return 0;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_choice_back_good_type;
    }

    @Override
    protected void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        Button bnt_tuihuo = bind(android.R.id.button1);
        Button bnt_tuikuan = bind(android.R.id.button2);
        bnt_tuihuo.setOnClickListener(this);
        bnt_tuikuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1:
                setResult(1);
                finish();
                // Zero enter and exit animations, applied right after finish(), make the dialog
                // close without a transition.
                overridePendingTransition(0,0);
                break;
            case android.R.id.button2:
                setResult(2);
                finish();
                overridePendingTransition(0,0);
                break;
            default:
                break;
        }
    }
}
