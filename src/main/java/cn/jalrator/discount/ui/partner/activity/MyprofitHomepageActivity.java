/*
 * Shows one partner's income summary from the server and links to the withdrawal, income-detail,
 * withdrawal-record and blank screens, each given the partner ID read from the launching intent.
 * onCreate binds the views and wires the click listeners, then shows a progress dialog and
 * requests the data. A successful non-null response goes through bindView, which caches it and
 * fills the amount texts. The withdrawal screen is started for a result with request code 123;
 * returning RESULT_OK triggers another fetch, so the amounts refresh after a withdrawal.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PartnerIncomeInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

public class MyprofitHomepageActivity extends BaseActivity {

    /**
     * Stays 0 when the intent has no extras, or when the extras lack the key, since getInt then
     * returns 0; it is sent to the server and to every child screen.
     */
    private int partnerID;
    private LinearLayout ly_incomedetails;
    private LinearLayout ly_presentrecord;
    private LinearLayout ly_presentblank;
    private ImageView iv_back;
    private TextView tv_presentmoney;
    private TextView tv_lastmoney;
    private TextView tv_moneyinfo;
    /**
     * Starts as null and is replaced by every non-null server result in bindView; the
     * withdrawal click passes whatever instance is held at that moment.
     */
    private PartnerIncomeInfo partnerIncomeInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofit_homepage);
        // Guards against an intent started without extras, so partnerID keeps its default instead
        // of throwing.
        if (getIntent().getExtras() != null) {
            partnerID = getIntent().getExtras().getInt("partnerID");
        }
        ly_incomedetails = (LinearLayout) bind(R.id.ly_incomedetails);
        ly_presentrecord = (LinearLayout) bind(R.id.ly_presentrecord);
        ly_presentblank = (LinearLayout) bind(R.id.ly_presentblank);
        iv_back = (ImageView) bind(R.id.iv_back);
        tv_presentmoney = (TextView) bind(R.id.tv_presentmoney);
        tv_lastmoney = (TextView) bind(R.id.tv_lastmoney);
        tv_moneyinfo = (TextView) bind(R.id.tv_moneyinfo);
        //点击提现
        tv_presentmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a first non-null response has been bound, withdrawal is refused with a
                // toast, because the withdrawal screen is handed the cached income object.
                if (partnerIncomeInfo == null) {
                    showToast("数据获取失败！");
                    return;
                }
                // Request code 123 must match the check in onActivityResult, or the summary will
                // not reload after a withdrawal.
                ActivityUtil.create(MyprofitHomepageActivity.this)
                        .put("PartnerIncomeInfo", partnerIncomeInfo)
                        .put("partnerID", partnerID)
                        .go(PresentmoneyActivity.class)
                        .startForResult(123);
            }
        });
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //收益明细
        ly_incomedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MyprofitHomepageActivity.this)
                        .put("partnerID", partnerID)
                        .go(IncomedetailsActivity.class)
                        .start();
            }
        });
        //提现记录
        ly_presentrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MyprofitHomepageActivity.this)
                        .put("partnerID", partnerID)
                        .go(PresentrecordActivity.class)
                        .start();
            }
        });
        ly_presentblank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MyprofitHomepageActivity.this)
                        .put("partnerID", partnerID)
                        .go(PresentblankActivity.class)
                        .start();
            }
        });
        // The first load shows the plain dialog; later reloads from onActivityResult show a dialog
        // with a refresh message instead.
        showDialog();
        getDataForServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled withdrawal screen, or any other request code, leaves the figures as they are
        // and makes no network call.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            showDialog("刷新中...");
            getDataForServer();
        }
    }

    private void getDataForServer() {
        // The int ID is sent as its decimal text; for example, 42 becomes "42".
        HttpManager.getPartnerIncome(partnerID + "")
                .subscribe(new ResultDataSubscriber<PartnerIncomeInfo>(this) {
                    @Override
                    public void onSuccess(String msg, PartnerIncomeInfo data) {
                        // A null payload is ignored, so the previous figures and cached object
                        // stay in place.
                        if (data != null) {
                            bindView(data);
                        }
                    }
                });
    }

    /**
     * Replaces the cached object first, so a later withdrawal click passes the newest figures.
     * Income goes to tv_lastmoney, and host cash and bargain income are formatted into one
     * sentence in tv_moneyinfo.
     */
    private void bindView(PartnerIncomeInfo partnerIncomeInfo) {
        this.partnerIncomeInfo = partnerIncomeInfo;
        tv_lastmoney.setText(PriceUtils.handlePriceEight(partnerIncomeInfo.getIncome()));
        tv_moneyinfo.setText("历史总收益¥" + PriceUtils.handlePriceEight(partnerIncomeInfo.getHostCash()) +
                "，其中议价商品得利¥" + PriceUtils.handlePriceEight(partnerIncomeInfo.getBargainIncome()));
    }

}
