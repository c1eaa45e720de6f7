/*
 * Shows a paged list of notices for the stored user, fetched by getData through
 * HttpManager.getNotice. The first time the list is visible, the role sent with every request is
 * fixed and the first load starts. Pull-down refresh restarts at page 1, and load-more asks for
 * the page after loadedPage. onSuccess replaces the list on page 1, appends on later pages and
 * steps pageNum back when a later page is empty. Each change to mDatas is followed by
 * notifyDataSetChanged, and tapping a row opens a detail screen for that notice.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.adapter.NoticeAdapter;
import cn.jalrator.discount.bean.NoticeMessage;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.NoticeMessageDetailActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeMessageFragment extends RecyclerViewFragment {

    private NoticeAdapter mAdapter;
    /**
     * Handed to NoticeAdapter by reference and edited in place, never replaced, so the adapter and
     * the click handler index the same rows.
     */
    private List<NoticeMessage> mDatas = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Highest page that returned rows, or 0 when nothing is loaded. Example: after pages 1 and 2
     * load it is 2, so load-more asks for page 3.
     */
    private int loadedPage = 0;
    /**
     * Sent as a string with each request, and stays 1 unless the stored "isShop" value is 2.
     */
    private int role=1;

    @Override
    protected void onFirstVisibleToUser() {
        // Read once, before the first request, so later requests reuse the value set here.
        if(SPUtils.getInt("isShop")==2){
            role=2;
        }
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
        // The page after the last one that loaded is requested. If that page comes back empty,
        // onSuccess steps it back.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new NoticeAdapter(mDatas);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The notice object itself goes along as a Serializable extra, together with a URL
                // that carries its id.
                ActivityUtil.create(NoticeMessageFragment.this).put("NoticeMessage", (Serializable) mDatas.get(position))
                        .put("url", ApiCommon.BASE_URL + "app/system/getNoticeInfo?id=" + mDatas.get(position).getId())
                        .go(NoticeMessageDetailActivity.class).start();
            }
        });
        return mAdapter;
    }

    private void getData() {
        HttpManager.getNotice(SPUtils.getString("userid"),""+role, pageNum)
                .subscribe(new ResultDataSubscriber<List<NoticeMessage>>(this) {
                    @Override
                    public void onSuccess(String msg, List<NoticeMessage> entity) {
                        // pageNum is read here when the response arrives, not captured when the
                        // request was made.
                        if (entity == null || entity.size() == 0) {
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无公告信息");
                            } else {
                                // Example: page 3 comes back empty, so pageNum drops back to 2,
                                // equal to loadedPage again.
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            if (pageNum == 1) mDatas.clear();
                            mDatas.addAll(entity);
                            loadedPage = pageNum;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
