/*
 * A dialog docked at the bottom of the screen where the user picks one value per spec group of a
 * presale product, sees the price for that combination and returns the choice to the caller. The
 * caller's extras supply the shop, goods, image, deposit price, payment flag and the spec list
 * mData. ShoppingSelectView reports each pick to saveChoiceSpec, which records it and marks the
 * checked flags in mData. Once enough groups are picked, it looks up the price and stock of that
 * combination. A successful lookup fills specGroupID and the order fields that the confirm button
 * packs into two JSON strings; both confirm and back also return mData.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ChoiceSpcePrice;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.SpecValueListBean;
import cn.jalrator.discount.myinterface.OnSelectedListener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.ShoppingSelectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.DialogActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.view.AddSubView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择规格
 */
public class ChoiceSpecActivity extends DialogActivity {

    private SimpleDraweeView sdv_goodimage;
    private ShoppingSelectView sv_choicespec;
    private TextView tv_preprice;
    private TextView tv_spcenotice;
    private TextView tv_sure;
    private AddSubView addview_num;
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * Holds one value per group key reported by the select view; picking again in the same group
     * replaces the earlier value, so the map never holds two values for one group.
     */
    private HashMap<String, SpecValueListBean> checkedSpce = new HashMap<>();
    private String specGroupID;
    private String goodsID;
    private String shopID;
    /**
     * Holds the latest successful price lookup; getNum is read as the stock that caps the chosen
     * quantity.
     */
    private ChoiceSpcePrice choiceTempSpcePrice;
    private ImageView iv_back;
    /**
     * Starts as the caller's deposit price and is replaced by the looked-up sellPrice; it is sent
     * as goodsPrice.
     */
    private String earnest;
    /**
     * Comma-joined picked values ordered by id, e.g. "Red,XL".
     */
    private String specification;
    private String imgurl;
    private TextView tv_preword;
    /**
     * Comma-joined picked ids ordered by id, e.g. "5,12"; the same string is sent to the price
     * lookup.
     */
    private String groups;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_choice_spec;
    }


    @Override
    protected void initView() {



        Log.e("----------fsfsd-----", "---------------");

            // Moves the dialog window to the bottom of the screen.
            getWindow().setGravity(Gravity.BOTTOM);


        iv_back = bind(R.id.iv_back);
        sdv_goodimage = bind(R.id.sdv_goodimage);
        sv_choicespec = bind(R.id.sv_choicespec);
        tv_preprice = bind(R.id.tv_preprice);
        tv_spcenotice = bind(R.id.tv_spcenotice);
        tv_sure = bind(R.id.tv_sure);
        addview_num = bind(R.id.addview_num);
        tv_preword = bind(R.id.tv_preword);
        mData=new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            shopID = extras.getString("shopID");
            goodsID = extras.getString("goodsID");
            imgurl = extras.getString("imgurl");
            earnest = extras.getString("earnest");
            // Only payment 1 relabels the price; any other value keeps the layout's own label.
            if (1==extras.getInt("payment")){
                tv_preword.setText("预售价");
            }
            // The list read here is the one the select view shows and the one returned to the
            // caller, so checked flags set in saveChoiceSpec reach the caller; with no extras it
            // stays the empty list from above.
            mData = (ArrayList<ChoiceSpecInfo>) extras.getSerializable("mData");
            tv_preprice.setText("¥"+earnest);
            // String concatenation turns a missing image url into the text "null" before parsing.
            sdv_goodimage.setImageURI(Uri.parse(""+imgurl));
        }


        // Gives the stock check on confirm an object before any lookup has returned.
        choiceTempSpcePrice=new ChoiceSpcePrice();



        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回时带着规格信息返回
                Intent intent = new Intent();
                // No goodsInfo is put here, so the caller reads null for it and drops any choice
                // it had stored earlier.
                intent.putExtra("mData",mData);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        sv_choicespec.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(String key, SpecValueListBean checkedBean) {
                //选择一个规格时的操作（用记录的值跟回调的值判断，有相同的key则覆盖）
                saveChoiceSpec(key, checkedBean);

            }
        });
        //设置规格列表数据源
        sv_choicespec.setData(this.mData);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // specGroupID is set only by a successful price lookup for the current choice,
                // which runs once at least two groups have a value, or one for a single-group product.
                if (TextUtils.isEmpty(specGroupID)){
                    showToast("请先选择规格");
                    return;
                }
                // Example: a quantity of 3 against a stock of 2 from the last lookup is refused.
                if (addview_num.getNumber() > choiceTempSpcePrice.getNum()) {
                    showToast("库存不足，请减少商品数量！");
                    return;
                }
                // goodsInfo is a one-element array of goodsID, specGroupID and goodsNum, all
                // written as strings.
                JsonArray array=new JsonArray();
                JsonObject object=new JsonObject();
                object.addProperty("goodsID",""+goodsID);
                object.addProperty("specGroupID",""+specGroupID);
                object.addProperty("goodsNum",""+addview_num.getNumber());
                array.add(object);
                Log.e("goodsInfo",""+array.toString());

                // ordergoodsInfo carries the fields the order screen needs: shop, id list, price
                // and the picked value text.
                JsonArray orderArray=new JsonArray();
                JsonObject orderObject=new JsonObject();
                orderObject.addProperty("goodsID",""+goodsID);
                orderObject.addProperty("shopID",""+shopID);
                orderObject.addProperty("groups",""+groups);
                orderObject.addProperty("goodsPrice",""+earnest);
                orderObject.addProperty("specification",""+specification);
                orderObject.addProperty("goodsNum",""+addview_num.getNumber());
                orderArray.add(orderObject);
                Log.e("ordergoodsInfo",""+orderArray.toString());
                Intent intent = new Intent();
                // Returns the "已选：" line shown in the dialog as plain text for the caller to
                // display.
                intent.putExtra("specificationWord", ""+tv_spcenotice.getText().toString());
                intent.putExtra("goodsInfo", array.toString());
                intent.putExtra("ordergoodsInfo",orderArray.toString());
                intent.putExtra("mData",mData);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

    }

    /**
     * Records a pick, rebuilds the id string and value texts, and syncs the checked flags into
     * mData. For a single-group product, or once two or more groups are picked, it then requests
     * the price; specGroupID is cleared first, so a stale group id never outlives a new pick.
     */
    private void saveChoiceSpec(String key, SpecValueListBean checkedBean) {
        //添加当前参数

        checkedSpce.put(key, checkedBean);
        specGroupID = null;

        // Sorting by id makes the strings independent of pick order: picking id 12 and then id 5
        // still yields "5,12".
        List<Map.Entry<String, SpecValueListBean>> specs = new ArrayList<>(checkedSpce.entrySet());
        //对已保存的参数根据value中的id进行排序

        Collections.sort(specs, new Comparator<Map.Entry<String, SpecValueListBean>>() {
            @Override
            public int compare(Map.Entry<String, SpecValueListBean> o1, Map.Entry<String, SpecValueListBean> o2) {
                return o1.getValue().getId() - o2.getValue().getId();
            }
        });
        StringBuffer mTempSpecification = new StringBuffer();
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer mTempGroups = new StringBuffer();
        for (int i = 0; i < specs.size(); i++) {

            mTempSpecification.append(specs.get(i).getValue().getSpecValue()+",");

            // Values are quoted and joined with no separator, e.g. "Red""XL".
            stringBuffer.append("\"" + specs.get(i).getValue().getSpecValue() + "\"");
            mTempGroups.append(specs.get(i).getValue().getId()+",");

        }

        // Removes the trailing comma; the map always holds at least the entry just put, so neither
        // buffer is empty here.
        mTempGroups.deleteCharAt(mTempGroups.length()-1);
        mTempSpecification.deleteCharAt(mTempSpecification.length()-1);

        tv_spcenotice.setText("已选：" + stringBuffer.toString());
        //更新选择状态
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getSpecValueList().size(); j++) {
                mData.get(i).getSpecValueList().get(j).setIschecked(false);
            }
        }
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getSpecValueList().size(); j++) {
                for (SpecValueListBean entry : checkedSpce.values()) {
                    if (entry.getId()==mData.get(i).getSpecValueList().get(j).getId()){
                        mData.get(i).getSpecValueList().get(j).setIschecked(true);
                    }
                }
            }
        }
        //多规格商品只选了一个规格时不获取价格

        if (specs.size() == 1 && mData.size() > 1) {
            return;
        }
        showDialog();
        // The id list goes as the second argument; the third is passed as an empty string.
        HttpManager.getGoodsPrice(""+goodsID, "" + mTempGroups.toString(), "")
                .subscribe(new ResultDataSubscriber<ChoiceSpcePrice>(this) {
                    @Override
                    public void onSuccess(String message, final ChoiceSpcePrice bean) {

                        // All state changes only on success. A failed lookup leaves specGroupID
                        // empty, so confirm refuses until a lookup succeeds.
                        choiceTempSpcePrice = bean;
                        specification = ""+mTempSpecification.toString();
                        imgurl = ""+bean.getImgUrl();
                        earnest = ""+bean.getSellPrice();
                        specGroupID=""+bean.getSpecGroupID();
                        groups=""+mTempGroups.toString();
                        tv_preprice.setText("¥"+earnest);
                        sdv_goodimage.setImageURI(Uri.parse(""+imgurl));

                    }
                });

    }

    /**
     * Returns 0 as the exit animation value.
     */
    @Override
    protected int exitAnim() {
        return 0;
    }
}
