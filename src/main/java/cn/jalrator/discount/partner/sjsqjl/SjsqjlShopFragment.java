/*
 * Shows a paged list of shop records for one tab state. getData sends the user id, state, page
 * number and page size to getShopPartnerList and merges each reply into mDataInfo, the same list
 * the adapter reads. The first time the page becomes visible it reads the state from its arguments
 * and loads. Later visibility, pull-down and a successful cancel all reload from page 1, and
 * loadMore asks for the page after loadedPage. A row's cancel action posts updateShopPartner and
 * then refreshes. Its other action asks for permissions and then opens ChatActivity.
 */
package cn.jalrator.discount.partner.sjsqjl;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.SjsqjlShopBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.functions.Action1;

public class SjsqjlShopFragment extends RecyclerViewFragment {
    private SjsqjlShopAdapter mAdapter;
	/**
	 * pageNum is the page of the request in flight. loadedPage is the last page whose rows were
	 * added, or 0 when none have been.
	 */
	private int pageNum = 1;
	private int loadedPage = 0;
	private List<SjsqjlShopBean> mDataInfo = new ArrayList<>();
	private int tabState =1;


	/**
	 * The state is kept in the arguments Bundle and copied into tabState only in
	 * onFirstVisibleToUser.
	 */
	public static SjsqjlShopFragment newInstance(int state) {
        SjsqjlShopFragment fragment = new SjsqjlShopFragment();
        Bundle bundle = new Bundle();
		bundle.putInt("tabState", state);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	protected void onFirstVisibleToUser() {
		setEmptyViewMessage("暂无数据");
		// This must come before getData, because the request sends tabState as "state".
		tabState =getArguments().getInt("tabState");
		showDialog();
		getData();
	}

	@Override
	protected void onVisibleToUser() {
		// Every later return to view reloads the list from page 1.
		showDialog();
		pullDownRefresh();
	}

	@Override
	protected RecyclerView.Adapter setAdapter() {
		mAdapter = new SjsqjlShopAdapter(mDataInfo, R.layout.item__sjsqjl_shop, new MyOrderOnlistener() {
			@Override
			public void onclik(int position,int type) {
				switch (type){
					case 0:
						TreeMap<String, String> map = new TreeMap<>();
						map.put("userID", SPUtils.getString("userid"));
						// position indexes mDataInfo directly, because the adapter was built on
						// this same list.
						map.put("id", mDataInfo.get(position).getId());
						map.put("type","1");
						HttpManager.updateShopPartner(map).subscribe(new ResultDataSubscriber<JsonObject>(SjsqjlShopFragment.this) {
							@Override
							public void onSuccess(String message, JsonObject result) {
								showToast("取消成功");
								// The cancelled record drops out by reloading page 1, not by
								// removing it from the list here.
								pullDownRefresh();
							}
						});
						break;
					case 1:
						severLoad(mDataInfo.get(position).getShopID(),mDataInfo.get(position).getUserCode());
						break;
				}
			}
		});
		return mAdapter;
	}

	@Override
	protected void pullDownRefresh() {
		super.pullDownRefresh();
		// Setting page 1 makes the reply clear the old rows before adding the new ones.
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
		map.put("state", tabState + "");
		map.put("pageNum", pageNum + "");
		map.put("pageSize", HttpManager.PAGE_SIZE + "");
		HttpManager.getShopPartnerList(map)
				.subscribe(new ResultDataSubscriber<List<SjsqjlShopBean>>(this) {
					@Override
					public void onSuccess(String message, List<SjsqjlShopBean> result) {
						// Example: with loadedPage 2, loadMore asks for page 3. An empty reply
						// sets pageNum back to 2 and shows the no-more text, and the list stays as
						// it was. A non-empty reply is appended and loadedPage becomes 3. An empty
						// page 1 clears the list and resets loadedPage to 0.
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
						// The adapter is notified in every branch, so an emptied first page also
						// removes the old rows from view.
						mAdapter.notifyDataSetChanged();
					}
				});
	}
	/**
	 * RxPermissions emits true only when all five permissions are granted. A single refusal shows
	 * the toast instead of opening the chat.
	 */
	public void severLoad(final String shopId, final String userCode){
		RxPermissions rxPermissions = new RxPermissions(getActivity());
		rxPermissions
				.request(Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.CAMERA)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
						if (granted) {
							ActivityUtil.create(SjsqjlShopFragment.this).go(ChatActivity.class)
									.put("chatType", 1)
									.put("userId", userCode + "")
									.start();
						} else {
							Toast.makeText(getActivity(), "您没有授权该权限，请在设置中打开授权",
									Toast.LENGTH_SHORT).show();
						}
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
