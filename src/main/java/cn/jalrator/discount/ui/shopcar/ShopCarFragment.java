/*
 * Shows a cart grouped by shop with checkboxes at shop and item level, keeps a running total of
 * the checked items, and turns the checked items into an order request. The adapter reports shop
 * toggles, item toggles and quantity changes through three callbacks. Each callback updates the
 * shared mData list, refreshes the adapter, syncs the select-all checkbox through handleAllCheck
 * or noShowAllCheck, and then recomputes the total in handleMoney. Views are bound only in
 * onFirstVisibleToUser, so handleMoney, handleAllCheck, noShowAllCheck and setmData must run after
 * it. The parent page replaces the list through setmData and reads it back through getmData.
 */
package cn.jalrator.discount.ui.shopcar;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopCarAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.GoodCarInfo;
import cn.jalrator.discount.bean.ShopCarInfo;
import cn.jalrator.discount.myinterface.ShopCarChecklistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.shopmall.activity.SureShopMallOrderActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车分页
 */
public class ShopCarFragment extends RecyclerViewFragment {

    /**
     * Select-all checkbox; its checked state is written from isAllChecked by handleAllCheck,
     * noShowAllCheck, setmData and its own click handler.
     */
    private CheckBox cb_ischeck;
    /**
     * Shop groups, each holding a goods list; the adapter is built on this instance, and the shown
     * code only clears and refills it, never reassigns it.
     */
    private List<ShopCarInfo> mData = new ArrayList<>();
    private ShopCarAdapter mAdapter;
    private TextView tv_outofpocket;
    private TextView tv_submit_order;
    private LinearLayout ly_bottom_edit;
    private LinearLayout ly_bottom;
    /**
     * True only when every shop is checked; the select-all click inverts it and applies the new
     * value to every shop and item.
     */
    private boolean isAllChecked = false;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The callback indices are positions in mData: first selects the shop, second the item
        // within that shop's goods list.
        mAdapter = new ShopCarAdapter(mData, R.layout.item_shopcar, new ShopCarChecklistener() {
            @Override
            public void fristcallback(int first,boolean ischeck) {
                Log.e("--first-ischeck-","first:"+first+"+++ischeck:"+ischeck);
                // Checking or unchecking a shop gives each of its items the same state before the
                // shop flag itself is set.
                for (int i=0;i<mData.get(first).getGoodsList().size();i++){
                    mData.get(first).getGoodsList().get(i).setChecked(ischeck);
                }
                mData.get(first).setChecked(ischeck);
                mAdapter.notifyDataSetChanged();
                // Checking one shop completes select-all only if every other shop is already
                // checked, so the shops are rescanned; unchecking always clears select-all.
                if (ischeck) {
                    handleAllCheck();
                }else {
                    noShowAllCheck();
                }
                handleMoney();
            }

            @Override
            public void secondcallback(int first,int second, boolean ischeck) {
                Log.e("-first-second-ischeck-","first:"+first+"---second:"+second+"---ischeck:"+ischeck);
                mData.get(first).getGoodsList().get(second).setChecked(ischeck);
                // The shop counts as checked only if all its items are; e.g. checking item 1 while
                // item 0 is unchecked breaks out with ischecked false, so the shop and select-all
                // stay unchecked.
                boolean ischecked = true;
                if (ischeck){
                    for (int i=0;i<mData.get(first).getGoodsList().size();i++){
                        if (!mData.get(first).getGoodsList().get(i).isChecked()){
                            ischecked = false;
                        break;
                        }
                    }
                    mData.get(first).setChecked(ischecked);
                    if (ischecked){
                        handleAllCheck();
                    }else {
                        noShowAllCheck();
                    }
                }else {
                    // Unchecking any item unchecks its shop and select-all without scanning the
                    // other items.
                    mData.get(first).setChecked(false);
                    noShowAllCheck();
                }
              mAdapter.notifyDataSetChanged();
                handleMoney();
            }



            @Override
            public void numcallback(int first,int second,int num) {
                showDialog("操作中...");
                // The server is sent the change in quantity, not the new count: going from 2 to 5
                // sends 3, and from 5 to 2 sends -3, with the cart row named by its carID as a
                // string.
                HttpManager.updateShopCar(SPUtils.getString("userid"),mData.get(first).getGoodsList().get(second).getCarID()+"",num-mData.get(first).getGoodsList().get(second).getGoodsNum()).subscribe(new ResultDataSubscriber<CommResultData>(ShopCarFragment.this) {
                    @Override
                    public void onSuccess(String desc, CommResultData data) {

                        // The local count is written only in onSuccess, so a failed request leaves
                        // the shown quantity and the total as they were.
                        mData.get(first).getGoodsList().get(second).setGoodsNum(num);
                        mAdapter.notifyDataSetChanged();
                        handleMoney();
                    }
                });
            }
        });
        return mAdapter;
    }

    /**
     * Recomputes the total from scratch as the sum of earnest times goodsNum over every checked
     * item, ignoring shop flags; e.g. checked items at 10.0 x 2 and 5.5 x 1 give 25.5. A positive
     * total enables the submit button; an empty list or no checked items show 0.0 and disable it.
     */
    private void handleMoney() {
        if (mData!=null&&mData.size()!=0) {
            double outofpocket = 0;
            for (int i = 0; i < mData.size(); i++) {
                Log.e(i + "店铺：选中状态--->", "" + mData.get(i).isChecked());
                for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                    Log.e(i + "店铺的第" + j + "个商品：选中状态--->", "" + mData.get(i).getGoodsList().get(j).isChecked());
                    if (mData.get(i).getGoodsList().get(j).isChecked()) {

                        outofpocket = outofpocket + mData.get(i).getGoodsList().get(j).getEarnest()*mData.get(i).getGoodsList().get(j).getGoodsNum();
                    }
                }
                Log.e("------------------", "------------------" + outofpocket);
            }
            if (outofpocket>0) {
                tv_outofpocket.setText(PriceUtils.handlePriceSeven(outofpocket));
                tv_submit_order.setEnabled(true);
            }else {
                tv_outofpocket.setText(PriceUtils.handlePriceSeven(0.0));
                tv_submit_order.setEnabled(false);
            }
        }else {
            tv_outofpocket.setText(PriceUtils.handlePriceSeven(0.0));
            tv_submit_order.setEnabled(false);
        }
    }


    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        // Mode.None for this list's swipe layout; the parent page has its own SwipeRefreshLayout
        // that reloads the cart.
        return SwipeRefreshRecyclerLayout.Mode.None;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        // Views are bound here, on first visibility, so the other methods that touch them depend
        // on this having run.
        tv_outofpocket =bind(R.id.tv_outofpocket);
        cb_ischeck =bind(R.id.cb_ischeck);
        cb_ischeck.setChecked(isAllChecked);
        tv_submit_order =bind(R.id.tv_submit_order);
        ly_bottom_edit =bind(R.id.ly_bottom_edit);
        ly_bottom =bind(R.id.ly_bottom);
        // This page always shows the order bar and never the edit bar.
        ly_bottom_edit.setVisibility(View.GONE);
        ly_bottom.setVisibility(View.VISIBLE);
          cb_ischeck.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Every shop and item gets the inverse of the current isAllChecked before the
                  // flag is flipped; with an empty list only the flag and the checkbox change.
                  for (int i=0;i<mData.size();i++){
                      mData.get(i).setChecked(!isAllChecked);
                      for (int j=0;j<mData.get(i).getGoodsList().size();j++){
                          mData.get(i).getGoodsList().get(j).setChecked(!isAllChecked);
                      }
                  }
                  isAllChecked = !isAllChecked;
                  mAdapter.notifyDataSetChanged();
                  handleMoney();
              }
          });

        tv_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds one object per checked item, with goodsID, specGroupID and goodsNum all
                // as strings, in shop order and then item order; shop flags are not consulted.
                JsonArray  goodsInfo = new JsonArray();
                for (int i=0;i<mData.size();i++) {
                    Log.e(i+"店铺：选中状态--->",""+mData.get(i).isChecked());
                    for (int j=0;j<mData.get(i).getGoodsList().size();j++){
                        Log.e(i+"店铺的第"+j+"个商品：选中状态--->",""+mData.get(i).getGoodsList().get(j).isChecked());
                        if (mData.get(i).getGoodsList().get(j).isChecked()){
                            JsonObject goodInfo = new JsonObject();
                            goodInfo.addProperty("goodsID",""+mData.get(i).getGoodsList().get(j).getGoodsID());
                            goodInfo.addProperty("specGroupID",""+mData.get(i).getGoodsList().get(j).getSpecGroupID());
                            goodInfo.addProperty("goodsNum",""+mData.get(i).getGoodsList().get(j).getGoodsNum());
                            goodsInfo.add(goodInfo);
                        }
                    }
                    Log.e("------------------","------------------");
                }

                // The array is serialized and passed to SureShopMallOrderActivity as the goodsInfo
                // extra; if nothing is checked, a toast is shown instead.
                if (goodsInfo!=null&&goodsInfo.size()!=0) {
                    Log.e("goodsInfo",""+goodsInfo.toString());
                    String listJson=goodsInfo.toString();
                    ActivityUtil.create(ShopCarFragment.this).put("goodsInfo", listJson).go(SureShopMallOrderActivity.class).start();
                }else{
                    showToast("请先选择商品");
                }

            }
        });




        // The parent puts the initial list in the arguments under mData; copying it into the
        // existing list keeps the adapter bound to the same instance.
        if (getArguments() != null) {
            mData.clear();
            mData.addAll((List<ShopCarInfo>) getArguments().getSerializable("mData"));
            mAdapter.notifyDataSetChanged();
        }
        // Runs even without arguments, so the total and the submit button start out consistent
        // with the list.
        handleMoney();
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_vertical_linear_recyclerview_shopcar;
    }

    @Override
    protected void onInvisibleToUser() {

    }

    /**
     * Returns the live list, not a copy, so the caller sees the check and quantity changes made
     * here.
     */
    public List<ShopCarInfo> getmData() {
        return mData;
    }

    /**
     * Resets select-all and replaces the contents in place; cb_ischeck must already be bound. The
     * total is not recomputed here, so it keeps its last value until the next check or quantity
     * change.
     */
    public void setmData(List<ShopCarInfo> mData) {
        isAllChecked = false;
        cb_ischeck.setChecked(isAllChecked);
        this.mData.clear();
        this.mData.addAll(mData);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    //全选时
    public void handleAllCheck(){
        // Scans shop flags only, relying on each shop flag already matching its items, and stops
        // at the first unchecked shop; an empty list counts as all checked.
        boolean isallchecked = true;
        for (int i=0;i<mData.size();i++){
            if (!mData.get(i).isChecked()){
                isallchecked = false;
                Log.e("isallchecked","isallchecked"+i);
                break;
            }
        }
        isAllChecked = isallchecked;
        cb_ischeck.setChecked(isAllChecked);
    }
    //不全选时
    public void noShowAllCheck(){
       isAllChecked = false;
        cb_ischeck.setChecked(isAllChecked);
    }
    //fragment显示时
    @Override
    protected void onVisibleToUser() {
        // Redraws the rows each time the page becomes visible; the null check covers visibility
        // before setAdapter has created the adapter.
        if (mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }




}
