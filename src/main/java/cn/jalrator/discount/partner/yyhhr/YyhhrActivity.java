package cn.jalrator.discount.partner.yyhhr;

import android.os.Bundle;

import cn.jalrator.discount.ui.partner.activity.InvitepartnersActivity;

import com.dralalia.xldutils.utils.SPUtils;

/**
 * 邀约合伙人 from the partner grid: the invite screen, with the partner's own ID as the invite code.
 */
public class YyhhrActivity extends InvitepartnersActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getExtras() == null) {
            getIntent().putExtra("partnerID", SPUtils.getInt("partnerID"));
        }
        super.onCreate(savedInstanceState);
    }
}
