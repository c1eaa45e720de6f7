/*
 * Loads the evaluations for one goods item from the server, page by page. newInstance stores the
 * goods ID, and first visibility reads it, shows a dialog and asks for page 1. Pull-down refresh
 * resets the request to page 1, and load-more asks for the page after the last one that arrived.
 * getData sends goodsID, pageNum and pageSize. Its success callback replaces mDatas on page 1 or
 * appends to it on later pages, then records the page as loaded. mDatas is the list the adapter
 * reads, so it is only ever changed in place.
 */
package cn.jalrator.discount.ui.shopmall.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MoreEvaluateAdapter;
import cn.jalrator.discount.bean.GoodsEvaluateInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.utils.PtrLocalDisplay;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MoreEvaluateFragment extends RecyclerViewFragment {

    private List<GoodsEvaluateInfo> mDatas = new ArrayList<>();
    private String goodsID;
    private MoreEvaluateAdapter mAdapter;
    private int pageNum = 1;
    /**
     * Stays 0 until the first successful response, so the first load-more after that asks for
     * loadedPage + 1.
     */
    private int loadedPage = 0;

    public static MoreEvaluateFragment newInstance(String goodsID) {
        MoreEvaluateFragment fragment = new MoreEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsID",goodsID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The goods detail's title bar (50dp, below the status bar) lies over its pages: the list begins below it. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, PtrLocalDisplay.getPixelSize(getActivity()) + DensityUtil.dip2px(getActivity(), 50), 0, 0);
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无评论信息");
        if(getArguments() != null){
            goodsID = getArguments().getString("goodsID");
        }
        setItemDecoration(0);
        showDialog();
        getData();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page number follows the last page that loaded; refresh resets it to 1.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        TreeMap<String,String> map = new TreeMap<>();
        map.put("goodsID",goodsID);
        map.put("pageNum",pageNum + "");
        map.put("pageSize",HttpManager.PAGE_SIZE + "");
        HttpManager.getShopEvaluateList(map).subscribe(new ResultDataSubscriber<List<GoodsEvaluateInfo>>(this) {
            @Override
            public void onSuccess(String message, List<GoodsEvaluateInfo> result) {
                // On an empty later page, pageNum steps back so loadedPage stays on the last page
                // that had data. Example: loadedPage 3, load-more asks for 4, gets nothing, so
                // pageNum returns to 3 and the next load-more asks for 4 again.
                if(result == null || result.size() == 0){
                    if(pageNum == 1){
                        mDatas.clear();
                        setEmptyViewText("暂无评论信息");
                    }else{
                        pageNum --;
                        setLoadMoreText("暂无更多");
                    }
                }else{
                    if(pageNum == 1){
                        mDatas.clear();
                    }
                    mDatas.addAll(result);
                }
                mAdapter.notifyDataSetChanged();
                // This runs only in onSuccess, so after a failed request loadedPage is unchanged
                // and the next load-more retries the same page.
                loadedPage = pageNum;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new MoreEvaluateAdapter(mDatas,R.layout.item_moreevaluate);
        return mAdapter;
    }

}
