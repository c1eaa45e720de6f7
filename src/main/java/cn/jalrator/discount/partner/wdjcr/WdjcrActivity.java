/*
 * Shows and edits the signed-in user's inheritor record. loadingData fetches the record by the
 * stored user id and, depending on its state, shows an editable form, a read-only record or a
 * status message. The save button's tag picks the action: 0 validates with isVal and sends the
 * form through addInheritor, and 1 asks for confirmation and then calls beginInheritor. The three
 * ID photos go through a pick, crop and upload chain in onActivityResult, and each upload writes
 * its URL into a field that addInheritor later sends. The region field fetches area data, flattens
 * it in initJsonData into three parallel lists and opens a three-level picker whose choice fills
 * receiptProvince and receiptCity.
 */
package cn.jalrator.discount.partner.wdjcr;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.BrowserActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.AreaBean;
import cn.jalrator.discount.bean.AreaListBean;
import cn.jalrator.discount.bean.CityListBean;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.InheritorBean;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.activity.MyherirActivity;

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

public class WdjcrActivity extends TitleActivity {

    private EditText edJcrName;//姓名
    private EditText edJcrPhone;//电话
    private EditText edJcrCard;//身份证号
    private EditText edJcrAddress;//家庭住址
    private EditText edJcrBlankName;//银行名
    private EditText edJcrBlankNum;//卡号
    private SimpleDraweeView sdPositive;// 身份证正面
    private SimpleDraweeView sdBack;// 身份证反面
    private SimpleDraweeView sdandsCard;// 手持身份证
    private TextView tvSave;//确认提交
    private LinearLayout llEmpty, llContent;
    private TextView tvContent;
    /**
     * Each photo URL stays empty until setData loads it or an upload succeeds, and isVal refuses
     * to submit while any of the three is empty.
     */
    private String cardBackUrl = "";
    private String cardUrl = "";
    private String handsCardUrl = "";
    /**
     * Record id sent by addInheritor and beginInheritor; it stays empty for a first submission and
     * is filled from the loaded record by setData or by confirming a change.
     */
    private String id = "";

    @Override
    protected int setContentId() {
        return R.layout.activity_my_herir_info;
    }

    @Override
    protected void initView() {
        super.initView();
        edJcrName = bind(R.id.edJcrName);
        edJcrPhone = bind(R.id.edJcrPhone);
        edJcrCard = bind(R.id.edJcrCard);
        edJcrAddress = bind(R.id.edJcrAddress);
        edJcrBlankName = bind(R.id.edJcrBlankName);
        edJcrBlankNum = bind(R.id.edJcrBlankNum);
        sdPositive = bind(R.id.sdPositive);
        sdBack = bind(R.id.sdBack);
        sdandsCard = bind(R.id.sdandsCard);
        tvSave = bind(R.id.tvSave);
        llEmpty = bind(R.id.llEmpty);
        llContent = bind(R.id.llContent);
        tvContent = bind(R.id.tvContent);
        etFkqy = findViewById(R.id.etFkqy);
        chYhzc = findViewById(R.id.chYhzc);
        tvYhzc = findViewById(R.id.tvYhzc);
        // Listeners are attached only after every view is bound, and loadingData runs last because
        // its callback writes to these views and to tvSave's tag.
        initListener();
        loadingData();
    }

