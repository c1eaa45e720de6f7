/*
 * Loads the user's coupons page by page for the coupon state passed through newInstance. mDatas is
 * the same list the adapter renders, so getData changes it in place and then notifies the adapter.
 * Pull-down refresh resets to page 1, and load-more asks for the page after the last one that
 * returned data.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyCouponListAdapter;
import cn.jalrator.discount.bean.ConponListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyConponListFragment extends RecyclerViewFragment {
    /**
     * Shared with MyCouponListAdapter. Replacing this reference would disconnect it from the
     * adapter.
     */
    private List<ConponListBean> mDatas=new ArrayList<>();
    private int pageNum =1;//当前请求页数
    /**
     * The last page that returned data; 0 means nothing is loaded.
     */
    private int loadedPage = 0;
    private MyCouponListAdapter mAdapter;
    /**
     * Defaults to 1 when the fragment has no arguments.
     */
    private int state=1;

    public static MyConponListFragment newInstance(int state){
        MyConponListFragment fragment = new MyConponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        // A zero-size, transparent divider, so items get no visible separator.
        setItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).size(0).color(ContextCompat.getColor(getContext(), R.color.transparent)).build());
        setEmptyViewMessage("暂无优惠券信息");
        if (getArguments() != null) {
            state=getArguments().getInt("state");
        }
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum =1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The next page comes from loadedPage, not pageNum. After pages 1 to 3 have loaded, the
        // request is for page 4.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The state is read here as well, so the adapter is built with the argument value and not
        // only the default of 1.
        if (getArguments() != null) {
            state=getArguments().getInt("state");
        }
        mAdapter = new MyCouponListAdapter(mDatas,R.layout.item_mycouponlist,state);
        return mAdapter;
    }

    private void getData(){
        HttpManager.getCouponList(SPUtils.getString("userid"),state,pageNum).subscribe(new ResultDataSubscriber<List<ConponListBean>>(MyConponListFragment.this) {
            @Override
            public void onSuccess(String msg, List<ConponListBean> data) {
                // An empty page 1 clears the list and shows the empty message. An empty later page
                // rolls pageNum back, e.g. from 4 to 3, and shows "no more".
                if(data==null||data.size()==0){
                    if(pageNum ==1){
                        mDatas.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无优惠券信息");
                    }else{
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }else{
                    // Page 1 replaces the list, and later pages are appended to it.
                    if(pageNum ==1)
                        mDatas.clear();
                    mDatas.addAll(data);
                    loadedPage = pageNum;

                }
                // Runs for every outcome because mDatas is changed in place in each branch.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
