/*
 * Shows the user's delivery addresses in a pull-to-refresh list and also serves as a picker:
 * tapping a row returns that AddressInfo to the caller and closes. The add button opens
 * AddOrEditAddressActivity in add mode with request code 3, and an OK result for that code reloads
 * the list. The list loads once in initView and again on pull-down or refresh(), and each load
 * replaces the contents of mDatas with the server response.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.AddressAdapter;
import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends RecyclerListActivity {
    /**
     * This list is passed to the adapter, and getData refills it in place instead of assigning a
     * new list.
     */
    private List<AddressInfo> mDatas = new ArrayList<>();
    private AddressAdapter mAdapter;
    private TextView tv_address_add;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new AddressAdapter(AddressManagerActivity.this, mDatas, R.layout.item_address);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //用户选择某一个地址时,直接返回
                Intent intent = new Intent();
                // The tapped address goes back to the caller under "addressInfo", cast to
                // Serializable for the extra.
                intent.putExtra("addressInfo", (Serializable) mDatas.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        return mAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(DensityUtil.dip2px(AddressManagerActivity.this, 16))
                .size(1)
                .color(ContextCompat.getColor(AddressManagerActivity.this, R.color.transparent)).build());
        setTitle("收货地址");
        tv_address_add = (TextView) bind(R.id.tv_address_add);
        tv_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前地址列表是否数据为空
                boolean isneedchecked=false;
                // With no addresses yet, the new one starts out checked as default; otherwise the
                // checkbox starts unchecked.
                if (mDatas==null||mDatas.size()==0){
                    isneedchecked=true;
                }else{
                    isneedchecked=false;
                }
                // Request code 3 is matched in onActivityResult to reload the list after a
                // successful save.
                ActivityUtil.create(AddressManagerActivity.this)
                        .put("isAddAddress",true)
                        .put("isneedchecked",isneedchecked)
                        .go(AddOrEditAddressActivity.class)
                        .startForResult(3);
            }
        });
        showDialog("加载中...");
        getData();
    }


    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        // Only top-edge refresh is enabled, which drives pullDownRefresh.
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_base_recyclerview_address;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        getData();
    }

    /**
     * A public entry point that reloads the list the same way a pull-down does.
     */
    public void refresh() {
        pullDownRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    showDialog("刷新中...");
                    getData();
                    break;
            }
        }
    }

    private void getData() {
        HttpManager.getAddressList(SPUtils.getString("userid"),"")
                .subscribe(new ResultDataSubscriber<List<AddressInfo>>(AddressManagerActivity.this) {
                    @Override
                    public void onSuccess(String message, List<AddressInfo> result) {
                        // The list is cleared and refilled in the same object, and then the
                        // adapter is notified so the rows redraw.
                        mDatas.clear();
                        mDatas.addAll(result);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