    public void initListener() {
        sdPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each photo view starts the picker with its own request code: 124 for the front,
                // 125 for the back and 126 for the hand-held photo. onActivityResult maps these to
                // the crop codes 7, 8 and 9.
                ActivityUtil.create(WdjcrActivity.this).go(SelectPhotoDialog.class).startForResult(124);
            }
        });
        sdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(WdjcrActivity.this).go(SelectPhotoDialog.class).startForResult(125);
            }
        });
        sdandsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(WdjcrActivity.this).go(SelectPhotoDialog.class).startForResult(126);
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by loadingData, by the change confirmation and by addInheritor's
                // success. 0 means submit the form once isVal passes, and 1 means pass the partner
                // account on.
                if ((Integer) tvSave.getTag() == 0) {
                    if (isVal()) {
                        addInheritor();
                    }
                } else if ((Integer) tvSave.getTag() == 1) {
                    //传承继承人
                    inheritParter();
                }
            }
        });
        etFkqy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChoiceArea();

            }
        });
        tvYhzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVal checks the chYhzc checkbox, not whether this agreement page was opened.
                ActivityUtil.create(WdjcrActivity.this)
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=4")
                        .put("title", "用户协议")
                        .go(BrowserActivity.class).start();
            }
        });
    }

    public void loadingData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        // The user id is read from SPUtils under the key userid. The returned record, or null when
        // there is none, decides which layout below is shown.
        HttpManager.getInheritor(map).subscribe(new ResultDataSubscriber<InheritorBean>(this) {
            @Override
            public void onSuccess(String msg, InheritorBean info) {
                // With no record the form is shown in submit mode, and MyherirActivity is started
                // on top of this screen.
                if (info == null) {


                    llContent.setVisibility(View.VISIBLE);
                    tvSave.setText("提交");
                    tvSave.setTag(0);
                    setTitle("添加继承人");
                    ActivityUtil.create(WdjcrActivity.this).go(MyherirActivity.class).start();
                } else {
                    if (info.getState() == 1) {
                        // State 1 shows the pending message in llEmpty in place of the form.
                        setTitle("添加继承人");
                        llContent.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        tvContent.setText("您的申请已经提交成功，我们将要尽快审核!");

                    } else if (info.getState() == 2) {
                        // State 2 shows the loaded record locked, turns the save button into the
                        // pass-on action and adds a right button for changing the inheritor.
                        llContent.setVisibility(View.VISIBLE);
                        setTitle("我的继承人");
                        isEnabled(false);
                        tvSave.setTag(1);
                        tvSave.setText("传承继承人");
                        setData(info);
                        addRightButton("更换继承人", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //这里需要判断更换几次
                                if (info.getNum() > 2) {
                                    showToast("你已经更换了3次继承人，不能更换");
                                } else {
                                    // getNum counts the changes already made. Values 0 to 2 open
                                    // this confirmation, so with 2 the dialog reads 已修改2次 and
                                    // confirming allows a third change; 3 or more only shows the
                                    // toast above.
                                    DialogUtils.createAlterDataDialog(WdjcrActivity.this, "是的，修改！", "我再想想", "继承人只能修改3次，您已修改" + info.getNum() + "次，确认要修改吗？", new GoToNormalListener() {
                                        @Override
                                        public void sure() {
                                            // Confirming only unlocks the form and switches to
                                            // submit mode. Nothing is sent until the user saves,
                                            // and the kept id makes addInheritor send the existing
                                            // record's id.
                                            id = info.getId();
                                            tvSave.setTag(0);
                                            tvSave.setText("提交");
                                            isEnabled(true);
                                            setTitle("更换继承人");
                                        }

                                        @Override
                                        public void cancle() {

                                        }
                                    });
                                }

                            }
                        });
                    } else if (info.getState() == 3) {
                        // State 3 shows the rejection message in place of the form.
                        setTitle("添加继承人");
                        llContent.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        tvContent.setText("您的申请已被拒绝，请联系客服!");
                    } else if (info.getState() == 4) {
                        // State 4 is handled like a missing record: the form is shown in submit
                        // mode and MyherirActivity is started, but no fields are filled.
                        llContent.setVisibility(View.VISIBLE);
                        tvSave.setText("提交");
                        tvSave.setTag(0);
                        setTitle("添加继承人");
                        ActivityUtil.create(WdjcrActivity.this).go(MyherirActivity.class).start();
                    }
                }
            }
        });

    }

    public void setData(InheritorBean bean) {
        // The id and the three photo URLs are kept in fields because addInheritor resubmits them
        // unchanged unless a new photo is uploaded. receiptProvince and receiptCity are kept
        // likewise, unless a region is picked again.
        id = bean.getId();
        edJcrName.setText(bean.getName());
        edJcrPhone.setText(bean.getUserPhone());
        edJcrCard.setText(bean.getCardNo());
        edJcrAddress.setText(bean.getAddress());
        cardUrl = bean.getCardUrl();
        cardBackUrl = bean.getCardBackUrl();
        handsCardUrl = bean.getHandsCardUrl();
        edJcrBlankName.setText(bean.getBank());
        edJcrBlankNum.setText(bean.getAccount());
        sdPositive.setImageURI(Uri.parse(cardUrl));
        sdBack.setImageURI(Uri.parse(cardBackUrl));
        sdandsCard.setImageURI(Uri.parse(handsCardUrl));

        // The region text joins province and city with no separator, so province A and city B show
        // as AB. The picker instead writes province, city and district.
        etFkqy.setText(bean.getReceiptProvince()+bean.getReceiptCity());
        receiptProvince = bean.getReceiptProvince();
        receiptCity = bean.getReceiptCity();

        sdandsCard.setImageURI(Uri.parse(handsCardUrl));
    }

    /**
     * Sends every form field plus the stored photo URLs and region values in one request. Its only
     * caller runs isVal first, so none of the checked fields is empty here.
     */
    public void addInheritor() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        // An empty id goes out for a first submission.
        map.put("id", id);
        map.put("name", edJcrName.getText().toString());
        map.put("userPhone", edJcrPhone.getText().toString());
        map.put("cardNo", edJcrCard.getText().toString());
        map.put("address", edJcrAddress.getText().toString());
        map.put("cardUrl", cardUrl);
        map.put("cardBackUrl", cardBackUrl);
        map.put("handsCardUrl", handsCardUrl);
        map.put("bank", edJcrBlankName.getText().toString());
        map.put("account", edJcrBlankNum.getText().toString());
        // These two values come from the loaded record or from the region picker, whichever
        // set them last.
        map.put("receiptProvince",receiptProvince);
        map.put("receiptCity",receiptCity);
        HttpManager.addInheritor(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                // The form is locked and set to pass-on mode; the screen closes when the notice is confirmed.
                tvSave.setTag(1);
                isEnabled(false);
                dialog("资料提交成功，我们将在2-5个工作日内对您的资料进行审核！");
            }
        });
    }

    /**
     * Asks the server to pass the account on, identified by userID and the loaded record id. It is
     * reached only through the confirmation in inheritParter.
     */
    public void beginInheritor() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("id", id);
        HttpManager.beginInheritor(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                // The notice finishes the activity only from its sure callback; cancle leaves the
                // screen open.
                DialogUtils.createNoticeDialog(WdjcrActivity.this, "提交成功，平台将在2-5个工作日内通过电话进行二次确认，请保持手机畅通！", "确定", new GoToNormalListener() {
                    @Override
                    public void sure() {
                        finish();
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        });
    }

    /**
     * Written by setData and the picker's selection callback, read only by addInheritor.
     */
    private String receiptProvince = "";
    private String receiptCity = "";

    /**
     * Checks run in form order and stop at the first failure, so the user sees a single toast
     * naming the first missing item and isVal returns false.
     */
    public boolean isVal() {
        if (TextUtils.isEmpty(edJcrName.getText())) {
            showToast("输入姓名不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(edJcrPhone.getText())) {
            showToast("输入电话号码不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(edJcrCard.getText())) {
            showToast("输入身份证号不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(edJcrAddress.getText())) {
            showToast("输入家庭地址不能为空！");
            return false;
        }
        // A photo counts as present once its URL field is set, whether from the loaded record or
        // from a finished upload. A cancelled pick or a failed upload leaves the field unchanged.
        if (TextUtils.isEmpty(cardUrl)) {
            showToast("请先上传身份证照片正面");
            return false;
        }
        if (TextUtils.isEmpty(cardBackUrl)) {
            showToast("请先上传身份证照片背面");
            return false;
        }
        if (TextUtils.isEmpty(handsCardUrl)) {
            showToast("请先上传手持身份证照片");
            return false;
        }

        // The region is checked through the displayed text, not through receiptProvince. For a
        // province without cities the picker still writes the province name here.
        if (TextUtils.isEmpty(etFkqy.getText().toString())) {
            showToast("请选择发卡区域！");
            return false;
        }
        if (TextUtils.isEmpty(edJcrBlankName.getText())) {
            showToast("输入发卡银行不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(edJcrBlankNum.getText())) {
            showToast("输入银行卡号不能为空！");
            return false;
        }
        // The agreement checkbox is checked last, after every field.
        if (!chYhzc.isChecked()){
            showToast("请先阅读并同意《折扣王用户协议》");
            return false;
        }
        return true;
    }

    //照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 124 to 126 come back from the photo picker and are forwarded to cropping; codes 7
        // to 9 come back from cropping and start the upload. Every branch needs RESULT_OK and a
        // non-null Intent, so a cancelled step ends the chain without touching the URL fields.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 124 && resultCode == RESULT_OK && data != null) {
            String uri = data.getStringExtra("path");
            ActivityUtil.create(this).go(CropImageActivity.class).put("uri", uri).put("scale", 1.8f).put("mode", 0).startForResult(7);
        }
        // For example, tapping the back photo sends 125. Its picked path is then cropped under 8,
        // and the cropped path reaches updateBackCard.
        if (requestCode == 125 && resultCode == RESULT_OK && data != null) {
            String uri = data.getStringExtra("path");
            ActivityUtil.create(this).go(CropImageActivity.class).put("uri", uri).put("scale", 1.8f).put("mode", 0).startForResult(8);
        }
        if (requestCode == 126 && resultCode == RESULT_OK && data != null) {
            String uri = data.getStringExtra("path");
            ActivityUtil.create(this).go(CropImageActivity.class).put("uri", uri).put("scale", 1.8f).put("mode", 0).startForResult(9);
        }
        if (requestCode == 7 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            updatePositiveCard(path);
        }
        if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            updateBackCard(path);
        }
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            updateHandsCard(path);
        }
    }

    /**
     * 上传图片 positive
     */
    private void updatePositiveCard(String path) {
        // The cropped file is wrapped in a one-item list because the uploader takes a list, and
        // only the first returned item is used.
        ArrayList<OssBean> list = new ArrayList<>();
        list.add(new OssBean(path));
        // doOnSubscribe shows the progress dialog when the upload starts. observeOn moves the
        // callbacks to the main thread so they can update views and fields.
        new UpLoadImageUtils(list).uploadimg().doOnSubscribe(new Action0() {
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
                        // On failure the dialog is closed and cardUrl keeps its previous value, so
                        // an earlier photo still counts for isVal.
                        e.printStackTrace();
                        showToast("上传图片失败，请重新上传");
                        dismissDialog();
                    }

                    @Override
                    public void onNext(List<OssBean> listUrl) {
                        if (listUrl != null && listUrl.size() != 0) {
                            Log.e("getUrlkey", "" + listUrl.get(0).getUrlkey());
                            // The new URL replaces the old one in memory only. The server sees it
                            // only when addInheritor runs, hence the reminder to save.
                            cardUrl = listUrl.get(0).getUrlkey() + "";
                            sdPositive.setImageURI(Uri.parse(cardUrl));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                });
    }

    /**
     * 上传图片 back
     */
    private void updateBackCard(String path) {
        // Same flow as updatePositiveCard, writing cardBackUrl and sdBack instead.
        ArrayList<OssBean> list = new ArrayList<>();
        list.add(new OssBean(path));
        new UpLoadImageUtils(list).uploadimg().doOnSubscribe(new Action0() {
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
                        showToast("上传图片失败，请重新上传");
                        dismissDialog();
                    }

                    @Override
                    public void onNext(List<OssBean> listUrl) {
                        if (listUrl != null && listUrl.size() != 0) {
                            Log.e("getUrlkey", "" + listUrl.get(0).getUrlkey());
                            cardBackUrl = listUrl.get(0).getUrlkey() + "";
                            sdBack.setImageURI(Uri.parse(cardBackUrl));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                });
    }

    /**
     * 上传图片 hands
     */
    private void updateHandsCard(String path) {
        // Same flow as updatePositiveCard, writing handsCardUrl and sdandsCard instead.
        ArrayList<OssBean> list = new ArrayList<>();
        list.add(new OssBean(path));
        new UpLoadImageUtils(list).uploadimg().doOnSubscribe(new Action0() {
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
                        showToast("上传图片失败，请重新上传");
                        dismissDialog();
                    }

                    @Override
                    public void onNext(List<OssBean> listUrl) {
                        if (listUrl != null && listUrl.size() != 0) {
                            Log.e("getUrlkey", "" + listUrl.get(0).getUrlkey());
                            handsCardUrl = listUrl.get(0).getUrlkey() + "";
                            sdandsCard.setImageURI(Uri.parse(handsCardUrl));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                });
    }

    /**
     * Locks or unlocks the text fields and photo views together. etFkqy, chYhzc and tvSave are not
     * touched, so the region picker and the save button keep responding.
     */
    public void isEnabled(boolean isEnabled) {
        edJcrName.setEnabled(isEnabled);
        edJcrPhone.setEnabled(isEnabled);
        edJcrCard.setEnabled(isEnabled);
        edJcrAddress.setEnabled(isEnabled);
        edJcrBlankName.setEnabled(isEnabled);
        edJcrBlankNum.setEnabled(isEnabled);
        sdPositive.setEnabled(isEnabled);
        sdBack.setEnabled(isEnabled);
        sdandsCard.setEnabled(isEnabled);
    }


    /**
     * Shows a one-button notice whose sure callback finishes the activity; addInheritor uses it
     * after a successful submission.
     */
    public void dialog(String msg) {
        DialogUtils.createNoticeDialog(WdjcrActivity.this, msg, "确定", new GoToNormalListener() {
            @Override
            public void sure() {
                finish();
            }

            @Override
            public void cancle() {

            }
        });
    }
    private CheckBox chYhzc;
    private TextView tvYhzc;
    private TextView etFkqy;//省市县


    /**
     * beginInheritor runs from the cancle callback, and sure does nothing. The labels are passed
     * as 我再想想 then 提交审核, the reverse of the change dialog's order, where the action sits in sure.
     */
    private void inheritParter() {
        DialogUtils.createAlterDataDialog(this, "我再想想", "提交审核", "确定要将您的合伙人资源及收益传承至您的继承人处吗？同意传承请点击提交审核，您的账号将变为普通账号！不同意点击我再想想！", new GoToNormalListener() {
            @Override
            public void sure() {

            }

            @Override
            public void cancle() {
                beginInheritor();
            }
        });
    }


    /**
     * Built again each time area data arrives.
     */
    private OptionsPickerView pvOptions;
    /**
     * Parallel lists for the picker: for province i, options2Items.get(i) holds its cities and
     * options3Items.get(i).get(c) holds the districts of city c, so all three must keep matching
     * sizes.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityListBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaListBean>>> options3Items = new ArrayList<>();

    /**
     * 地区 三级联动
     */
    protected void callChoiceArea() {
        // The dialog is shown before the network call, and the picker opens only once the area
        // data arrives.
        showDialog("获取中...");
        getCityAreaData();

    }

    private void initJsonData(List<AreaBean> areaList) {
        // The cast requires the list from getCityArea to be an ArrayList.
        ArrayList<AreaBean> jsonBean = (ArrayList<AreaBean>) areaList;
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;
        // options1Items is replaced by the new list, but the two nested lists are cleared and
        // refilled, so opening the picker again does not append a second copy.
        options2Items.clear();
        options3Items.clear();

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<CityListBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaListBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            if (jsonBean.get(i).getCityList() != null && jsonBean.get(i).getCityList().size() != 0) {
                for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                    cityList.add(jsonBean.get(i).getCityList().get(c));//添加城市
                    ArrayList<AreaListBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                    //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                    if (jsonBean.get(i).getCityList().get(c).getAreaList() != null && jsonBean.get(i).getCityList().get(c).getAreaList().size() != 0) {
                        for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getAreaList().size(); d++) {//该城市对应地区所有数据
                            city_AreaList.add(jsonBean.get(i).getCityList().get(c).getAreaList().get(d));
                        }
                    } else {
                        // A city without districts gets one blank district, so index 0 exists at
                        // the third level.
                        city_AreaList.add(new AreaListBean(0, "", "", ""));
                    }
                    province_AreaList.add(city_AreaList);//添加该省所有地区数据
                }
            } else {
                ArrayList<AreaListBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                // A province without cities gets one placeholder city named 不可选 holding one
                // placeholder district. This keeps both lower levels non-empty, and the selection
                // callback strips the name again.
                city_AreaList.add(new AreaListBean(0, "", "不可选", ""));
                cityList.add(new CityListBean(0, "", "不可选", "", city_AreaList));
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        ShowPickerView();
    }

    private void ShowPickerView() {// 弹出选择器

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2).getName()
                        + options3Items.get(options1).get(option2).get(options3).getName();


                // Province P, city C and district D give the text PCD, with receiptProvince P and
                // receiptCity C. A city with the blank district gives PC, and a province without
                // cities gives P, because both placeholder names are removed from the text.
                String codes = options1Items.get(options1).getPickerViewText();
                receiptProvince = codes;
                // The "不可选" placeholder is removed from the city name as from the displayed text
                // below, so for a province without cities receiptCity is empty.
                receiptCity = options2Items.get(options1).get(option2).getName().replaceAll("不可选", "");

                Log.e("receiptProvince--->",""+receiptProvince);

                //发卡区域名称：省市区
                etFkqy.setText(tx.replaceAll("不可选", ""));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies the cancel and finish buttons, and
                        // setOutSideCancelable(false) keeps a tap outside from closing the picker.
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData runs before dismiss, so the selection callback fires
                                // with the current positions before the picker closes.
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

        // The picker reads the three lists by reference, so initJsonData must finish rebuilding
        // them before this call.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void getCityAreaData() {
        // Area data is fetched fresh on every opening; the copy saved to SPUtils is not read in
        // this class.
        HttpManager.getCityArea()
                .subscribe(new ResultDataSubscriber<List<AreaBean>>(this) {
                    @Override
                    public void onSuccess(String msg, List<AreaBean> t) {
                        // A null result leaves the picker unopened.
                        if (t != null) {
                            SPUtils.save("ishavearea", true);
                            SPUtils.setDataList("area", t);
                            initJsonData(t);
                        }
                    }
                });
    }

}
