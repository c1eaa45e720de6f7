/*
 * Collects a merchant application and submits it to the server. The form covers the legal person,
 * the guarantor, the shop profile, qualification images and two agreement checkboxes. Each photo
 * field is a SimpleDraweeView. Tapping one records it in viewImg and opens the photo chooser,
 * sometimes followed by CropImageActivity. The file is then uploaded and the returned key is
 * stored as that view's tag. Shop type and region come from server lists shown in wheel pickers,
 * and the chosen type id is kept as the tag of dpLxTv. The apply button runs isVal first, and only
 * if it passes does applyShop build the request from the field texts and view tags.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrator.discount.BrowserActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.AreaBean;
import cn.jalrator.discount.bean.AreaListBean;
import cn.jalrator.discount.bean.CityListBean;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.ShopTypeInfo;
import cn.jalrator.discount.bean.ShopTypeTwoInfo;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.network.HttpManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Serves as the shared click listener for the nine photo views registered with this in
 * iniListener; every other control gets its own anonymous listener.
 */
public class MerchantEntryActivity extends TitleActivity implements View.OnClickListener {
    //法人
    private EditText frXmEd,frDhhmEd,frSfzhmEd,frJtzzEd;
    /**
     * Each photo view keeps its uploaded key in its view tag; a null tag means no upload has
     * succeeded yet, which is exactly what isVal tests.
     */
    private SimpleDraweeView frSfzZpQian,FrSfzZpBei,frScSfz;
    //担保人
    private EditText dbrXmEd,dbrDhhmEd,dbrSfzHmEd,dbrJtdzEd;
    private SimpleDraweeView dbrSfzZpQian,dbrSfzZpBei,dbrScSfzZp;
    //店铺资料
    private LinearLayout DpTxLl; private SimpleDraweeView dpTxSd;
    private EditText dpMcEd; private RelativeLayout lyChoiceShoptype;private TextView dpLxTv,dpSzdTv;
    private RelativeLayout rlShopaddress; private EditText dpXxdzEd,dpJsEd;
    //店铺相关资质
    private SimpleDraweeView dpYyzzSd,dpXgzz01Sd,dpXgzz02Sd;
    //申请
    private TextView tvCanl,tvApply;

    /**
     * Target of the pending photo pick: set on each photo tap and read by saveImg when the upload
     * result arrives, so the key lands on whichever view was tapped last. Every view stored here
     * is a SimpleDraweeView, which the cast in saveImg relies on.
     */
    private View viewImg=null ;
    private CheckBox chYhzc,chSjtg;  private TextView tvYhzc,tvSjtg;
    @Override
    protected int setContentId() {
        return R.layout.activity_merchant_entry;
    }
    @Override
    protected void initView() {
        // Runs the base setup first, then binds every field; iniListener must come after binding
        // because it dereferences these views.
        super.initView();
        setTitle("商家入驻");
        //法人
         frXmEd = findViewById(R.id.frXmEd);  frDhhmEd =findViewById(R.id.frDhhmEd);frSfzhmEd=findViewById(R.id.frSfzhmEd);  frJtzzEd= findViewById(R.id.frJtzzEd);frSfzZpQian= findViewById(R.id.frSfzZpQian);FrSfzZpBei=findViewById(R.id.FrSfzZpBei);frScSfz=findViewById(R.id.frScSfz);
        //担保人
         dbrXmEd= findViewById(R.id.dbrXmEd);dbrDhhmEd=findViewById(R.id.dbrDhhmEd);dbrSfzHmEd= findViewById(R.id.dbrSfzHmEd);dbrJtdzEd = findViewById(R.id.dbrJtdzEd);dbrSfzZpQian= findViewById(R.id.dbrSfzZpQian);dbrSfzZpBei= findViewById(R.id.dbrSfzZpBei);dbrScSfzZp= findViewById(R.id.dbrScSfzZp);
        //店铺资料
         DpTxLl= findViewById(R.id.DpTxLl);  dpTxSd = findViewById(R.id.dpTxSd);dpMcEd= findViewById(R.id.dpMcEd);lyChoiceShoptype= findViewById(R.id.ly_choice_shoptype);dpLxTv=findViewById(R.id.dpLxTv);rlShopaddress= findViewById(R.id.rl_shopaddress);dpSzdTv= findViewById(R.id.dpSzdTv);dpXxdzEd=findViewById(R.id.dpXxdzEd); dpJsEd = findViewById(R.id.dpJsEd);
        //店铺相关资质
         dpYyzzSd= findViewById(R.id.dpYyzzSd);dpXgzz01Sd= findViewById(R.id.dpXgzz01Sd);dpXgzz02Sd= findViewById(R.id.dpXgzz02Sd);
        //申请
         tvCanl = findViewById(R.id.tvCanl);   tvApply = findViewById(R.id.tvApply);
        //协议
        chYhzc  = findViewById(R.id.chYhzc);   tvYhzc = findViewById(R.id.tvYhzc);
        chSjtg = findViewById(R.id.chSjtg);   tvSjtg= findViewById(R.id.tvSjtg);
        iniListener();
    }

