/*
 * Lets a partner replace the bound bank. The typed bank name and card number are trimmed, checked
 * for emptiness, and sent with the partnerID from the extras to the bank-update request. The page
 * closes once the server reports success.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

public class PresentblankActivity extends TitleActivity {

    /**
     * Taken from the intent extras, and 0 when they are absent.
     */
    private int partnerID;

    private EditText et_blankname;
    private EditText et_blank_num;
    private TextView tv_save;

    @Override
    protected void initView() {
        super.initView();
        setTitle("更换绑定");
        if (getIntent().getExtras() != null)
            partnerID = getIntent().getExtras().getInt("partnerID");
        et_blankname = (EditText) bind(R.id.et_blankname);
        et_blank_num = (EditText) bind(R.id.et_blank_num);
        tv_save = (TextView) bind(R.id.tv_save);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens before validation, so input made only of spaces counts as empty
                // and is rejected.
                String blankname = et_blankname.getText().toString().trim();
                String bankNum = et_blank_num.getText().toString().trim();
                commitData(blankname, bankNum);
            }
        });
    }

    /**
     * Each empty check shows its own toast and returns before the dialog or the request, so
     * nothing is sent until both values are present; the bank name is checked first.
     */
    private void commitData(String blankname, String bankNum) {
        if (TextUtils.isEmpty(blankname)) {
            showToast("输入发卡银行不能为空！");
            return;
        }
        if (TextUtils.isEmpty(bankNum)) {
            showToast("输入银行卡号不能为空！");
            return;
        }
        showDialog("更换中...");
        HttpManager.updateBank(partnerID + "", blankname, bankNum)
                .subscribe(new ResultDataSubscriber<CommResultData>(PresentblankActivity.this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("更换成功！");
                        // finish is reached only from onSuccess, so after a failed update the page
                        // stays open with the typed values kept.
                        finish();
                    }
                });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_presentblank;
    }
}
