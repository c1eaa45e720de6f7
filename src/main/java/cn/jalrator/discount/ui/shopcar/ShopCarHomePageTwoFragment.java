/*
 * Shows the logged-in user's shopping cart as a list of stores, each holding goods, with check
 * boxes at the store, item and whole-cart levels, a running total and one bottom button that
 * either checks out or deletes. onFirstVisibleToUser binds the views, wires every listener and
 * loads the cart when a user id is stored. getData refills mData, resets the select-all state and
 * recomputes the total. The adapter callbacks keep the three check levels in step and then call
 * handleMoney. The shared flag MyApplication.isneedrefresh is set on close and after a delete,
 * cleared after a load, and read by onVisibleToUser to decide whether to reload.
 */
package cn.jalrator.discount.ui.shopcar;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopCarAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.GoodCarInfo;
import cn.jalrator.discount.bean.ShopCarInfo;
import cn.jalrator.discount.myinterface.ShopCarChecklistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.shopmall.activity.SureShopMallOrderActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCarHomePageTwoFragment extends BaseLazyFragment {
    private SwipeRefreshRecyclerLayout mSwipeRefreshLayout;
    private ImageView iv_finish1,iv_finish2;
    private ShopCarAdapter mAdapter;
    /**
     * getData refills this list in place with clear and addAll and never reassigns it; the check
     * callbacks and the checkout, delete and total loops all walk it by store index, then goods
     * index.
     */
    private ArrayList<ShopCarInfo> mData = new ArrayList<>();
    private LinearLayout ly_nologin;
    private TextView tv_message, tv_gotologin, tv_payreal, tv_action;

    private TextView tv_outofpocket, tv_submit_order;
    private CheckBox cb_ischeck;
    private LinearLayout ly_bottom;

    /**
     * Mirrors the select-all box; handleAllCheck and noShowAllCheck always set it together with
     * cb_ischeck, because the select-all click reads this flag rather than the box's own state.
     */
    private boolean isAllChecked = false;

    private boolean isShowBackView=false;
    @Override
    protected void onFirstVisibleToUser() {
        tv_payreal = bind(R.id.tv_payreal);
        tv_action = bind(R.id.tv_action);
        ly_nologin = bind(R.id.ly_nologin);
        tv_message = bind(R.id.tv_message);
        tv_gotologin = bind(R.id.tv_gotologin);
        iv_finish1=bind(R.id.iv_finish1);
        iv_finish2=bind(R.id.iv_finish2);

        // With no arguments the flag stays false and both close icons are hidden.
        if (getArguments()!=null){
            isShowBackView=getArguments().getBoolean("isShowBackView",false);
        }

        if (isShowBackView){
            iv_finish1.setVisibility(View.VISIBLE);
            iv_finish2.setVisibility(View.VISIBLE);
        }else {
            iv_finish1.setVisibility(View.GONE);
            iv_finish2.setVisibility(View.GONE);
        }


        mSwipeRefreshLayout = bind(R.id.mSwipeRefreshLayout);
        tv_action.setText("编辑");

        //底部栏
        tv_outofpocket = bind(R.id.tv_outofpocket);
        cb_ischeck = bind(R.id.cb_ischeck);
        cb_ischeck.setChecked(isAllChecked);
        tv_submit_order = bind(R.id.tv_submit_order);
        ly_bottom = bind(R.id.ly_bottom);
        ly_bottom.setVisibility(View.VISIBLE);
        tv_submit_order.setText("结算");

        // Both close icons set the refresh flag before finishing the host activity;
        // onVisibleToUser reloads whenever that flag is set.
        iv_finish2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.isneedrefresh=true;
                getActivity().finish();
            }
        });
        iv_finish1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.isneedrefresh=true;
                getActivity().finish();
            }
        });
        //全选
        cb_ischeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every store and every item is set to the negation of isAllChecked, and then the
                // flag flips; starting from false, one click checks everything and leaves the flag
                // true.
                for (int first = 0; first < mData.size(); first++) {
                    mData.get(first).setChecked(!isAllChecked);
                    for (int second = 0; second < mData.get(first).getGoodsList().size(); second++) {
                        mData.get(first).getGoodsList().get(second).setChecked(!isAllChecked);
                    }
                }
                isAllChecked=!isAllChecked;
                mAdapter.notifyDataSetChanged();
                handleMoney();

            }
        });
        //结算
        tv_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text acts as the mode: changDataShow switches it between "删除" in edit
                // mode and "结算" otherwise, and any other text does nothing.
                String tvorder = tv_submit_order.getText().toString();
                if ("删除".equals(tvorder)) {
                    gotoDelete();
                }
                if ("结算".equals(tvorder)) {
                    gotoBuy();
                }
            }
        });
        mAdapter = new ShopCarAdapter(mData, R.layout.item_shopcar, new ShopCarChecklistener() {
            @Override
            public void fristcallback(final int first, boolean ischeck) {
                Log.e("--first-ischeck-", "first:" + first + "+++ischeck:" + ischeck);
                for (int i = 0; i < mData.get(first).getGoodsList().size(); i++) {
                    mData.get(first).getGoodsList().get(i).setChecked(ischeck);
                }

                mData.get(first).setChecked(ischeck);
                mAdapter.notifyDataSetChanged();

                //主动去调用检查是否全部选
                if (ischeck) {
                    handleAllCheck();
                } else {
                    noShowAllCheck();
                }

                handleMoney();
            }

            @Override
            public void secondcallback(final int first, final int second, boolean ischeck) {
                Log.e("-first-second-ischeck-", "first:" + first + "---second:" + second + "---ischeck:" + ischeck);
                mData.get(first).getGoodsList().get(second).setChecked(ischeck);
                // This becomes true only if the loop ends without meeting an unchecked item; a
                // store with an empty goods list leaves it false.
                boolean isallchecked = false;

                //给门店打钩
                if (ischeck) {
                    for (int i = 0; i < mData.get(first).getGoodsList().size(); i++) {
                        if (!mData.get(first).getGoodsList().get(i).isChecked()) {
                            isallchecked = false;
                            break;
                        }
                        isallchecked = true;
                    }
                    mData.get(first).setChecked(isallchecked);
                    if (isallchecked) {//门店打勾了，这里主动去调用检查是否全部选
                        handleAllCheck();
                    } else {
                        noShowAllCheck();
                    }
                } else {
                    // Unchecking one item always unchecks its store and the select-all box, so no
                    // scan is needed.
                    mData.get(first).setChecked(false);
                    noShowAllCheck();
                }


                mAdapter.notifyDataSetChanged();
                handleMoney();
            }

            @Override
            public void numcallback(final int first, final int second, final int number) {
                // The local count changes only in onSuccess. For example, going from 2 to 5 sends
                // 3, and on success goodsNum becomes 5 and the total is recomputed; on failure the
                // shown count stays at 2.
                showDialog("操作中...");

                // 提交的是新数量与当前数量的差值
                HttpManager.updateShopCar(SPUtils.getString("userid"), mData.get(first).getGoodsList().get(second).getCarID() + "", number - mData.get(first).getGoodsList().get(second).getGoodsNum())
                        .subscribe(new ResultDataSubscriber<CommResultData>(ShopCarHomePageTwoFragment.this) {
                            @Override
                            public void onSuccess(String message, CommResultData data) {
                                mData.get(first).getGoodsList().get(second).setGoodsNum(number);
                                mAdapter.notifyDataSetChanged();

                                handleMoney();
                            }

                        });
            }

        });
        // Pull-down refresh works from the top only; each pull calls getData, whose success and
        // error paths both stop the spinner.
        mSwipeRefreshLayout.setMode(SwipeRefreshRecyclerLayout.Mode.Top);
        mSwipeRefreshLayout.setAdapter(mAdapter);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changDataShow();
            }
        });
        tv_gotologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(ShopCarHomePageTwoFragment.this)
                        .go(LoginActivity.class).start();
            }
        });
        // A tap on the empty panel reloads only when the login link is hidden, that is, when the
        // user is logged in but the cart is empty; while logged out, this tap does nothing.
        ly_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_gotologin.getVisibility() == View.GONE) {//这时候就是没数据的情况
                    showDialog();
                    getData();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Without a stored user id, the login prompt is shown and no request is made.
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            ly_nologin.setVisibility(View.VISIBLE);
            tv_message.setText("购物车还空空如也~\n登录后将同步购物车中的产品");
            tv_gotologin.setVisibility(View.VISIBLE);
        } else {
            ly_nologin.setVisibility(View.GONE);
            showDialog();
            getData();
        }
    }

    /**
     * 确认后删除选中的商品
     */
    private void gotoDelete() {
        // Only the confirm button goes on to deleteGoods; the cancel handler is empty, so the
        // selection is kept.
        DialogUtils.createNoticeDialog(context, "温馨提示", "您确定要删除该商品吗?",
                false, "确定", "取消", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGoods();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * 删除商品
     */
    public void deleteGoods() {
        // Collects the carID of each checked item, each followed by a comma. For example, carIDs
        // 12 and 40 give "12,40,", and the trailing comma is then dropped to give "12,40".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            Log.e(i + "店铺：选中状态--->", "" + mData.get(i).isChecked());
            for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                Log.e(i + "店铺的第" + j + "个商品：选中状态--->", "" + mData.get(i).getGoodsList().get(j).isChecked());
                if (mData.get(i).getGoodsList().get(j).isChecked()) {
                    stringBuffer.append(mData.get(i).getGoodsList().get(j).getCarID() + "");
                    stringBuffer.append(",");
                }
            }
            Log.e("------------------", "------------------");
        }

        // With nothing checked, the buffer is empty, so the user gets a toast and no request is
        // sent.
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            showToast("请先选择要删除的商品");
            return;
        } else {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            String carids = stringBuffer.toString();
            Log.e("carids--->", "" + carids);
            deleteCarGood(carids);
        }


    }

    /**
     * 执行删除
     */
    public void deleteCarGood(final String carids) {
        // Nothing is removed locally; after the server confirms, the whole list is reloaded, which
        // also clears the select-all box and recomputes the total.
        showDialog("删除中...");
        HttpManager.deleteShopCar(SPUtils.getString("userid"), carids)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData data) {


                        MyApplication.isneedrefresh = true;
                        getData();
                    }


                });
    }

    /**
     * 去支付
     */
    private void gotoBuy() {
        // Each checked item becomes one object with goodsID, specGroupID, goodsNum and partnerID,
        // each stored as a string.
        JsonArray goodsInfo = new JsonArray();
        for (int i = 0; i < mData.size(); i++) {
            Log.e(i + "店铺：选中状态--->", "" + mData.get(i).isChecked());
            for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                Log.e(i + "店铺的第" + j + "个商品：选中状态--->", "" + mData.get(i).getGoodsList().get(j).isChecked());
                if (mData.get(i).getGoodsList().get(j).isChecked()) {

                    JsonObject object = new JsonObject();
                    object.addProperty("goodsID", mData.get(i).getGoodsList().get(j).getGoodsID() + "");
                    object.addProperty("specGroupID", mData.get(i).getGoodsList().get(j).getSpecGroupID() + "");

                    object.addProperty("goodsNum", mData.get(i).getGoodsList().get(j).getGoodsNum() + "");
                    object.addProperty("partnerID", mData.get(i).getGoodsList().get(j).getPartnerID() + "");
                    goodsInfo.add(object);
                }
            }
        }


        // The array is created above and never null, so an empty array here means no item is
        // checked.
        if (goodsInfo == null || goodsInfo.size() == 0) {
            showToast("请先选择商品");
        } else {
            Log.e("goodsInfo", "" + goodsInfo.toString());
            String good = goodsInfo.toString();

            // The serialized array is handed to the order-confirmation screen under the key
            // "goodsInfo".
            ActivityUtil.create(this).put("goodsInfo", good).go(SureShopMallOrderActivity.class).start();
        }
    }

    /**
     * 计算金额
     */
    private void handleMoney() {


        // An empty cart shows zero and disables the bottom button, so neither checkout nor delete
        // can start.
        if (mData == null || mData.size() == 0) {
            tv_outofpocket.setText(PriceUtils.handlePriceSeven(0));
            tv_submit_order.setEnabled(false);
            return;
        }
        double money = 0;
        for (int i = 0; i < mData.size(); i++) {
            Log.e(i + "店铺：选中状态--->", "" + mData.get(i).isChecked());
            for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                Log.e(i + "店铺的第" + j + "个商品：选中状态--->", "" + mData.get(i).getGoodsList().get(j).isChecked());
                if (mData.get(i).getGoodsList().get(j).isChecked()) {
                    // The total is the sum of earnest times goodsNum over checked items. For
                    // example, 9.5×2 plus 3×1 gives 22.0.
                    money += mData.get(i).getGoodsList().get(j).getEarnest() * mData.get(i).getGoodsList().get(j).getGoodsNum();

                }
            }
            Log.e("------------------", "------------------" + money);
        }
        // The button is enabled only for a positive total; because the same button serves delete
        // mode, deleting also needs a checked item with a positive total.
        if (money > 0) {
            tv_outofpocket.setText(PriceUtils.handlePriceSeven(money));
            tv_submit_order.setEnabled(true);
        } else {
            tv_outofpocket.setText(PriceUtils.handlePriceSeven(0));
            tv_submit_order.setEnabled(false);
        }
    }

    /**
     * 主动去检查是不是该打勾了
     */
    public void handleAllCheck() {
        // Becomes true only when every store is checked; an empty mData leaves it false.
        boolean isallchecked = false;
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isChecked()) {
                Log.e("isallchecked", "isallchecked" + i);
                isallchecked = false;
                break;
            }
            isallchecked = true;
        }
        isAllChecked = isallchecked;
        cb_ischeck.setChecked(isallchecked);
    }

    /**
     * 不做检查 直接取消全部打钩
     */
    public void noShowAllCheck() {
        // Used after any uncheck and after each reload, where a scan could only give false or is
        // not wanted.
        isAllChecked = false;
        cb_ischeck.setChecked(isAllChecked);
    }

    /**
     * 获取购物车列表
     */
    private void getData() {
        // Always asks for the list of the stored user id; callers check for a logged-in user
        // before calling.
        HttpManager.getShopCarLsit(SPUtils.getString("userid"))
                .subscribe(new ResultDataSubscriber<List<ShopCarInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ShopCarInfo> data) {
                        // Clearing the flag stops onVisibleToUser from reloading again until
                        // something sets it.
                        MyApplication.isneedrefresh = false;
                        // An empty or null result shows the empty-cart panel and hides the login
                        // link, which is the state the ly_nologin tap handler checks for.
                        if (data == null || data.size() == 0) {//没商品数据的情况
                            ly_nologin.setVisibility(View.VISIBLE);
                            tv_message.setText("购物车还没有商品\n快去挑选吧~");
                            tv_gotologin.setVisibility(View.GONE);
                        } else {
                            ly_nologin.setVisibility(View.GONE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The list is replaced, not merged, so selections made before the reload
                        // are dropped, apart from any check state the server data itself carries.
                        mData.clear();
                        if (data != null) {
                            mData.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                        noShowAllCheck();
                        handleMoney();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // On failure only the spinner stops; the list, the selections and the
                        // total are left as they were.
                        super.onError(code, message);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                });
    }

    /**
     * 改变编辑和完成 状态的视图
     */
    private void changDataShow() {
        // Reads the current label to decide the direction. Edit mode hides the total and its label
        // and relabels the button "删除"; leaving edit mode restores them. The check states carry
        // across both modes.
        String actionT = tv_action.getText().toString();
        if ("编辑".equals(actionT)) {
            tv_action.setText("完成");
            tv_submit_order.setText("删除");

            tv_payreal.setVisibility(View.INVISIBLE);
            tv_outofpocket.setVisibility(View.INVISIBLE);
        } else {
            tv_action.setText("编辑");
            tv_submit_order.setText("结算");

            tv_payreal.setVisibility(View.VISIBLE);
            tv_outofpocket.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onInvisibleToUser() {

    }

    /**
     * Each time the fragment becomes visible, the login and empty-cart panels are set again from
     * the stored user id and the current mData, but the server is asked again only when the
     * refresh flag is set.
     */
    @Override
    protected void onVisibleToUser() {
        //如果需要重新刷新
        //先判断是否登录，而是需要赋值数据，重新加载数据，那么就需要重新执行以下
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            ly_nologin.setVisibility(View.VISIBLE);
            tv_message.setText("购物车还空空如也~\n登录后将同步购物车中的产品");
            tv_gotologin.setVisibility(View.VISIBLE);
        } else {
            // mData is created at declaration and never reassigned, so only the size test decides
            // this branch.
            if (mData == null || mData.size() == 0) {//没商品数据的情况
                ly_nologin.setVisibility(View.VISIBLE);
                tv_message.setText("购物车还没有商品\n快去挑选吧~");
                tv_gotologin.setVisibility(View.GONE);
            } else {
                ly_nologin.setVisibility(View.GONE);
            }


            if (MyApplication.isneedrefresh) {
                showDialog();
                getData();
            }
        }
    }

    @Override
    public int getContentViewLayoutID() {
        // This is the layout whose ids the bind calls in onFirstVisibleToUser look up.
        return R.layout.fm_shopcar_two;
    }
}