    /**
     * Photo views route to onClick, while the logo row, pickers, buttons and agreement links get
     * dedicated listeners.
     */
    public void iniListener(){
        frSfzZpQian.setOnClickListener(this);
        FrSfzZpBei.setOnClickListener(this);
        frScSfz.setOnClickListener(this);
        dbrSfzZpQian.setOnClickListener(this);
        dbrSfzZpBei.setOnClickListener(this);
        dbrScSfzZp.setOnClickListener(this);
        DpTxLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap lands on the row, but the image and tag belong to dpTxSd, so that view
                // becomes the upload target.
                viewImg = dpTxSd;
                // Request 2001 leads to a crop in mode 1 without a scale extra in
                // onActivityResult.
                ActivityUtil.create(MerchantEntryActivity.this).go(SelectPhotoDialog.class).startForResult(2001);
            }
        });
        lyChoiceShoptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChoiceShoptype();
            }
        });
        rlShopaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChoiceArea();
            }
        });
        dpYyzzSd.setOnClickListener(this);
        dpXgzz01Sd.setOnClickListener(this);
        dpXgzz02Sd.setOnClickListener(this);
        tvCanl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving anything; uploaded images stay only as tags on
                // views that are discarded with it.
                finish();
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when every check in isVal passes; isVal has already shown a toast
                // for the first failing field.
                if (isVal()){
                    applyShop();
                }
            }
        });
        tvYhzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in BrowserActivity, passing the page address and the
                // title as extras.
                ActivityUtil.create(MerchantEntryActivity.this)
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=1")
                        .put("title", "用户注册协议")
                        .go(BrowserActivity.class)
                        .start();
            }
        });
        tvSjtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(MerchantEntryActivity.this)
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=16")
                        .put("title", "移动端数据推广服务协议")
                        .go(BrowserActivity.class)
                        .start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Recorded before launching the chooser so the later upload result knows which view to
        // fill.
        viewImg = v;
        // Request 1001 goes through a crop with scale 1.8 and mode 0; it covers both ID card sides
        // of both persons and the guarantor's hand-held photo.
        if (v.getId() == R.id.frSfzZpQian || v.getId() == R.id.FrSfzZpBei
                || v.getId() == R.id.dbrSfzZpQian || v.getId() == R.id.dbrSfzZpBei
                || v.getId() == R.id.dbrScSfzZp) {
            ActivityUtil.create(MerchantEntryActivity.this).go(SelectPhotoDialog.class).startForResult(1001);
        } else if (v.getId() == R.id.dpYyzzSd || v.getId() == R.id.dpXgzz01Sd
                || v.getId() == R.id.dpXgzz02Sd  || v.getId() == R.id.frScSfz) {
            // Request 3001 skips cropping and uploads directly; it covers the licence, the two
            // qualification images and the legal person's hand-held photo.
            ActivityUtil.create(MerchantEntryActivity.this).go(SelectPhotoDialog.class).startForResult(3001);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs RESULT_OK and non-null data, so a cancelled chooser or crop does
        // nothing and the tag keeps its previous value.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK&&data!=null) {
            String path = data.getStringExtra("path");
            // For example, an ID card front goes 1001, then the crop at scale 1.8, then 1002, and
            // finally saveImg.
            ActivityUtil.create(this)
                    .go(CropImageActivity.class)
                    .put("uri", path)
                .put("scale",1.8f)
                    .put("mode", 0)
                    .startForResult(1002);
        }
        // The logo crop passes mode 1 and no scale, unlike the 1001 branch.
        if(requestCode==2001&& resultCode==RESULT_OK && data !=null){
            String path = data.getStringExtra("path");
            ActivityUtil.create(this)
                    .go(CropImageActivity.class)
                    .put("uri", path)
                    .put("mode", 1)
                    .startForResult(1002);
        }
        // Uncropped pick, so the chosen file is uploaded as is.
        if (requestCode == 3001 && resultCode == RESULT_OK&&data!=null) {
            String path = data.getStringExtra("path");
            saveImg(path);
        }
        // Crop results from both the 1001 and 2001 branches end here and are uploaded.
        if(requestCode==1002&& resultCode==RESULT_OK && data !=null){
            String path = data.getStringExtra("path");
            saveImg(path);
        }
    }

    /**
     * Wraps the single path in a one-element list for UpLoadImageUtils and subscribes to the
     * upload.
     */
    private void saveImg(String path) {
        ArrayList<OssBean> obsbeanlist = new ArrayList<>();
        obsbeanlist.add(new OssBean(path));
        new UpLoadImageUtils(obsbeanlist).uploadimg()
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
                        // On failure the tag is left unchanged, so the field still counts as
                        // missing in isVal.
                        showToast("上传图片失败，请重新上传");
                    }
                    @Override
                    public void onNext(List<OssBean> list) {
                        // A null or empty result list also leaves the tag unchanged.
                        if (list != null && list.size() != 0) {
                            Log.e("getUrlkey", list.get(0).getUrlkey() + "");
                            // The tag receives the returned key, which applyShop later sends; the
                            // same key is parsed as a URI to display the image.
                            viewImg.setTag(list.get(0).getUrlkey());
                            ((SimpleDraweeView) viewImg).setImageURI(Uri.parse(list.get(0).getUrlkey()));
                            showToast("上传成功，请记得保存！");
                        }
                    }
                });
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast and false. Text
     * fields count as empty when TextUtils.isEmpty is true. Image fields count as missing when
     * their tag is null.
     */
    public boolean isVal(){
        if (TextUtils.isEmpty(frXmEd.getText())){
            showToast("请输入法人姓名");return false;
        }if (TextUtils.isEmpty(frDhhmEd.getText())){
            showToast("请输入法人电话");return false;
        }if (TextUtils.isEmpty(frSfzhmEd.getText())){
            showToast("请输入法人身份证号码");return false;
        }if (TextUtils.isEmpty(frJtzzEd.getText())){
            showToast("请输入法人家庭住址");return false;
        }if (frSfzZpQian.getTag()==null){
            showToast("请拍摄或选择法人身份证正面照片");return false;
        }if (FrSfzZpBei.getTag()==null){
            showToast("请拍摄或选择法人身份证背面照片");return false;
        }if (frScSfz.getTag()==null){
            showToast("请拍摄或选择法人身份证手持照片");return false;
        }if (TextUtils.isEmpty(dbrXmEd.getText())){
            showToast("请输入担保人姓名");return false;
        }if (TextUtils.isEmpty(dbrDhhmEd.getText())){
            showToast("请输入担保人电话");return false;
        }if (TextUtils.isEmpty(dbrSfzHmEd.getText())){
            showToast("请输入担保人身份证号码");return false;
        }if (TextUtils.isEmpty(dbrJtdzEd.getText())){
            showToast("请输入担保人家庭住址");return false;
        }if (dbrSfzZpQian.getTag()==null){
            showToast("请拍摄或选择担保人身份证正面照片");return false;
        }if (dbrSfzZpBei.getTag()==null){
            showToast("请拍摄或选择担保人身份证背面照片");return false;
        }if (dbrScSfzZp.getTag()==null){
            showToast("请拍摄或选择担保人身份证手持照片");return false;
        }if (dpTxSd.getTag()==null){
            showToast("请拍摄或选择店铺头像");return false;
        }if (TextUtils.isEmpty(dpMcEd.getText())){
            showToast("请输入店铺名称");return false;
        }if (TextUtils.isEmpty(dpLxTv.getText())){
            showToast("请选择店铺类型");return false;
        }if (TextUtils.isEmpty(dpSzdTv.getText())){
            showToast("请选择店铺所在地址");return false;
        }if (TextUtils.isEmpty(dpXxdzEd.getText())){
            showToast("请输入店铺详细地址");return false;
        }if (TextUtils.isEmpty(dpJsEd.getText())){
            showToast("请输入店铺介绍");return false;
        }if (dpYyzzSd.getTag()==null){
            showToast("请选择营业执照");return false;
        }
        if (dpXgzz01Sd.getTag()==null){
            showToast("请选择相关资质证明");return false;
        }
        if (dpXgzz02Sd.getTag()==null){
            showToast("请选择相关资质证明");return false;
        }
        // Both agreement checkboxes are checked last, after all data fields.
        if(!chYhzc.isChecked()){
            showToast("请先阅读并同意《惠购用户注册协议》");return false;
        }
        if(!chSjtg.isChecked()){
            showToast("请先阅读并同意《惠购移动端数据推广服务协议》"); return false;
    }
        return true;
    }

    /**
     * Fetches shop types only while the cache is empty; later taps reuse shopTypeInfos without a
     * network call.
     */
    private void callChoiceShoptype() {
        if (shopTypeInfos == null || shopTypeInfos.size()==0) {
            showDialog("获取中...");
            HttpManager.getShopType(SPUtils.getString("userid"))
                    .subscribe(new ResultDataSubscriber<List<ShopTypeInfo>>(this) {
                        @Override
                        public void onSuccess(String msg,List<ShopTypeInfo> data) {
                            // The cache is refilled in place rather than reassigned, so
                            // shopTypeInfos stays the ArrayList created at its declaration and the
                            // cast below holds.
                            shopTypeInfos.clear();
                            shopTypeInfos.addAll(data);
                            initChoiceShoptypeJsonData((ArrayList<ShopTypeInfo>)shopTypeInfos);
                        }
                    });
        }else {
            initChoiceShoptypeJsonData((ArrayList<ShopTypeInfo>)shopTypeInfos);
        }
    }

    /**
     * Precondition: isVal returned true. Otherwise a null tag here would make getTag().toString()
     * throw. The TreeMap keeps the parameters sorted by key.
     */
    private void applyShop() {
        TreeMap treeMap = new TreeMap<>();
        treeMap.put("userID",SPUtils.getString("userid"));
        treeMap.put("corporation",frXmEd.getText().toString());
        treeMap.put("corporationPhone",frDhhmEd.getText().toString());
        treeMap.put("corporationIdcard",frSfzhmEd.getText().toString());
        treeMap.put("corporationAddress",frJtzzEd.getText().toString());
        // Front and back keys are joined with a comma; keys k1 and k2 become "k1,k2". The same
        // scheme is used for the guarantor and the qualification images.
        treeMap.put("corporationIdcardImgUrl",frSfzZpQian.getTag().toString()+","+FrSfzZpBei.getTag().toString());
        treeMap.put("corporationHandIdcardImgUrl",frScSfz.getTag().toString());
        treeMap.put("sponsor",dbrXmEd.getText().toString());
        treeMap.put("sponsorPhone",dbrDhhmEd.getText().toString());
        treeMap.put("sponsorIdcard",dbrSfzHmEd.getText().toString());
        treeMap.put("sponsorAddress",dbrJtdzEd.getText().toString());
        treeMap.put("sponsorIdcardImgUrl",dbrSfzZpQian.getTag().toString()+","+dbrSfzZpBei.getTag().toString());
        treeMap.put("sponsorHandIdcardImgUrl",dbrScSfzZp.getTag().toString());
        treeMap.put("logo",dpTxSd.getTag().toString());
        treeMap.put("shopName",dpMcEd.getText().toString());
        // typeID is the second-level type id that the type picker stored as a string tag.
        treeMap.put("typeID",dpLxTv.getTag().toString());
        treeMap.put("typeName",dpLxTv.getText().toString());
        // place is the region text from the area picker, with placeholder labels already removed.
        treeMap.put("place",dpSzdTv.getText().toString());
        treeMap.put("site",dpXxdzEd.getText().toString());
        treeMap.put("info",dpJsEd.getText().toString());
        treeMap.put("license",dpYyzzSd.getTag().toString());
        treeMap.put("qualificationImgUrl",dpXgzz01Sd.getTag().toString()+","+dpXgzz02Sd.getTag().toString());
        showDialog("保存中...");
        HttpManager.applyShop(treeMap)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast(msg);
                        // On success, stores isShop as 3 locally, then closes the screen.
                        SPUtils.save("isShop", 3);
                        finish();
                    }
                });
    }


    /**
     * Region picker, rebuilt every time ShowPickerView runs.
     */
    private OptionsPickerView pvOptions;
    /**
     * Shop type picker, rebuilt every time ShowShopTypePickerView runs.
     */
    private OptionsPickerView pvShopTypeOptions;

    //商家类型选择---------------------------------------------------
    private List<ShopTypeInfo> shopTypeInfos = new ArrayList<>();
    /**
     * First picker level: the top-level shop types.
     */
    private ArrayList<ShopTypeInfo> options1ShopTypeItems = new ArrayList<>();
    /**
     * Second picker level: entry i holds the sub-types of first-level entry i, which is how
     * onOptionsSelect looks them up.
     */
    private ArrayList<ArrayList<ShopTypeTwoInfo>> options2ShopTypeItems = new ArrayList<>();

    /**
     * Adopts the given list as the first level and appends each type's sub-list to the second
     * level. Each getList result must be an ArrayList for the cast to hold.
     */
    private void initChoiceShoptypeJsonData(ArrayList<ShopTypeInfo>  options1Item) {
        options1ShopTypeItems = options1Item;
        for (int i = 0; i < options1Item.size(); i++) {
            options2ShopTypeItems.add((ArrayList<ShopTypeTwoInfo>) options1Item.get(i).getList());
        }
        ShowShopTypePickerView();
    }

    private void ShowShopTypePickerView() {// 弹出店铺类型选择器
        // The selection callback receives wheel positions and resolves them against the two type
        // lists.
        pvShopTypeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1ShopTypeItems.get(options1).getTypeName()
                        + "\u2000" + options2ShopTypeItems.get(options1).get(option2).getTypeName();
                // The child id becomes a string tag, sent later as typeID.
                String tx1 = options2ShopTypeItems.get(options1).get(option2).getId()+"";
                dpLxTv.setTag(tx1);
                dpLxTv.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvShopTypeOptions.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvShopTypeOptions.returnData();
                        pvShopTypeOptions.dismiss();
                    }
                });
            }
        })
                .setDividerColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.textColor))
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .build();

        // Two lists give two linked wheels; the second wheel shows the sub-list of the current
        // first-wheel entry.
        pvShopTypeOptions.setPicker(options1ShopTypeItems, options2ShopTypeItems);
        pvShopTypeOptions.show();
    }

    //城市地区选择-----------------------------------------------------
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    /**
     * Entry i holds the cities of province i.
     */
    private ArrayList<ArrayList<CityListBean>> options2Items = new ArrayList<>();
    /**
     * Entry [i][c] holds the areas of city c in province i.
     */
    private ArrayList<ArrayList<ArrayList<AreaListBean>>> options3Items = new ArrayList<>();

    protected void callChoiceArea() {
        // Unlike shop types, the region list is fetched on every tap, with no in-memory check.
        showDialog("获取中...");
        getCityAreaData();
    }
    private void getCityAreaData() {
        HttpManager.getCityArea()
                .subscribe(new ResultDataSubscriber<List<AreaBean>>(this) {
                    @Override
                    public void onSuccess(String msg, List<AreaBean> data) {
                        // With null data the picker is never shown. Non-null data is also saved
                        // through SPUtils under "area", together with the flag "ishavearea".
                        if (data!= null) {
                            SPUtils.save("ishavearea", true);
                            SPUtils.setDataList("area", data);
                            initJsonData(data);
                        }
                    }
                });
    }

    /**
     * Reuses the received list as the first level and rebuilds the two nested levels. Those levels
     * are cleared first, so repeated fetches do not pile up entries.
     */
    private void initJsonData(List<AreaBean> options1Item) {//省市区三级联动选择器
        options1Items = (ArrayList<AreaBean>) options1Item;
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<CityListBean> options2Items1 = new ArrayList<>();
            ArrayList<ArrayList<AreaListBean>> options3Items1 = new ArrayList<>();
            // Copies each city into the second level and builds that city's area list for the
            // third level.
            if (options1Items.get(i).getCityList() != null && options1Items.get(i).getCityList().size() != 0) {
                for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历城市
                    options2Items1.add(options1Items.get(i).getCityList().get(c));
                    ArrayList<AreaListBean> options3Items_01 = new ArrayList<>();
                    if (options1Items.get(i).getCityList().get(c).getAreaList() != null && options1Items.get(i).getCityList().get(c).getAreaList().size() != 0) {
                        for (int d = 0; d < options1Items.get(i).getCityList().get(c).getAreaList().size(); d++) {//该城市对应地区所有数据
                            options3Items_01.add(options1Items.get(i).getCityList().get(c).getAreaList().get(d));
                        }
                    } else {
                        // A city with no areas gets one blank area, so the third wheel always has
                        // an index 0.
                        options3Items_01.add(new AreaListBean(0, "", "", ""));
                    }
                    options3Items1.add(options3Items_01);
                }
            } else {
                // A province with no cities gets a placeholder city and area built with the text
                // 不可选. This way every province has at least one city and every city at least one
                // area, which keeps picker lookups at index 0 in range.
                ArrayList<AreaListBean> options3Items_01 = new ArrayList<>();
                options3Items_01.add(new AreaListBean(0, "", "不可选", ""));
                options2Items1.add(new CityListBean(0, "", "不可选", "", options3Items_01));
                options3Items1.add(options3Items_01);
            }
            options2Items.add(options2Items1);
            options3Items.add(options3Items1);
        }
        ShowPickerView();
    }

    private void ShowPickerView() {// 弹出选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText();
                // Concatenates province, city and area names with no separator.
                String tx1 = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2).getName() + options3Items.get(options1).get(option2).get(options3).getName();
                // Removes every occurrence of 不可选, so labels from placeholder entries do not
                // appear in the stored address.
                dpSzdTv.setText(tx1.replaceAll("不可选",""));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses without calling returnData, so the current address text is
                        // kept.
                        pvOptions.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });
            }
        })
                .setDividerColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.textColor))
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .build();

        // Three linked wheels backed by the parallel lists built in initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

}
