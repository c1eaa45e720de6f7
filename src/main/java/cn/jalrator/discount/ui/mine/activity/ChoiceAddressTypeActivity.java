/*
 * Shows a bottom-anchored wheel picker of address labels and returns the chosen label to the
 * caller as an activity result. initView fills the wheel with three options (none, home, company).
 * Confirm returns RESULT_OK with the selected text under the "label" extra. Cancel finishes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.DialogActivity;
import com.dralalia.xldutils.view.WheelView;

import java.util.ArrayList;

public class ChoiceAddressTypeActivity extends DialogActivity {

    private WheelView wv_choicetype;
    private TextView tv_sure;
    private TextView tv_cancle;

    @Override
    protected int exitAnim() {
        return 0;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_choice_address_type;
    }

    @Override
    protected void initView() {
        // Anchoring the window to the bottom edge makes this dialog appear as a sheet over the
        // calling screen.
        getWindow().setGravity(Gravity.BOTTOM);
        wv_choicetype = bind(R.id.wv_choicetype);
        tv_sure = bind(R.id.tv_sure);
        tv_cancle = bind(R.id.tv_cancle);
        ArrayList<String> types = new ArrayList<>();
        types.add("无");
        types.add("家");
        types.add("公司");
        wv_choicetype.setData(types);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The wheel's selection is read only when confirm is tapped, so scrolling alone
                // sends nothing; e.g. stopping on the third entry returns the company label.
                intent.putExtra("label", wv_choicetype.getSelectedText().toString() + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_choicetype.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {

            }
        });
    }
}
