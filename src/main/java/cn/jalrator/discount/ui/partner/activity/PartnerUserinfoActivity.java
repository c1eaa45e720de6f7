/*
 * Loads and displays a partner's personal details. initView binds the fields, takes partnerID from
 * the extras and requests the partner info. The response then fills name, phone, card number,
 * address, bank, account and the card image.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.net.Uri;
import android.widget.EditText;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PartnerInfo;
import cn.jalrator.discount.network.HttpManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

public class PartnerUserinfoActivity extends TitleActivity {

    /**
     * Bundle.getInt gives 0 when the intent has no partnerID entry, and that 0 is then sent to the
     * server as "0".
     */
    private int partnerID;

    private EditText ed_personname;
    private EditText et_cardnum;
    private EditText et_address;
    private EditText et_blankname;
    private EditText et_blank_num;
    private EditText et_phone;
    private SimpleDraweeView sdv_pic;

    @Override
    protected void initView() {
        super.initView();
        setTitle("个人资料");
        ed_personname = (EditText) bind(R.id.ed_personname);
        sdv_pic = (SimpleDraweeView) bind(R.id.sdv_pic);
        et_cardnum = (EditText) bind(R.id.et_cardnum);
        et_address = (EditText) bind(R.id.et_address);
        et_blankname = (EditText) bind(R.id.et_blankname);
        et_blank_num = (EditText) bind(R.id.et_blank_num);
        et_phone = (EditText) bind(R.id.et_phone);
        // Without extras, partnerID keeps its default of 0 and the request still runs.
        if (getIntent().getExtras() != null)
            partnerID = getIntent().getExtras().getInt("partnerID");

        showDialog();
        getUserinfoData();
    }

    private void getUserinfoData() {
        HttpManager.getPartnerInfo(partnerID + "")
                .subscribe(new ResultDataSubscriber<PartnerInfo>(PartnerUserinfoActivity.this) {
                    @Override
                    public void onSuccess(String msg, PartnerInfo data) {
                        // A null payload leaves every field as laid out.
                        if (data != null)
                            bindIntoView(data);
                    }
                });
    }

    private void bindIntoView(PartnerInfo data) {
        // Each value is appended to "", so a missing field shows as the text "null" and Uri.parse
        // below always gets a String.
        ed_personname.setText(data.getName() + "");
        et_phone.setText(data.getPhone() + "");
        et_cardnum.setText(data.getCardNo() + "");
        et_address.setText(data.getSite() + "");
        et_blankname.setText(data.getBank() + "");
        et_blank_num.setText(data.getAccount() + "");
        sdv_pic.setImageURI(Uri.parse(data.getCardUrl() + ""));
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_partner_userinfo;
    }
}
