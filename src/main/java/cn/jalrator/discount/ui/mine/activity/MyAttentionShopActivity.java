/*
 * Lists the shops the stored user follows, paging through the server with pageNum. Pull-down
 * resets to page 1 and replaces the list, while load-more advances the page and appends. A
 * failure, or a null list past page 1, rolls pageNum back so the next load-more asks for the same
 * page again. Tapping a shop opens its pre-sale page for result, and an OK result reloads from
 * page 1.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyAttentionShopAdapter;
import cn.jalrator.discount.bean.AttentionShopInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionShopActivity extends RecyclerListActivity{
    private List<AttentionShopInfo> mData = new ArrayList<>();
    private MyAttentionShopAdapter mAdapter;
    /**
     * 1-based page index shared by refresh, load-more and the response handler; it is changed
     * before each request and undone on failure.
     */
    private int pageNum = 1;

    @Override
    protected void initView() {
        super.initView();
        setTitle("店铺关注");
        showDialog();
        getData();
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
        pageNum++;
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new MyAttentionShopAdapter(mData,R.layout.item_myattentionshop);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Request code 333 ties this launch to the check in onActivityResult; shopID is
                // passed as a string.
                ActivityUtil.create(MyAttentionShopActivity.this).put("shopID",""+mData.get(position).getShopID()).go(PreSaleShopActivity.class).startForResult(333);
            }
        });
        return mAdapter;
    }

    private void getData(){
        // Reads the id that the login flow saved under "userid".
        String userID= SPUtils.getString("userid");
        HttpManager.getAttentionShopList(userID,pageNum).subscribe(new ResultDataSubscriber<List<AttentionShopInfo>>(MyAttentionShopActivity.this) {

            @Override
            public void onSuccess(String s, List<AttentionShopInfo> attentionShopInfos) {
                // Example: on page 3 a null list drops pageNum back to 2, so the next load-more
                // requests page 3 again; on page 1 a null list empties the view.
                if(attentionShopInfos!=null){
                    if(pageNum == 1){
                        mData.clear();
                    }
                    mData.addAll(attentionShopInfos);

                }else{
                    if(pageNum == 1){
                        mData.clear();
                    }else {
                        pageNum--;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Page 1 is never rolled back, so pageNum never drops below 1.
                if(pageNum > 1){
                    pageNum--;
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                if(pageNum > 1){
                    pageNum--;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the shop page launched with 333 triggers a full reload from
        // page 1.
        if(resultCode==RESULT_OK && requestCode==333){
            pullDownRefresh();
        }
    }
}
