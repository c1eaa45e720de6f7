/*
 * Binds each AddressInfo row of an address list and turns row actions into server calls or
 * navigation. A row shows the name, the phone, the area and site joined together, a label text
 * chosen from a numeric code, and a default-address checkbox. The checkbox calls
 * setDefaultAddress. Delete asks for confirmation first and then calls deleteAddressById. Both
 * requests send the "userid" stored in SPUtils, and on success they call refresh() on the activity
 * kept in mTempContext, so the adapter must be built with an AddressManagerActivity. Edit opens
 * AddOrEditAddressActivity for a result.
 */
package cn.jalrator.discount.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.AddOrEditAddressActivity;
import cn.jalrator.discount.ui.mine.activity.AddressManagerActivity;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.List;

/**
 * 地址管理
 */
public class AddressAdapter extends HFRecyclerAdapter<AddressInfo> {
    /**
     * The constructor's context, cast to AddressManagerActivity after each successful request; any
     * other Context type fails with a ClassCastException at that point.
     */
    private Context mTempContext;

    public AddressAdapter(Context context, List<AddressInfo> data, int layoutId) {
        super(data, layoutId);
        mTempContext = context;
    }

    @Override
    public void onBind(int position, final AddressInfo data, ViewHolder holder) {
        holder.setText(R.id.tv_name, data.getName());
        holder.setText(R.id.tv_phone, data.getPhone());
        // Area name and site are joined with no separator.
        holder.setText(R.id.tv_address, data.getAreaName() + data.getSite());
        // The label code maps 1 to "无", 2 to "家" and 3 to "公司"; any other value, for example 0,
        // shows "异常".
        switch (data.getLabel()) {
            case 1:
                holder.setText(R.id.tv_addresstype, "无");
                break;
            case 2:
                holder.setText(R.id.tv_addresstype, "家");
                break;
            case 3:
                holder.setText(R.id.tv_addresstype, "公司");
                break;
            default:
                holder.setText(R.id.tv_addresstype, "异常");
                break;
        }
        CheckBox ck_is_default = holder.bind(R.id.cb_setdefult);
        // Appending "" compares the value as text whatever type getIsDefault returns, so only a
        // value printing as "1" counts as default; null becomes "null" and is not default.
        if ("1".equals(data.getIsDefault() + "")) {
            ck_is_default.setChecked(true);
            ck_is_default.setText("默认地址");
            ck_is_default.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
        } else {
            ck_is_default.setChecked(false);
            ck_is_default.setText("设为默认");
            ck_is_default.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
        }
        ck_is_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-default row asks the server to make it the default ("1"). For the current
                // default, the click has already unchecked the box, so the box is re-checked and
                // "2" is sent; the shown state only follows the server once refresh rebinds the
                // list.
                if (!"1".equals(data.getIsDefault() + "")) {
                    setDefaultAddress(data.getId() + "", "1");
                } else {
                    ((CheckBox) v).setChecked(true);
                    setDefaultAddress(data.getId() + "", "2");
                }
            }
        });
        holder.bind(R.id.tv_edit_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the address to the edit screen with isAddAddress false and request code
                // 3; the activity hosting the list receives the result.
                ActivityUtil.create(mContext).
                        put("isAddAddress", false).
                        put("mAddressInfo", data).
                        go(AddOrEditAddressActivity.class).
                        startForResult(3);
            }
        });
        holder.bind(R.id.tv_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button deletes; the negative listener is empty.
                DialogUtils.createNoticeDialog(mContext, "提示信息", "确定要删除地址?", true, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddressById(data.getId() + "");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * Shows a progress message and sends the delete request. Only onSuccess is overridden, so
     * nothing in this class reacts to a failed request; on success the whole list is reloaded
     * through refresh().
     */
    private void deleteAddressById(String addressid) {
        showDialog("删除中...");
        HttpManager.deleteAddress(SPUtils.getString("userid"), addressid)
                .subscribe(new ResultDataSubscriber<CommResultData>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        ((AddressManagerActivity) mTempContext).refresh();

                    }

                });
    }

    /**
     * is_default is "1" to make the address the default and "2" when the click came from the
     * current default; success reloads the list the same way a delete does.
     */
    private void setDefaultAddress(String addressid, String is_default) {
        showDialog("设置中...");
        HttpManager.setDefaultAddress(SPUtils.getString("userid"), addressid, is_default)
                .subscribe(new ResultDataSubscriber<CommResultData>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        ((AddressManagerActivity) mTempContext).refresh();
                    }

                });
    }
}
