package cn.jalrator.discount.ui.partner.activity;

import android.os.Bundle;

/**
 * 申请成为合伙人：the application form of PartnerApplyNextActivity, with the invite code in the
 * "code" extra. Mine and the goods details start it without one, and then the code is empty.
 */
public class PartnerApplyActivity extends PartnerApplyNextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getExtras() == null) {
            getIntent().putExtra("code", "");
        }
        super.onCreate(savedInstanceState);
    }
}
