/*
 * Shows a partner's home page. On creation it binds the views and registers this activity as the
 * click listener for each tappable view. It fills the nickname and avatar from values cached in
 * SPUtils, then requests the partner index for the stored userid. The response replaces
 * mPartnerIndexInfo and fills the shop, partner, customer and profit counters. onClick later reads
 * partnerID from that same instance to open the profit and invite screens, so the ID they receive
 * comes from the server only once the response has arrived.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PartnerIndexInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

public class PartnerHomePageActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_partner_ic_orderapplyrecord;
    private ImageView iv_back;
    private TextView tv_partner_ic_merchatapplyrecord;
    private TextView tv_partner_ic_recruiters;
    private TextView tv_partner_ic_invitepartners;
    private LinearLayout ly_myfactorynum,ly_profitnum;
    private TextView tv_partner_ic_myheir;
    private SimpleDraweeView sdv_head;
    private TextView tv_nickname;
    private TextView tv_myfactorynum;
    private TextView tv_sharepartnernum;
    private TextView tv_customernum;
    private TextView tv_profitnum;
    private TextView tv_partner_ic_userinfo;
    private LinearLayout ly_sharepartnernum;
    private LinearLayout ly_customernum;
    /**
     * Starts as an empty instance rather than null, so the click handlers can call getPartnerID
     * before the index request returns without a null reference; bindDataOnView swaps in the
     * server's object.
     */
    private PartnerIndexInfo mPartnerIndexInfo=new PartnerIndexInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_home_page);
        tv_partner_ic_orderapplyrecord = (TextView) bind(R.id.tv_partner_ic_orderapplyrecord);
        ly_profitnum = (LinearLayout) bind(R.id.ly_profitnum);
        iv_back = (ImageView) bind(R.id.iv_back);
        tv_partner_ic_merchatapplyrecord = (TextView) bind(R.id.tv_partner_ic_merchatapplyrecord);
        tv_partner_ic_recruiters = (TextView) bind(R.id.tv_partner_ic_recruiters);
        tv_partner_ic_invitepartners = (TextView) bind(R.id.tv_partner_ic_invitepartners);
        ly_sharepartnernum = (LinearLayout) bind(R.id.ly_sharepartnernum);
        ly_myfactorynum = (LinearLayout) bind(R.id.ly_myfactorynum);
        tv_partner_ic_myheir = (TextView) bind(R.id.tv_partner_ic_myheir);
        tv_nickname = (TextView) bind(R.id.tv_nickname);
        sdv_head = (SimpleDraweeView) bind(R.id.sdv_head);
        tv_myfactorynum = (TextView) bind(R.id.tv_myfactorynum);
        tv_sharepartnernum = (TextView) bind(R.id.tv_sharepartnernum);
        tv_customernum = (TextView) bind(R.id.tv_customernum);
        tv_profitnum = (TextView) bind(R.id.tv_profitnum);
        tv_partner_ic_userinfo = (TextView) bind(R.id.tv_partner_ic_userinfo);
        ly_customernum = (LinearLayout) bind(R.id.ly_customernum);


        // All eleven views registered here route to the single onClick below, which picks its
        // action by view id.
        ly_myfactorynum.setOnClickListener(this);
        tv_partner_ic_myheir.setOnClickListener(this);
        tv_partner_ic_userinfo.setOnClickListener(this);
        ly_sharepartnernum.setOnClickListener(this);
        ly_customernum.setOnClickListener(this);
        tv_partner_ic_invitepartners.setOnClickListener(this);
        tv_partner_ic_recruiters.setOnClickListener(this);
        tv_partner_ic_merchatapplyrecord.setOnClickListener(this);
        ly_profitnum.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_partner_ic_orderapplyrecord.setOnClickListener(this);

        String nickname = SPUtils.getString("nickname");
        String headUrl = SPUtils.getString("headurl");

        // An empty or missing cached nickname clears the label instead of leaving whatever text
        // the layout held.
        if (!TextUtils.isEmpty(nickname)) {
            tv_nickname.setText(nickname + "");
        } else {
            tv_nickname.setText("");
        }
        sdv_head.setImageURI(Uri.parse(headUrl));

        // The loading dialog is shown before the index request is issued, so it is already up when
        // the request starts.
        showDialog();
        getIndexData();
    }

    /**
     * Fetches the partner index for the cached userid; a null payload in onSuccess leaves the
     * counters at their layout values and mPartnerIndexInfo as the empty instance.
     */
    private void getIndexData() {
        HttpManager.getPartnerIndex(SPUtils.getString("userid"))
                .subscribe(new ResultDataSubscriber<PartnerIndexInfo>(this) {
                    @Override
                    public void onSuccess(String msg, PartnerIndexInfo data) {
                        if (data!=null)
                        bindDataOnView(data);
                    }
                });
    }

    /**
     * Replaces the instance the click handlers read partnerID from, and fills the counters.
     */
    private void bindDataOnView(PartnerIndexInfo partnerIndexInfo) {
        mPartnerIndexInfo=partnerIndexInfo;
        // Concatenating with "" turns each count into a String, so setText shows the number
        // instead of receiving an int, which TextView would treat as a string resource id.
        tv_myfactorynum.setText(partnerIndexInfo.getMyShopCount() + "");
        tv_sharepartnernum.setText(partnerIndexInfo.getMyPartnerCount() + "");
        tv_customernum.setText(partnerIndexInfo.getMyCustomerCount() + "");
        // Profit is not shown raw; the displayed text is whatever PriceUtils.handlePriceEight
        // returns for it.
        tv_profitnum.setText(PriceUtils.handlePriceEight(partnerIndexInfo.getMyProfit()));
    }

    @Override
    public void onClick(View view) {
        // The back icon closes the page; the profit and invite cases both pass the partnerID held
        // in mPartnerIndexInfo as an extra under the key partnerID.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
                //营收详情
            case R.id.ly_profitnum:
                ActivityUtil.create(this).put("partnerID", mPartnerIndexInfo.getPartnerID())
                        .go(MyprofitHomepageActivity.class).start();
                break;
            case R.id.tv_partner_ic_invitepartners:
                ActivityUtil.create(this).put("partnerID",mPartnerIndexInfo.getPartnerID())
                        .go(InvitepartnersActivity.class).start();
                break;
        }
    }
}
