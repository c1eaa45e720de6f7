/*
 * Lets the user create a new delivery address or edit an existing one, chosen by the
 * "isAddAddress" intent extra, and sends it to the server. In edit mode the form is prefilled from
 * the serialized AddressInfo extra, and the area name and codes are kept in fields that only that
 * prefill or the area picker change. Tapping the area field fetches the province, city and
 * district tree, caches it in SPUtils, flattens it into three parallel picker lists and shows a
 * three-level picker. Saving validates the form, maps the label text to a number and calls the add
 * or edit endpoint, then returns RESULT_OK and finishes on success.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.bean.AreaBean;
import cn.jalrator.discount.bean.AreaListBean;
import cn.jalrator.discount.bean.CityListBean;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.LableInfo;
import cn.jalrator.discount.network.HttpManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;
import com.dralalia.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditAddressActivity extends TitleActivity {
    private EditText et_name, et_phone, et_address;
    private TextView tv_save, tv_area, tv_choice_lable;
    private CheckBox cb_setdefult;
    /**
     * These are parallel picker data. options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the districts of city j in province i, so all three must
     * stay aligned by index.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityListBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaListBean>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * True for a new address. It is read from the intent in initView and decides between the add
     * and edit requests in commit.
     */
    private boolean isAddAddress =true;
    /**
     * Only set in edit mode; commit reads its id when editing.
     */
    private AddressInfo mAddressInfo=null;
    /**
     * These start empty for a new address, so commit rejects saving until an area is picked. In
     * edit mode they start from the stored address.
     */
    private String areaName="",areaCode="",cityCode="";
    /**
     * Label texts for the label picker; commit turns "无", "家" and "公司" into 1, 2 and 3.
     */
    private ArrayList<LableInfo> options1ItemsLable = new ArrayList<>();
    private OptionsPickerView pvOptionsLable;
    @Override
    protected int setContentId() {
        return R.layout.activity_add_or_edit_address;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra defaults to add mode.
        isAddAddress=getIntent().getBooleanExtra("isAddAddress",true);
        et_name = (EditText) bind(R.id.et_name);
        et_phone = (EditText) bind(R.id.et_phone);
        tv_area = (TextView) bind(R.id.tv_area);
        et_address = (EditText) bind(R.id.et_address);
        tv_save = (TextView) bind(R.id.tv_save);
        tv_choice_lable=(TextView) bind(R.id.tv_choice_lable);
        cb_setdefult=(CheckBox) bind(R.id.cb_setdefult);
        options1ItemsLable.add(new LableInfo("无"));
        options1ItemsLable.add(new LableInfo("家"));
        options1ItemsLable.add(new LableInfo("公司"));


        if (!isAddAddress){
            setTitle("编辑地址");
            // The caller must pass "mAddressInfo" in edit mode, because the prefill below reads it
            // directly.
            mAddressInfo= (AddressInfo) getIntent().getSerializableExtra("mAddressInfo");
            et_name.setText(mAddressInfo.getName());
            et_phone.setText(mAddressInfo.getPhone());
            tv_area.setText(mAddressInfo.getAreaName());
            et_address.setText(mAddressInfo.getSite());
            areaName=mAddressInfo.getAreaName();
            areaCode=mAddressInfo.getAreaCode();
            cityCode=mAddressInfo.getCityCode();
            // Label codes 1 to 3 map back to the same texts that commit maps forward. Any other
            // code leaves the label view with its text from the layout.
            switch (mAddressInfo.getLabel()){
                case 1:
                    tv_choice_lable.setText("无");
                    break;
                case 2:
                    tv_choice_lable.setText("家");
                    break;
                case 3:
                    tv_choice_lable.setText("公司");
                    break;
            }
            // A default address keeps its checkbox checked and hidden, so saving it sends "1" and
            // it can't be made non-default from this screen.
            if (mAddressInfo.getIsDefault()==1){
                cb_setdefult.setChecked(true);
                cb_setdefult.setVisibility(View.GONE);
            }else{
                cb_setdefult.setVisibility(View.VISIBLE);
                cb_setdefult.setChecked(false);
            }

        }else{
            // The caller sets "isneedchecked" when the user has no addresses yet, so the first
            // address starts out marked as default.
            boolean isnednchecked=getIntent().getBooleanExtra("isneedchecked",false);
            cb_setdefult.setChecked(isnednchecked);
            cb_setdefult.setVisibility(View.VISIBLE);
            setTitle("新增收货地址");
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=et_name.getText().toString().trim();
                String phone=et_phone.getText().toString().trim();
                String address=et_address.getText().toString().trim();
                // The server flag is "1" for default and "2" otherwise.
                String isSetDefault=cb_setdefult.isChecked()? "1" : "2";
                String lable=tv_choice_lable.getText().toString().trim();
                // The area values come from the activity fields set by the picker or the edit
                // prefill, not from tv_area's text.
                commit(name,phone,AddOrEditAddressActivity.this.areaName,AddOrEditAddressActivity.this.areaCode,
                        AddOrEditAddressActivity.this.cityCode,address,lable,isSetDefault);
            }
        });
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChoiceArea();
            }
        });
        tv_choice_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput();
                callChoiceLable();
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once exactly 11 characters are entered the keyboard is hidden; shorter or longer
                // input leaves it open.
                if (s.toString()!=null && s.toString().length()==11){
                    Utils.hideSoftWindow(AddOrEditAddressActivity.this,et_phone);
                }
            }
        });
    }

    private void callChoiceLable() {
        // A new label picker is built on each tap. Its select listener writes the chosen text into
        // tv_choice_lable, which commit later reads.
        pvOptionsLable = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String labletext = options1ItemsLable.get(options1).getPickerViewText();

                tv_choice_lable.setText(labletext);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_lable, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById( R.id.iv_cancel);
                        TextView tvSubmit = (TextView) v.findViewById( R.id.tv_finish);

                        // 取消
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptionsLable.dismiss();
                            }
                        });
                        // 确定
                        tvSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker report its current selection to the
                                // select listener before it is dismissed. Cancel only dismisses,
                                // so the label stays unchanged.
                                pvOptionsLable.returnData();
                                pvOptionsLable.dismiss();
                            }
                        });
                    }
                })
                .setDividerColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.textColor))
                .setContentTextSize(18)
                .setOutSideCancelable(false)//点击外部不消失
                .isCenterLabel(true)
                .build();
        // Index 1 preselects "家" each time the picker opens.
        pvOptionsLable.setSelectOptions(1);
        pvOptionsLable.setPicker(options1ItemsLable);
        pvOptionsLable.show();
    }

    protected void callChoiceArea() {
        // Each tap fetches the area tree again. The picker only appears after the request succeeds
        // with a non-null result.
        showDialog("获取中...");
        getCityAreaData();
    }

    private void ShowPickerView() {// 弹出选择器
        // The three indices from the picker index into options1Items, options2Items and
        // options3Items. The alignment that initJsonData builds keeps these lookups in range.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2).getName() +
                        options3Items.get(options1).get(option2).get(options3).getName();
                // The name joins the province, city and district names. Placeholder entries add
                // "不可选", which is removed from the stored name as well. For example, a province
                // "A" with no cities gives areaName "A".
                areaName=tx.replaceAll("不可选", "");
                // Both cityCode and areaCode are updated from the picked city and district.
                areaCode=options3Items.get(options1).get(option2).get(options3).getCode();
                cityCode=options2Items.get(options1).get(option2).getCode();
                tv_area.setText(areaName.replaceAll("不可选", ""));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);

                        // 取消
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                        // 确定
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
                .setOutSideCancelable(false)//点击外部不消失
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * 从服务器获取城市地址信息
     */
    private void getCityAreaData(){
        HttpManager.getCityArea()
                .subscribe(new ResultDataSubscriber<List<AreaBean>>(AddOrEditAddressActivity.this) {
                    @Override
                    public void onSuccess(String message, List<AreaBean> result) {
                        // A null result shows no picker. A non-null list is saved under "area"
                        // with "ishavearea" set, and then it drives the picker.
                        if (result!=null){
                            SPUtils.save("ishavearea",true);
                            SPUtils.setDataList("area",result);
                            initJsonData(result);
                        }
                    }
                });
    }
    private void initJsonData(List<AreaBean> data) {
        // The server list must be an ArrayList at run time or this cast fails. The same object
        // becomes the first picker level.
        ArrayList<AreaBean> jsonBean = (ArrayList<AreaBean>) data;
        options1Items = jsonBean;
        // The lower levels are rebuilt from scratch on each load, so entries from an earlier fetch
        // can't shift the indices.
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<CityListBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaListBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            // A province with no cities gets one placeholder city holding one placeholder
            // district, so every province has an entry at each level. For example, provinces P1
            // (city C1 with districts a and b, city C2 with none) and P2 (no cities) give
            // options2Items [[C1, C2], [placeholder]] and options3Items [[[a, b], [empty]],
            // [[placeholder]]].
            if (jsonBean.get(i).getCityList() == null || jsonBean.get(i).getCityList().size() == 0) {
                ArrayList<AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                City_AreaList.add(new AreaListBean(0, "", "不可选", ""));
                cityList.add(new CityListBean(0, "", "不可选", "", City_AreaList));
                Province_AreaList.add(City_AreaList);
            } else {
                for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                    cityList.add(jsonBean.get(i).getCityList().get(j));//添加城市
                    ArrayList<AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    //如果无地区数据，添加空数据，防止三个选项长度不匹配造成崩溃

                    if (jsonBean.get(i).getCityList().get(j).getAreaList() == null
                            || jsonBean.get(i).getCityList().get(j).getAreaList().size() == 0) {
                        // A city with no districts gets one entry built from empty strings, so its
                        // third-level list is never empty.
                        City_AreaList.add(new AreaListBean(0, "", "", ""));
                    } else {
                        for (int k = 0; k < jsonBean.get(i).getCityList().get(j).getAreaList().size(); k++) {//该城市对应地区所有数据
                            AreaListBean cityInfo = jsonBean.get(i).getCityList().get(j).getAreaList().get(k);
                            City_AreaList.add(cityInfo);
                        }
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                }
              }
            options2Items.add(cityList);
            options3Items.add(Province_AreaList);
            }
        // The picker is shown only after all three lists are built.
        ShowPickerView();
       }

  /**
   * The checks run in order and the first failure shows its toast and returns, so one tap shows
   * only one message.
   */
  private void commit(String name,String phone,String area,String areaCode,String cityCode,String address,String label,String isSetDefault){
      if (TextUtils.isEmpty(name)){
          showToast("收货人姓名不能为空");
          return;
      }

      // An empty phone and a phone rejected by StringUtils.isPhoneNumberValid share the same
      // message.
      if (TextUtils.isEmpty(phone)||!StringUtils.isPhoneNumberValid(phone)){
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(area)){
            showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)){
           showToast("请输入详细地址");
            return;
        }
      if (TextUtils.isEmpty(label)){
          showToast("请选择地址标签");
          return;
      }
      // Label text that matches no case keeps the starting value 1, the same code as "无".
      int showlable=1;
      switch (label){
          case "无":
              showlable=1;
              break;
          case "家":
              showlable=2;
              break;
          case "公司":
              showlable=3;
              break;
          default:
              break;
      }
      if (isAddAddress){
          //添加地址
          showDialog("添加中...");
          // The user id is read from SPUtils. The label is sent as the string of its number, so
          // "家" becomes "2".
          HttpManager.addAddress(SPUtils.getString("userid"),name,phone,area,areaCode,cityCode,address,showlable+"",isSetDefault)
                  .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                      @Override
                      public void onSuccess(String message, CommResultData data) {
                          // RESULT_OK lets the opening screen know it should reload its list.
                          setResult(RESULT_OK);
                          finish();
                      }
                  });
      }else{
          //编辑地址
          showDialog("修改中...");
          // Editing also sends the id of the address that was passed in, so mAddressInfo must be
          // set, and initView sets it only in edit mode.
          HttpManager.editAddress(SPUtils.getString("userid"),mAddressInfo.getId()+"",name,phone,area,areaCode,cityCode,address,showlable+"",isSetDefault)
                  .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                      @Override
                      public void onSuccess(String message, CommResultData data) {
                          setResult(RESULT_OK);
                          finish();
                      }
                  });
      }


  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                // A result for request code 4 sets the label text from its "label" extra. A null
                // data intent leaves the label as it is.
                case 4:
                    if (data != null) {
                        String lable = data.getStringExtra("label");
                       tv_choice_lable.setText(lable);
                    }
                    break;
            }
        }
    }
}
