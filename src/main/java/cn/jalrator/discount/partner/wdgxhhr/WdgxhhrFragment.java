/*
 * Shows a paged partner list for one tab state, using the same paging scheme as the shop-record
 * fragment. getData calls myPartnerList with the user id, state, page and page size, and merges
 * the reply into mDataInfo, which the adapter reads. The first visibility reads the state and
 * loads, while later visibility and pull-down reload page 1.
 */
package cn.jalrator.discount.partner.wdgxhhr;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PartnerListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WdgxhhrFragment extends RecyclerViewFragment {
    private WdgxhhrAdapter mAdapter;
	/**
	 * pageNum is the page being requested. loadedPage is the last page added to the list, or 0
	 * when none has been.
	 */
	private int pageNum = 1;
	private int loadedPage = 0;
	private List<PartnerListBean> mDataInfo = new ArrayList<>();
	private int tabState =1;


	public static WdgxhhrFragment newInstance(int state) {
        WdgxhhrFragment fragment = new WdgxhhrFragment();
        Bundle bundle = new Bundle();
		bundle.putInt("tabState", state);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	protected void onFirstVisibleToUser() {
		setEmptyViewMessage("暂无数据");
		// tabState must be set before getData runs, because the request sends it.
		tabState =getArguments().getInt("tabState");
		showDialog();
		getData();
	}

	@Override
	protected void onVisibleToUser() {
		showDialog();
		pullDownRefresh();
	}

	@Override
	protected RecyclerView.Adapter setAdapter() {
		mAdapter = new WdgxhhrAdapter(mDataInfo, R.layout.item__wdgxhhr_shop);
		return mAdapter;
	}

	@Override
	protected void pullDownRefresh() {
		super.pullDownRefresh();
		// Page 1 makes the reply replace the current rows instead of appending to them.
		pageNum = 1;
		getData();
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// The page after the last one that loaded is requested. An empty reply rolls it back.
		pageNum = loadedPage + 1;
		getData();
	}


	private void getData() {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("userID", SPUtils.getString("userid"));
		// This endpoint takes the tab state under the key "type", not "state".
		map.put("type", tabState + "");
		map.put("pageNum", pageNum + "");
		map.put("pageSize", HttpManager.PAGE_SIZE + "");
		HttpManager.myPartnerList(map).subscribe(new ResultDataSubscriber<List<PartnerListBean>>(this) {
					@Override
					public void onSuccess(String message, List<PartnerListBean> result) {
						// Example: with loadedPage 1, loadMore asks for page 2. An empty reply
						// puts pageNum back to 1 and shows the no-more text. Rows on page 2 are
						// appended and loadedPage becomes 2.
						if (result == null || result.size() == 0) {
							if (pageNum == 1) {
								mDataInfo.clear();
								loadedPage = 0;
								setEmptyViewText("暂无数据");
							} else {
								pageNum = pageNum - 1;
                                setLoadMoreText("暂无更多");
							}
						} else {
							if (pageNum == 1) {
								mDataInfo.clear();
							}
							mDataInfo.addAll(result);
							loadedPage = pageNum;
						}
						// The adapter is notified in every branch, so a cleared first page also
						// empties the view.
						mAdapter.notifyDataSetChanged();
					}
				});
	}


	@Override
	protected void onInvisibleToUser() {

	}

	@Override
	public int getContentViewLayoutID() {
		return R.layout.fragment_sjsqjl_shop;
	}

}
