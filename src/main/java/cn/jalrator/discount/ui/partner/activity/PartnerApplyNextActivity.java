/*
 * Collects a partner application, made up of typed personal and bank details, three uploaded ID
 * photos and a card-issuing region, and posts it in one request. Photo taps open a picker for a
 * result, and onActivityResult sends the front and back photos through a crop screen and the
 * hand-held photo straight to upload. Each upload callback stores the returned key in a field and
 * shows it as a preview. Tapping the region field fetches an area tree and flattens it into three
 * parallel lists for a picker, whose selection fills the region text and the province and city
 * fields. Submit checks all of this, asks for confirmation and then sends it; on success it saves
 * a flag and finishes with RESULT_OK.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.AreaBean;
import cn.jalrator.discount.bean.AreaListBean;
import cn.jalrator.discount.bean.CityListBean;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class PartnerApplyNextActivity extends TitleActivity {
    private EditText ed_personname;
    private SimpleDraweeView sdPositive;
    private SimpleDraweeView sdandsCard;
    private SimpleDraweeView sdBack;
    private TextView tv_save;
    private EditText et_cardnum, et_address;
    private EditText et_blankname, et_blank_num;
    private EditText edPhone;
    private TextView etFkqy;
    private OptionsPickerView pvOptions;
    /**
     * Parallel picker data: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(c) holds the areas of city c in that province. The three lists must
     * stay index-aligned, because onOptionsSelect indexes all three with the same selection
     * positions.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityListBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaListBean>>> options3Items = new ArrayList<>();

    /**
     * Each of these three keys stays empty until its upload succeeds, and commitData refuses to
     * submit while any of them is empty.
     */
    private String positiveCard = "";
    private String backCard = "";
    private String handsCardUrl = "";
    /**
     * Taken from the launching intent and sent as userCode.
     */
    private String code = "";
    /**
     * Set only by a picker selection, so they stay empty until the user picks a region; commitData
     * sends them as they are.
     */
    private String receiptProvince = "";
    private String receiptCity = "";

    @Override
    protected int setContentId() {

        return R.layout.activity_partner_apply_next;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("申请共享双创合伙人");
        // The starting intent must carry extras, because getExtras() returning null would throw
        // here before any view is bound.
        code = getIntent().getExtras().getString("code");
        ed_personname = (EditText) bind(R.id.ed_personname);
        sdPositive = (SimpleDraweeView) bind(R.id.sdPositive);
        sdandsCard = (SimpleDraweeView) bind(R.id.sdandsCard);
        sdBack = (SimpleDraweeView) bind(R.id.sdBack);
        tv_save = (TextView) bind(R.id.tv_save);
        et_cardnum = (EditText) bind(R.id.et_cardnum);
        et_address = (EditText) bind(R.id.et_address);
        et_blankname = (EditText) bind(R.id.et_blankname);
        et_blank_num = (EditText) bind(R.id.et_blank_num);
        edPhone = (EditText) bind(R.id.edPhone);
        etFkqy = (TextView) findViewById(R.id.etFkqy);
        // The field is only prefilled from the stored phone. Submission reads the stored value
        // again, so anything typed into this field is not what gets sent.
        edPhone.setText(SPUtils.getString("phone"));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of whitespace counts as empty in commitData's
                // checks.
                String personname = ed_personname.getText().toString().trim();
                String cardnum = et_cardnum.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String blankname = et_blankname.getText().toString().trim();
                String blank_num = et_blank_num.getText().toString().trim();

                commitData(personname, cardnum, address, blankname, blank_num);
            }
        });
        sdPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 124, 125 and 126 tell onActivityResult which photo slot (front,
                // back or hand-held) the picked image belongs to.
                ActivityUtil.create(PartnerApplyNextActivity.this)
                        .go(SelectPhotoDialog.class)
                        .startForResult(124);
            }
        });
        sdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(PartnerApplyNextActivity.this)
                        .go(SelectPhotoDialog.class)
                        .startForResult(125);
            }
        });
        sdandsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(PartnerApplyNextActivity.this)
                        .go(SelectPhotoDialog.class)
                        .startForResult(126);
            }
        });
        etFkqy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChoiceArea();
            }
        });

    }

    /**
     * Checks run in a fixed order, and the first failing one shows its toast and returns, so the
     * user sees one message at a time. The text fields are checked first, then the three upload
     * keys, then the region and the bank fields.
     */
    private void commitData(String personname, String cardnum, String address, String blankname, String blank_num) {
        if (TextUtils.isEmpty(personname)) {
            showToast("输入姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(cardnum)) {
            showToast("输入身份证号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("输入家庭地址不能为空！");
            return;
        }
        if (TextUtils.isEmpty(positiveCard)) {
            showToast("请先上传身份证照片正面");
            return;
        }
        if (TextUtils.isEmpty(backCard)) {
            showToast("请先上传身份证照片背面");
            return;
        }
        if (TextUtils.isEmpty(handsCardUrl)) {
            showToast("请先上传手持身份证照片");
            return;
        }
        // This checks the displayed region text, not receiptProvince, but the two are set together
        // in onOptionsSelect, so a non-empty text means a selection was made.
        if (TextUtils.isEmpty(etFkqy.getText())) {
            showToast("请选择发卡区域！");
            return;
        }

        if (TextUtils.isEmpty(blankname)) {
            showToast("输入发卡银行不能为空！");
            return;
        }
        if (TextUtils.isEmpty(blank_num)) {
            showToast("输入银行卡号不能为空！");
            return;
        }

        // Nothing is sent until the user confirms the declaration dialog, and choosing cancel
        // leaves the form as it is.
        DialogUtils.createSolemnlyAffirmingDialog(PartnerApplyNextActivity.this, new GoToNormalListener() {
            @Override
            public void sure() {
                showDialog("提交中...");

                // A TreeMap keeps the parameters ordered by key name, whatever order they are put
                // in.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("userID", SPUtils.getString("userid"));
                map.put("userCode", code);
                map.put("name", personname);
                // Phone comes from stored preferences, not from edPhone.
                map.put("phone", SPUtils.getString("phone"));
                map.put("cardNo", cardnum);
                map.put("cardUrl", positiveCard);
                map.put("cardBackUrl", backCard);
                map.put("handsCardUrl", handsCardUrl);
                map.put("bank", blankname);
                map.put("account", blank_num);
                map.put("site", address);
                map.put("receiptProvince", receiptProvince);
                map.put("receiptCity", receiptCity);

                HttpManager.applyPartner(map).subscribe(new ResultDataSubscriber<CommResultData>(PartnerApplyNextActivity.this) {
                    @Override
                    public void onSuccess(String message, CommResultData data) {
                        // The flag is saved before the notice dialog appears, so it is stored even
                        // if the user never taps the dialog button.
                        SPUtils.save("isPartner", 3);
                        DialogUtils.createNoticeDialog(PartnerApplyNextActivity.this, "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！", "确定", new GoToNormalListener() {
                            @Override
                            public void sure() {
                                // RESULT_OK lets the calling screen know the application went
                                // through before this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                    }
                });
            }

            @Override
            public void cancle() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Front and back photos are cropped first, with scale 1.8 and mode 0. Their crop results
        // come back under request codes 7 and 8.
        if (requestCode == 124 && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("path");
            ActivityUtil.create(this)
                    .go(CropImageActivity.class)
                    .put("uri", url)
                    .put("scale", 1.8f)
                    .put("mode", 0)
                    .startForResult(7);
        }
        if (requestCode == 125 && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("path");
            ActivityUtil.create(this)
                    .go(CropImageActivity.class)
                    .put("uri", url)
                    .put("scale", 1.8f)
                    .put("mode", 0)
                    .startForResult(8);
        }
        // The hand-held photo skips cropping and is uploaded straight from the picked path.
        if (requestCode == 126 && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("path");
            updateHandsCard(url);
        }

        // A crop screen returns the cropped file path under the same "path" extra as the photo
        // picker.
        if (requestCode == 7 && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("path");
            updatePositiveCard(url);
        }
        if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("path");
            updateBackCard(url);
        }
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("path");
            updateHandsCard(url);
        }
    }

    //topathPositiveCard
    private void updatePositiveCard(String url) {
        // The uploader takes a list, so the single path is wrapped in one, and only the first
        // returned item is used.
        ArrayList<OssBean> ossBeen = new ArrayList<>();
        ossBeen.add(new OssBean(url));
        new UpLoadImageUtils(ossBeen)
                .uploadimg()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog("上传中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OssBean>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissDialog();
                        showToast("上传图片失败，请重新上传");
                    }

                    @Override
                    public void onNext(List<OssBean> ossBean) {
                        // A null or empty result leaves positiveCard unchanged, so submission
                        // stays blocked until an upload actually returns a key.
                        if (ossBean != null && ossBean.size() != 0) {
                            Log.e("getUrlkey", ossBean.get(0).getUrlkey() + "");
                            positiveCard = ossBean.get(0).getUrlkey() + "";
                            // The preview is loaded from the stored key parsed as a URI.
                            sdPositive.setImageURI(Uri.parse(positiveCard));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                })
        ;
    }

    //topathBackCard
    private void updateBackCard(String url) {
        // Same flow as updatePositiveCard, but the key goes into backCard and the preview into
        // sdBack.
        ArrayList<OssBean> ossBeen = new ArrayList<>();
        ossBeen.add(new OssBean(url));
        new UpLoadImageUtils(ossBeen)
                .uploadimg()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog("上传中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OssBean>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissDialog();
                        showToast("上传图片失败，请重新上传");
                    }

                    @Override
                    public void onNext(List<OssBean> ossBean) {
                        if (ossBean != null && ossBean.size() != 0) {
                            Log.e("getUrlkey", ossBean.get(0).getUrlkey() + "");
                            // This key is what commitData sends as cardBackUrl.
                            backCard = ossBean.get(0).getUrlkey() + "";
                            sdBack.setImageURI(Uri.parse(backCard));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                })
        ;
    }

    //topathhandsCard
    private void updateHandsCard(String url) {
        // Same flow as updatePositiveCard, but the key goes into handsCardUrl and the preview into
        // sdandsCard.
        ArrayList<OssBean> ossBeen = new ArrayList<>();
        ossBeen.add(new OssBean(url));
        new UpLoadImageUtils(ossBeen)
                .uploadimg()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog("上传中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OssBean>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissDialog();
                        showToast("上传图片失败，请重新上传");
                    }

                    @Override
                    public void onNext(List<OssBean> ossBean) {
                        if (ossBean != null && ossBean.size() != 0) {
                            Log.e("getUrlkey", ossBean.get(0).getUrlkey() + "");
                            // This key is what commitData sends as handsCardUrl.
                            handsCardUrl = ossBean.get(0).getUrlkey() + "";
                            sdandsCard.setImageURI(Uri.parse(handsCardUrl));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                })
        ;
    }

    /**
     * Every tap fetches the area tree again and builds a new picker; the loading dialog is shown
     * before the request starts.
     */
    protected void callChoiceArea() {
        showDialog("获取中...");
        getCityAreaData();
    }

    private void getCityAreaData() {
        HttpManager.getCityArea()
                .subscribe(new ResultDataSubscriber<List<AreaBean>>(this) {
                    @Override
                    public void onSuccess(String message, List<AreaBean> data) {
                        // With null data nothing happens. Otherwise the list is cached in
                        // preferences with a flag and then fed to the picker.
                        if (data != null) {
                            SPUtils.save("ishavearea", true);
                            SPUtils.setDataList("area", data);
                            initJsonData(data);
                        }
                    }
                });
    }

    private void initJsonData(List<AreaBean> areaBeens) {
        // The list is cast rather than copied, so this relies on the response list being an
        // ArrayList; any other List type would throw ClassCastException here.
        ArrayList<AreaBean> mprovince = (ArrayList) areaBeens;
        options1Items = (mprovince);
        // Both nested lists are rebuilt from scratch so that a repeated fetch does not append onto
        // old data.
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        /*
        添加省份数据
        */

        for (int i = 0; i < mprovince.size(); i++) {
            ArrayList<CityListBean> cityList = new ArrayList<>();
            ArrayList<ArrayList<AreaListBean>> areaList = new ArrayList<>();

            // A province without cities gets one placeholder city holding one placeholder area, so
            // every picker column has at least one entry. For example, provinces [P1 with cities A
            // (areas x, y) and B (no areas), P2 with none] give options2Items [[A, B],
            // [placeholder]] and options3Items [[[x, y], [blank]], [[placeholder]]].
            if (mprovince.get(i).getCityList() == null || mprovince.get(i).getCityList().size() == 0) {
                ArrayList<AreaListBean> mAreaList = new ArrayList<>();
                mAreaList.add(new AreaListBean(0, "", "不可选", ""));
                cityList.add(new CityListBean(0, "", "不可选", "", mAreaList));
                areaList.add(mAreaList);
            } else {
                for (int c = 0; c < mprovince.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                    cityList.add(mprovince.get(i).getCityList().get(c));
                    ArrayList<AreaListBean> mAreaList = new ArrayList<>();
                    if (mprovince.get(i).getCityList().get(c).getAreaList() == null ||
                            mprovince.get(i).getCityList().get(c).getAreaList().size() == 0) {
                        // A city without areas gets one entry with an empty name, so its third
                        // column is not empty and adds nothing to the joined text.
                        mAreaList.add(new AreaListBean(0, "", "", ""));
                    } else {
                        for (int a = 0; a < mprovince.get(i).getCityList().get(c).getAreaList().size(); a++) {//遍历该城市的所有地区，
                            mAreaList.add( mprovince.get(i).getCityList().get(c).getAreaList().get(a));
                        }
                    }
                    areaList.add(mAreaList);//添加该城市所有地区数据
                }
            }
            // Exactly one city list and one area list are appended per province, which keeps the
            // outer indexes of all three lists aligned.
            options2Items.add(cityList);
            options3Items.add(areaList);
        }
        ShowPickerView();
    }

    private void ShowPickerView() {// 弹出选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker positions index the three parallel lists. Choosing province P, city A
                // and area x gives the text "PAx", receiptProvince "P" and receiptCity "A".
                // Choosing a province without cities gives "P" followed by the placeholder label
                // twice before stripping.
                String address = options1Items.get(options1).getPickerViewText();
                String address1 = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2).getName()
                        + options3Items.get(options1).get(options2).get(options3).getName();
                receiptProvince = address;
                // Stripping the placeholder label here means a placeholder city is sent as an
                // empty string.
                receiptCity = options2Items.get(options1).get(options2).getName().replaceAll("不可选", "");
                Log.e("receiptProvince--->",receiptProvince+"");
                Log.e("receiptProvince1--->",receiptCity+"");
                // The placeholder label is stripped from the displayed text and from receiptCity,
                // so for a province without cities receiptCity is empty.
                etFkqy.setText(address1.replaceAll("不可选", ""));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own cancel and finish buttons in place of
                        // the picker's default ones.
                        final TextView iv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the picker, so the earlier region and its
                                // fields are kept.
                                pvOptions.dismiss();
                            }
                        });
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData triggers onOptionsSelect with the current positions,
                                // and only after that is the picker closed.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setDividerColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.textColor)) //设置选中项文字颜色
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .build();

        // Passing all three lists gives linked columns, where each column's entries depend on what
        // is selected in the column before it.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


}
