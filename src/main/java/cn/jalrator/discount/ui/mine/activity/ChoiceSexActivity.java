/*
 * Bottom dialog for picking a sex, returned as a result code. button1 gives 1 and button2 gives 2.
 * button3 closes without calling setResult, so the caller receives the default RESULT_CANCELED.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.DialogActivity;

public class ChoiceSexActivity extends DialogActivity implements View.OnClickListener {
    @Override
    protected int exitAnim() {
        return 0;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_choice_sex;
    }

    @Override
    protected void initView() {
        setCancelOnTouchOutside(false);
        // Gravity.BOTTOM places the dialog window at the bottom edge of the screen instead of
        // centred.
        getWindow().setGravity(Gravity.BOTTOM);
        Button bnt_man = bind(android.R.id.button1);
        Button bnt_women = bind(android.R.id.button2);
        Button bnt_cancel = bind(android.R.id.button3);
        bnt_man.setOnClickListener(this);
        bnt_women.setOnClickListener(this);
        bnt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1:
                setResult(1);
                finish();
                // Zero enter and exit animations, applied right after finish(), make the sheet
                // vanish without a transition; every closing branch below uses the same pair.
                overridePendingTransition(0,0);
                break;
            case android.R.id.button2:
                setResult(2);
                finish();
                overridePendingTransition(0,0);
                break;
            case android.R.id.button3:
                finish();
                overridePendingTransition(0,0);
                break;
            default:
                break;
        }
    }
}
