/*
 * Shows a paged list of refund records filtered by refund type and state. State 0 becomes an empty
 * string, meaning all states. getData keeps pageNum and loadedPage in step and changes mDatas, the
 * list the adapter renders, in place. The adapter reports row actions by position and action code.
 * The cancel, delete and confirm-receipt calls each report success with a toast and then refresh
 * from page 1.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyOrderRefundAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.RefundInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderRefundListFragment extends RecyclerViewFragment {
    private List<RefundInfo> mDatas=new ArrayList<>();
    private String state;//空串表示全部
    private int pageNum=1;//当前页数
    /**
     * The last page that returned data; 0 means nothing is loaded.
     */
    private int loadedPage = 0;
    private MyOrderRefundAdapter mAdapter;
    /**
     * Sent with every request as a string, e.g. 2 becomes "2".
     */
    private int refundType=1;

    public static MyOrderRefundListFragment newInstance(int refundType,int state){
        MyOrderRefundListFragment fragment = new MyOrderRefundListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("refundType", refundType);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无订单信息");
        if (getArguments() != null) {
            int s=getArguments().getInt("state",0);
            refundType=getArguments().getInt("refundType",1);
            // Converts the numeric state to the string the request expects, e.g. 4 becomes "4".
            if(s==0){
                //全部
                state="";
            }else{
                //具体分类下
                state=""+s;
            }
            // The first load only starts when arguments are present; without them, no request is
            // made until a refresh or load-more.
            showDialog();
            getData();
        }
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum=1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Asks for the page after the last one that returned data, e.g. page 3 once pages 1 and 2
        // have loaded.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData(){
        //请求处理退款订单列表,按参数  state请求不同的列表
        HttpManager.getRefundList(SPUtils.getString("userid"),pageNum,state,""+refundType).subscribe(new ResultDataSubscriber<List<RefundInfo>>(MyOrderRefundListFragment.this) {
            @Override
            public void onSuccess(String msg, List<RefundInfo> data) {
                // An empty page 1 clears the list and shows the empty message. An empty later page
                // moves pageNum back one and shows "no more".
                if(data==null||data.size()==0){
                    if(pageNum==1){
                        mDatas.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无订单信息");
                    }else{
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }else{
                    // Page 1 replaces the list, and later pages are appended to it.
                    if(pageNum==1)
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
    protected RecyclerView.Adapter setAdapter() {
        // Action codes from the adapter: 2 cancels, 3 deletes and 4 confirms receipt, each using
        // the id of the record at that position.
        mAdapter=new MyOrderRefundAdapter(refundType,mDatas, R.layout.item_refund_myorder, new MyOrderOnlistener() {
            @Override
            public void onclik(int postion, int action) {
                switch (action){
                    case 1:
                        showToast("联系客服暂时未开发"+mDatas.get(postion).getId());
                        break;
                    case 2:
                        cancleOrder(mDatas.get(postion).getId()+"");
                        break;
                    case 3:
                        deleteOrder(mDatas.get(postion).getId()+"");
                        break;
                    case 4:
                        sureReciveGoodOrder(mDatas.get(postion).getId()+"");
                        break;
                }
            }
        });
        return mAdapter;
    }


    /**
     * 取消
     */
    private void cancleOrder(String orderId){
        showDialog("取消中...");
        // Sends "2" for cancel. Delete uses the same call with "1".
        HttpManager.updateRefund(SPUtils.getString("userid"),""+orderId,"2").subscribe(new ResultDataSubscriber<CommResultData>(MyOrderRefundListFragment.this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                showToast("取消成功~");
                // Refreshing from page 1 reloads the list so the changed record shows its new
                // state.
                pullDownRefresh();
            }
        });
    }
    /**
     * 删除
     */
    public void deleteOrder(String orderId){
        showDialog("删除中...");
        HttpManager.updateRefund(SPUtils.getString("userid"),""+orderId,"1").subscribe(new ResultDataSubscriber<CommResultData>(MyOrderRefundListFragment.this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                showToast("删除成功~");
                pullDownRefresh();
            }
        });
    }
    /**
     * 确认收货
     */
    public void sureReciveGoodOrder(String orderId){
        showDialog("确认中...");
        // Sends action "4" with two empty strings for the remaining parameters.
        HttpManager.cancelAlert(SPUtils.getString("userid"),""+orderId,"4","","").subscribe(new ResultDataSubscriber<CommResultData>(MyOrderRefundListFragment.this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                showToast("确认成功~");
                // Reloads from page 1, as cancel and delete do.
                pullDownRefresh();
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
