/*
 * Shows the merchant entry result screen. The caller's optional "message" extra goes into
 * tv_notice when it is non-empty; otherwise the layout's own notice text stays.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.TitleActivity;

public class MerchantEntrySuccessActivity extends TitleActivity {
    private TextView tv_notice;

    @Override
    protected int setContentId() {
        return R.layout.activity_merchant_entry_success;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("商家入驻");
        tv_notice = bind(R.id.tv_notice);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String message =extras.getString("message");
            // Null and empty strings are both skipped, so the default notice is never blanked.
            if (!TextUtils.isEmpty(message)){
                tv_notice.setText(""+message);
            }
        }
    }
}
