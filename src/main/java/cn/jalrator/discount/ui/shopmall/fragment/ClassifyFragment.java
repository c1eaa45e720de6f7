/*
 * Shows a list of goods categories that is handed in through the fragment arguments, with no
 * refresh or paging. newInstance puts the list into the arguments Bundle. On first visibility the
 * fragment copies it into mData, the same list the adapter built in setAdapter reads, and then
 * tells the adapter to redraw.
 */
package cn.jalrator.discount.ui.shopmall.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ClassifyAdapter;
import cn.jalrator.discount.bean.GoodsClassify;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class ClassifyFragment extends RecyclerViewFragment {

    /**
     * The adapter holds this exact list, so it is refilled in place with clear and addAll, never
     * reassigned.
     */
    private ArrayList<GoodsClassify> mData = new ArrayList<GoodsClassify>();
    private ClassifyAdapter mAdapter;

    public static ClassifyFragment newInstance(ArrayList<GoodsClassify> mData) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData",mData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无分类信息");
        setItemDecoration(2);
        if(getArguments() != null){
            mData.clear();
            mData.addAll((ArrayList<GoodsClassify>) getArguments().getSerializable("mData"));
            // If setAdapter has not run yet, mAdapter is null and no notify is needed; the adapter
            // is given the already filled list when it is built.
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.None;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new ClassifyAdapter(mData,R.layout.item_classify);
        mAdapter.notifyDataSetChanged();
        return mAdapter;
    }
}
