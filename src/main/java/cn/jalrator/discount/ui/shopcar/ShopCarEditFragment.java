/*
 * Shows a shopping cart in edit mode, where shops (ShopCarInfo) each hold goods (GoodCarInfo) and
 * the user checks items to delete them. Adapter callbacks keep shop and goods check flags in step
 * and update the bottom select-all checkbox. handleMoney enables the delete button only while the
 * checked goods add up to more than zero. Deleting asks for confirmation, sends the comma-joined
 * car IDs to the server, then reloads the list from the server. onFirstVisibleToUser must run
 * before setmData, because setmData uses the bound views without null checks.
 */
package cn.jalrator.discount.ui.shopcar;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCarEditFragment extends RecyclerViewFragment {

    /**
     * The list is only ever cleared and refilled, never reassigned, so the list object handed to
     * the adapter in setAdapter stays the one being changed.
     */
    private List<ShopCarInfo> mData = new ArrayList<>();
    private ShopCarAdapter mAdapter;
    private CheckBox cb_ischeck_delete;
    private TextView tv_edit_delete;
    private LinearLayout ly_bottom_edit, ly_bottom;
    /**
     * Mirrors the bottom select-all checkbox, and its click handler reads it to choose the new
     * state for every item.
     */
    private boolean isAllChecked = false;
    /**
     * Set true after a successful delete and otherwise only read or written through the getter and
     * setter.
     */
    private boolean isNeedRefreshData = false;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new ShopCarAdapter(mData, R.layout.item_shopcar, new ShopCarChecklistener() {
            @Override
            public void fristcallback(int position, boolean ischeck) {
                Log.e("--first-ischeck-", "first:" + position + "+++ischeck:" + ischeck);
                // Checking or unchecking a shop pushes the same state down to every good in that
                // shop before setting the shop itself.
                for (int i = 0; i < mData.get(position).getGoodsList().size(); i++) {
                    mData.get(position).getGoodsList().get(i).setChecked(ischeck);
                }
                mData.get(position).setChecked(ischeck);
                mAdapter.notifyDataSetChanged();
                // Checking a shop may complete the whole selection, so every shop is rescanned;
                // unchecking any shop means not everything is checked.
                if (ischeck) {//一级全选，判断是否全选
                    handleAllCheck();
                } else {
                    noShowAllCheck();
                }
                handleMoney();
            }

            @Override
            public void secondcallback(int position, int positionson, boolean ischeck) {
                Log.e("-first-second-ischeck-", "first:" + position + "---second:" + positionson + "---ischeck:" + ischeck);
                mData.get(position).getGoodsList().get(positionson).setChecked(ischeck);
                //判断二级全选
                if (ischeck) {
                    boolean isSecondAllcheck = true;
                    for (int i = 0; i < mData.get(position).getGoodsList().size(); i++) {
                        if (!mData.get(position).getGoodsList().get(i).isChecked()) {
                            isSecondAllcheck = false;
                            break;
                        }
                    }
                    mData.get(position).setChecked(isSecondAllcheck);
                    //判断一级全选
                    if (isSecondAllcheck) {
                        handleAllCheck();
                    } else {
                        noShowAllCheck();
                    }
                } else {
                    // Unchecking a single good always unchecks its shop and the select-all box,
                    // with no scan needed.
                    mData.get(position).setChecked(false);
                    noShowAllCheck();
                }
                // Notified after both levels of flags are set, so shop rows and goods rows redraw
                // together.
                mAdapter.notifyDataSetChanged();
                handleMoney();
            }

            @Override
            public void numcallback(int a, int b, int num) {

            }
        });
        return mAdapter;
    }

    /**
     * Scans only the shop flags and relies on the callbacks having kept them in step with the
     * goods; an empty list leaves the result true.
     */
    public void handleAllCheck() {
        boolean isallchecked = true;
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isChecked()) {
                isallchecked = false;
                Log.e("isallchecked", "isallchecked" + i);
                break;
            }
        }
        isAllChecked = isallchecked;
        cb_ischeck_delete.setChecked(isAllChecked);
    }

    public void noShowAllCheck() {
        isAllChecked = false;
        cb_ischeck_delete.setChecked(isAllChecked);
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.None;
    }

    /**
     * The total is used only to enable or disable delete, e.g. one checked good with earnest 0.5
     * and count 2 gives 1.0 and enables it, while goods with earnest 0 add nothing.
     */
    private void handleMoney() {
        double money = 0;
        if (mData != null && mData.size() != 0) {
            for (int i = 0; i < mData.size(); i++) {
                Log.e(i + "店铺：选中状态--->", mData.get(i).isChecked() + "");
                for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                    GoodCarInfo good = mData.get(i).getGoodsList().get(j);
                    Log.e(i + "店铺的第" + j + "个商品：选中状态--->", good.isChecked() + "");
                    if (good.isChecked()) {
                        money += good.getEarnest() * good.getGoodsNum();
                    }
                }
                Log.e("------------------", "------------------" + money);
            }
            if (money > 0) {
                tv_edit_delete.setEnabled(true);
            } else {
                tv_edit_delete.setEnabled(false);
            }
        } else {
            tv_edit_delete.setEnabled(false);
        }

    }

    @Override
    protected void onFirstVisibleToUser() {
        // Views are bound here, so the other methods that touch them work only after this has run;
        // the edit bottom bar is shown and the normal one hidden.
        setEmptyViewMessage("暂无商品信息");
        cb_ischeck_delete = (CheckBox) bind(R.id.cb_ischeck_delete);
        cb_ischeck_delete.setChecked(isAllChecked);
        tv_edit_delete = (TextView) bind(R.id.tv_edit_delete);
        ly_bottom_edit = (LinearLayout) bind(R.id.ly_bottom_edit);
        ly_bottom = (LinearLayout) bind(R.id.ly_bottom);
        cb_ischeck_delete = (CheckBox) bind(R.id.cb_ischeck_delete);
        ly_bottom_edit.setVisibility(View.VISIBLE);
        ly_bottom.setVisibility(View.GONE);
        // Every shop and good is set to the opposite of isAllChecked, and only then is the flag
        // flipped, so the flag and the items end up matching.
        cb_ischeck_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setChecked(!isAllChecked);
                    for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                        mData.get(i).getGoodsList().get(j).setChecked(!isAllChecked);
                    }
                }
                isAllChecked = !isAllChecked;
                mAdapter.notifyDataSetChanged();
                handleMoney();
            }
        });
        tv_edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button leads to deleteGoods; the cancel listener does nothing,
                // so the dialog just closes.
                DialogUtils.createNoticeDialog(context, "温馨提示", "您确定要删除该商品吗?",
                        false, "确定", "取消", new DialogInterface.OnClickListener() {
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
        });
        // The "mData" argument is cast to List<ShopCarInfo> without a check, so it must have been
        // stored as a Serializable list of that type.
        if (getArguments() != null) {
            mData.clear();
            mData.addAll((List<ShopCarInfo>) getArguments().getSerializable("mData"));
            mAdapter.notifyDataSetChanged();
        }
        // Runs even when there are no arguments, so the delete button starts disabled for an empty
        // cart.
        handleMoney();
    }

    /**
     * Each checked good's car ID is followed by a comma and the final comma is cut off, e.g. IDs
     * 12 and 15 give "12,15," and then "12,15"; with nothing checked the buffer is empty and only
     * a toast is shown.
     */
    public void deleteGoods() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            Log.e(i + "店铺：选中状态--->", mData.get(i).isChecked() + "");
            for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                GoodCarInfo good = mData.get(i).getGoodsList().get(j);
                Log.e(i + "店铺的第" + j + "个商品：选中状态--->", good.isChecked() + "");
                if (good.isChecked()) {
                    sb.append(good.getCarID() + "");
                    sb.append(",");
                }
            }
            Log.e("------------------", "------------------");
        }
        if (TextUtils.isEmpty(sb.toString())) {
            showToast("请先选择要删除的商品");
        } else {
            String carids = sb.deleteCharAt(sb.length() - 1).toString();
            Log.e("carids--->", carids + "");
            deleteCarGood(carids);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_vertical_linear_recyclerview_shopcar;
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    public boolean isNeedRefreshData() {
        return isNeedRefreshData;
    }

    public void setNeedRefreshData(boolean needRefreshData) {
        isNeedRefreshData = needRefreshData;
    }

    public List<ShopCarInfo> getmData() {
        return mData;
    }

    public void setmData(List<ShopCarInfo> mData) {
        // Copying into temp first means a caller that passes this same list back (for example from
        // getmData) does not lose its contents when clear runs.
        List<ShopCarInfo> temp = new ArrayList<>();
        temp.addAll(mData);
        this.mData.clear();
        this.mData.addAll(temp);
        // All check flags are reset on the passed-in objects themselves, because addAll copies
        // references and not the objects.
        for (int i = 0; i < this.mData.size(); i++) {
            this.mData.get(i).setChecked(false);
            for (int j = 0; j < this.mData.get(i).getGoodsList().size(); j++) {
                this.mData.get(i).getGoodsList().get(j).setChecked(false);
            }
        }
        // The adapter may not exist yet, but the checkbox and the delete button below are used
        // directly and must already be bound.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        isAllChecked = false;
        cb_ischeck_delete.setChecked(isAllChecked);
        tv_edit_delete.setEnabled(false);
    }

    public void deleteCarGood(String carids) {
        showDialog("删除中...");
        // The user ID is read from SPUtils; failures are left to ResultDataSubscriber's own
        // handling, so the flag is not set and no reload happens.
        HttpManager.deleteShopCar(SPUtils.getString("userid"), carids)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData data) {
                        // The flag is set before the reload so that callers can see a delete
                        // happened, even while the refresh is still in progress.
                        isNeedRefreshData = true;
                        getData();
                    }
                });

    }

    private void getData() {
        showDialog("刷新中...");
        // The list is replaced with what the server returns, the global
        // MyApplication.isneedrefresh is cleared, and the select-all state is reset.
        HttpManager.getShopCarLsit(SPUtils.getString("userid"))
                .subscribe(new ResultDataSubscriber<List<ShopCarInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ShopCarInfo> data) {
                        MyApplication.isneedrefresh = false;
                        mData.clear();
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        isAllChecked = false;
                        cb_ischeck_delete.setChecked(isAllChecked);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // Only passes the error on to the base subscriber.
                        super.onError(code, message);
                    }
                });
    }
}
