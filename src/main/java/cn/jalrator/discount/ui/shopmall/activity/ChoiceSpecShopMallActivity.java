/*
 * Shows a bottom-aligned dialog where the user picks one value per specification group and a
 * quantity for one goods item, then hands the choice back to the caller. initView fills the views
 * from a ChoiceSpceResultInfo passed in the extras and wires a ChoiceSpecAdapter whose selection
 * callback checks one value per group and then calls handleCheck. handleCheck rebuilds the spec
 * text and, once every group has a selection, asks the server for that combination's price, image
 * and stock, writing them into the same ChoiceSpceResultInfo. onClick validates spec, stock and,
 * for two buttons, login, then finishes with a result code per button carrying that info.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ChoiceSpecAdapter;
import cn.jalrator.discount.bean.ChoiceSpcePrice;
import cn.jalrator.discount.bean.ChoiceSpceResultInfo;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.ShopMallChoiceSpecOnCheckedListener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.DialogActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.AddSubView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceSpecShopMallActivity extends DialogActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_sure_parter;
    private SimpleDraweeView sdv_goodimage;
    private TextView tv_spcenotice, tv_sure, tv_addcar, tv_gotopre, tv_preword;
    private TextView tv_preprice;
    private AddSubView addview_num;
    /**
     * Goods ID taken from the passed ChoiceSpceResultInfo and sent with the sorted value IDs when
     * a price is requested; it stays null when the activity starts without extras.
     */
    private String goodsID;
    private TextView tv_havenum;
    private RecyclerView sv_choicespec;
    private LinearLayout ly_action;

    //获取定金1.获取规格组合群ID;2.获取商品ID和数量传服务器
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * The adapter is built on the same mData list instance, so check flags changed in onSelected
     * appear after notifyDataSetChanged without handing it new data.
     */
    private ChoiceSpecAdapter mChoiceSpecAdapter;
    //由于传递数据里面有多个数据，因此需要用一个类装一下
    private ChoiceSpceResultInfo mChoiceSpceResultInfo;
    /**
     * Read from the extras; when true, the partner confirm button is shown and the type extra is
     * never read, so the other buttons keep the visibility the layout gives them.
     */
    private boolean isPartner = false;

    @Override
    protected void initView() {
        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        iv_back = bind(R.id.iv_back);
        tv_sure_parter = bind(R.id.tv_sure_parter);
        sdv_goodimage = bind(R.id.sdv_goodimage);
        sv_choicespec = bind(R.id.sv_choicespec);
        tv_preprice = bind(R.id.tv_preprice);
        tv_spcenotice = bind(R.id.tv_spcenotice);
        tv_sure = bind(R.id.tv_sure);
        tv_addcar = bind(R.id.tv_addcar);
        tv_gotopre = bind(R.id.tv_gotopre);
        addview_num = bind(R.id.addview_num);
        tv_preword = bind(R.id.tv_preword);
        tv_havenum = bind(R.id.tv_havenum);
        ly_action = bind(R.id.ly_action);

        // Defaults so the adapter and the result always have objects even with no extras; when
        // extras exist, the result info is replaced by the object deserialized from them.
        mData = new ArrayList<>();
        mChoiceSpceResultInfo = new ChoiceSpceResultInfo();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isPartner = bundle.getBoolean("isPartner", false);
            mChoiceSpceResultInfo = (ChoiceSpceResultInfo) bundle.getSerializable("mChoiceSpceResultInfo");
            goodsID = mChoiceSpceResultInfo.getGoodsID();
            tv_preprice.setText(PriceUtils.handlePriceFour(mChoiceSpceResultInfo.getEarnest()));
            Log.e("--getImgUrl()-2--", "" + mChoiceSpceResultInfo.getImgurl());
            sdv_goodimage.setImageURI(Uri.parse("" + mChoiceSpceResultInfo.getImgurl()));
            // Restores the quantity carried in the passed info, which onClick writes back before
            // each finish.
            addview_num.setNumber(mChoiceSpceResultInfo.getGoodsNum());
            //根据规格群ID，现在去库存；-1是没规格；
            if (-1 == mChoiceSpceResultInfo.getSpecGroupID()) {
                // With no resolved group the total stock of the goods is shown; otherwise the
                // remaining stock of the chosen combination.
                tv_havenum.setVisibility(View.VISIBLE);
                tv_havenum.setText("库存" + mChoiceSpceResultInfo.getAllnum() +"件");
            } else {
                tv_havenum.setVisibility(View.VISIBLE);
                tv_havenum.setText("库存" + mChoiceSpceResultInfo.getHavenum() +"件");
            }

            tv_spcenotice.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
            // Copies the groups into the shared list before the adapter below is built on it.
            mData.clear();
            mData.addAll(mChoiceSpceResultInfo.getmData());
            if (isPartner) {
                tv_sure_parter.setVisibility(View.VISIBLE);
            } else {
                // type picks the button set: CHOICESPCE_TYPE1 shows the ly_action row holding
                // tv_addcar and tv_gotopre, any other value shows only tv_sure.
                int type = bundle.getInt("type");
                if (type == ConstantUtils.CHOICESPCE_TYPE1) {
                    ly_action.setVisibility(View.VISIBLE);
                    tv_sure.setVisibility(View.GONE);
                } else {
                    ly_action.setVisibility(View.GONE);
                    tv_sure.setVisibility(View.VISIBLE);
                }
            }
        }

        //计算规格图片的宽高
        int deviceWidth = DensityUtil.getDeviceWidth(this);
        int dip2px = DensityUtil.dip2px(mContext, 60);
        // Width of each spec image: screen width less 60dp, split into five. Example: a 1080px
        // screen at density 3 makes 60dp = 180px, so (1080 - 180) / 5 = 180px.
        int picWith = (deviceWidth - dip2px) / 5;
        mChoiceSpecAdapter = new ChoiceSpecAdapter(mData, R.layout.item_choicespec, picWith, new ShopMallChoiceSpecOnCheckedListener() {

            @Override
            public void onSelected(int groupPosition, int valuePosition) {
                //重置此ScpeneGroup下的数据
                for (int j = 0; j < mData.get(groupPosition).getSpecValueList().size(); j++) {
                    mData.get(groupPosition).getSpecValueList().get(j).setIschecked(false);
                }
                //选中当前数据
                mData.get(groupPosition).getSpecValueList().get(valuePosition).setIschecked(true);
                mChoiceSpecAdapter.notifyDataSetChanged();
                // Runs after a value has just been checked, so the buffer in handleCheck always
                // has at least one entry and removing its last character is valid.
                handleCheck();
            }
        });
        sv_choicespec.setLayoutManager(new LinearLayoutManager(this));
        sv_choicespec.setAdapter(mChoiceSpecAdapter);

        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_addcar.setOnClickListener(this);
        tv_gotopre.setOnClickListener(this);
        tv_sure_parter.setOnClickListener(this);
    }

    /**
     * Recomputes the spec text from all checked values and, only when every group is answered,
     * fetches that combination from the server. Example: values with IDs 12 and 5 checked in two
     * groups give the text of both names joined by a comma and the key "5,12".
     */
    private void handleCheck() {
        int count = 0;
        StringBuffer mnewbuf = new StringBuffer();//第一步拼接规格
        List<Integer> mTempGroups = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getSpecValueList().size(); j++) {
                if (mData.get(i).getSpecValueList().get(j).ischecked()) {
                    count++;
                    mnewbuf.append(mData.get(i).getSpecValueList().get(j).getSpecValue() + ",");
                    mTempGroups.add(mData.get(i).getSpecValueList().get(j).getId());
                }
            }
        }
        // Removes the comma appended after the last value.
        mnewbuf.deleteCharAt(mnewbuf.length() - 1);
        tv_spcenotice.setText(PriceUtils.handleSpecification(mnewbuf.toString()));
        // Stored even for a partial choice, so the back button returns the same text the user
        // sees.
        mChoiceSpceResultInfo.setSpecification(mnewbuf.toString());
        //重新从服务器获取相关信息(价格信息)
        if (count != mData.size()) {
            return;
        }
        //排列groups
        Collections.sort(mTempGroups);
        Log.e("mTempGroups-->", "" + mTempGroups.toString());
        // List.toString gives "[5, 12]"; cutting the first and last characters leaves "5, 12", and
        // removing spaces below gives "5,12".
        String mGroups = mTempGroups.toString().substring(1, mTempGroups.toString().length() - 1);
        Log.e("mGroups-->", "" + mGroups);
        final String finalGroups = mGroups.replaceAll(" ", "");
        Log.e("finalGroups-->", "" + finalGroups);
        showDialog();
        // An empty partner ID is sent when the extras hold no partnerID.
        String partnerId = "";
        if (null != getIntent().getExtras().getString("partnerID")) {
            partnerId = getIntent().getExtras().getString("partnerID");
        }
        HttpManager.getGoodsPrice("" + goodsID, "" + finalGroups, partnerId).subscribe(new ResultDataSubscriber<ChoiceSpcePrice>(this) {
            @Override
            public void onSuccess(String message, ChoiceSpcePrice choiceSpcePrice) {
                // The returned price, image, group ID and stock replace the values in the result
                // info, so the buttons below check against this combination.
                mChoiceSpceResultInfo.setEarnest(choiceSpcePrice.getSellPrice());
                mChoiceSpceResultInfo.setImgurl(choiceSpcePrice.getImgUrl());
                mChoiceSpceResultInfo.setGroups(finalGroups);
                mChoiceSpceResultInfo.setSpecGroupID(choiceSpcePrice.getSpecGroupID());
                mChoiceSpceResultInfo.setHavenum(choiceSpcePrice.getNum());
                // A new combination resets the quantity stored in the result info to 1.
                mChoiceSpceResultInfo.setGoodsNum(1);

                tv_preprice.setText(PriceUtils.handlePriceFour(choiceSpcePrice.getSellPrice()));
                sdv_goodimage.setImageURI(Uri.parse("" + choiceSpcePrice.getImgUrl()));
                tv_havenum.setText("库存" + choiceSpcePrice.getNum() +"件");
                // A group ID of -1 from the server hides the stock text instead of showing it.
                if (-1 == mChoiceSpceResultInfo.getSpecGroupID()) {
                    tv_havenum.setVisibility(View.INVISIBLE);
                } else {
                    tv_havenum.setVisibility(View.VISIBLE);
                }
                // A sold-out combination sets quantity and maximum to 0; otherwise the quantity
                // restarts at 1 and is capped at the returned stock.
                if (choiceSpcePrice.getNum() == 0) {
                    addview_num.setNumber(0);
                } else {
                    addview_num.setNumber(1);
                }
                addview_num.setMaxNumber(choiceSpcePrice.getNum());
            }
        });
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_choice_spec_shopmall;
    }

    @Override
    protected int exitAnim() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back saves the current quantity and returns the info with code 444 without any
                // checks, so a partial or unresolved choice is returned as well.
                mChoiceSpceResultInfo.setGoodsNum(addview_num.getNumber());
                Intent intent41 = new Intent();
                intent41.putExtra("mChoiceSpceResultInfo", mChoiceSpceResultInfo);
                setResult(444, intent41);
                finish();
                break;
            // tv_addcar (555) and tv_gotopre (666) run the same checks in this order: the group ID
            // must not be -1, the stock must not be 0, the quantity may not exceed the stock, and
            // a user ID must be stored.
            case R.id.tv_addcar:
                //是否可以跳转到下一页
                //先判断规格问题
                if (mChoiceSpceResultInfo.getSpecGroupID() == -1) {
                    showToast("请先选择规格");
                    return;
                }
                if (mChoiceSpceResultInfo.getHavenum() == 0) {
                    showToast("当前规格商品数量已售完！");
                    return;
                }
                if (addview_num.getNumber() > mChoiceSpceResultInfo.getHavenum()) {
                    showToast("库存不足，请减少商品数量！");
                    return;
                }
                // Without a stored userid the login screen is opened and this dialog stays open
                // with no result set.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(ChoiceSpecShopMallActivity.this).go(LoginActivity.class).start();
                    return;
                }
                // The picker's quantity is saved only after every check passes.
                mChoiceSpceResultInfo.setGoodsNum(addview_num.getNumber());
                Intent intent4 = new Intent();
                intent4.putExtra("mChoiceSpceResultInfo", mChoiceSpceResultInfo);
                setResult(555, intent4);
                finish();
                break;
            case R.id.tv_gotopre:
                //是否可以跳转到下一页
                //先判断规格问题
                if (mChoiceSpceResultInfo.getSpecGroupID() == -1) {
                    showToast("请先选择规格");
                    return;
                }
                if (mChoiceSpceResultInfo.getHavenum() == 0) {
                    showToast("当前规格商品数量已售完！");
                    return;
                }
                Log.e("getNumber", "" + addview_num.getNumber());
                Log.e("getHavenum", "" + mChoiceSpceResultInfo.getHavenum());
                if (addview_num.getNumber() > mChoiceSpceResultInfo.getHavenum()) {
                    showToast("库存不足，请减少商品数量！");
                    return;
                }
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(ChoiceSpecShopMallActivity.this).go(LoginActivity.class).start();
                    return;
                }
                mChoiceSpceResultInfo.setGoodsNum(addview_num.getNumber());
                Intent intent3 = new Intent();
                intent3.putExtra("mChoiceSpceResultInfo", mChoiceSpceResultInfo);
                setResult(666, intent3);
                finish();
                break;
            // tv_sure (RESULT_OK) and tv_sure_parter (999) run the same spec and stock checks but
            // skip the login test.
            case R.id.tv_sure:
                //是否可以跳转到下一页
                //先判断规格问题
                if (mChoiceSpceResultInfo.getSpecGroupID() == -1) {
                    showToast("请先选择规格");
                    return;
                }
                if (mChoiceSpceResultInfo.getHavenum() == 0) {
                    showToast("当前规格商品数量已售完！");
                    return;
                }
                if (addview_num.getNumber() > mChoiceSpceResultInfo.getHavenum()) {
                    showToast("库存不足，请减少商品数量！");
                    return;
                }
                mChoiceSpceResultInfo.setGoodsNum(addview_num.getNumber());
                Intent intent1 = new Intent();
                intent1.putExtra("mChoiceSpceResultInfo", mChoiceSpceResultInfo);
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case R.id.tv_sure_parter:
                //是否可以跳转到下一页
                //先判断规格问题
                if (mChoiceSpceResultInfo.getSpecGroupID() == -1) {
                    showToast("请先选择规格");
                    return;
                }
                if (mChoiceSpceResultInfo.getHavenum() == 0) {
                    showToast("当前规格商品数量已售完！");
                    return;
                }
                if (addview_num.getNumber() > mChoiceSpceResultInfo.getHavenum()) {
                    showToast("库存不足，请减少商品数量！");
                    return;
                }
                mChoiceSpceResultInfo.setGoodsNum(addview_num.getNumber());
                Intent intent5 = new Intent();
                intent5.putExtra("mChoiceSpceResultInfo", mChoiceSpceResultInfo);
                setResult(999, intent5);
                finish();
                break;
        }
    }
}
