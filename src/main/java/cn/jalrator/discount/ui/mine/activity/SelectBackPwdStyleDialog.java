/*
 * Bottom-anchored dialog activity with two choices and a cancel button. It reports the choice to
 * its caller through the result code: 1 for the first button and 2 for the second. Cancel goes
 * through onBackPressed.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.DialogActivity;

public class SelectBackPwdStyleDialog extends DialogActivity implements View.OnClickListener {
    @Override
    protected int setContentLayout() {
        return R.layout.activity_select_back_pwd_style_dialog;
    }

    @Override
    protected void initView() {
        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        Button byPhoneButton = bind(android.R.id.button1);
        Button byCodeButton = bind(android.R.id.button2);
        Button cancelButton = bind(android.R.id.button3);
        byPhoneButton.setOnClickListener(this);
        byCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The chosen button becomes the result code read in the caller's onActivityResult;
        // overridePendingTransition(0, 0) removes the closing animation.
        switch (v.getId()) {
            case android.R.id.button1:
                setResult(1);
                finish();
                overridePendingTransition(0, 0);
                break;
            case android.R.id.button2:
                setResult(2);
                finish();
                overridePendingTransition(0, 0);
                break;
            case android.R.id.button3:
                // Cancel sets no result code and leaves through the normal back handling.
                onBackPressed();
                break;
        }
    }

    /**
     * Zero disables the exit animation for the back path too.
     */
    @Override
    protected int exitAnim() {
        return 0;
    }
}
