/*
 * Lists the shop applications made under one partner ID, page by page, and turns each row action
 * reported by the adapter into a detail screen, a status update or a new application. initView
 * reads the partner ID from the intent and fetches page 1. pullDownRefresh resets to page 1, and
 * loadMore asks for the page after loadedPage. Every fetch goes through getDataForServer, which
 * rewrites the shared mData list and notifies the adapter. Status changes and applications reload
 * the list from page 1 once the server call succeeds.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.RecruitersApplyRecordAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.myinterface.GoToNormalTwoListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 申请记录
 */

public class RecruitersApplyRecordActivity extends RecyclerListActivity {
    /**
     * Only ever cleared or appended to in place, never reassigned, after it is handed to the
     * adapter's constructor.
     */
    private List<RecruitersInfo> mData=new ArrayList<>();
    private RecruitersApplyRecordAdapter mAdapter;
    /**
     * Page sent with the next request: pullDownRefresh sets it to 1, loadMore sets it to
     * loadedPage + 1, and an empty reply for a later page steps it back by one.
     */
    private int pageNum=1;
    /**
     * Highest page whose rows are in mData, with 0 meaning none; it is set only when a page
     * returns rows, or reset to 0 when page 1 is empty.
     */
    private int loadedPage = 0;
    /**
     * Stays 0 when the intent has no extras. It is sent as a string with the list and apply
     * requests and passed on to the screens opened from a row.
     */
    private int partnerID;
    private RxPermissions mRxPermissions;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter's type code picks the action for the row at position. Codes 3 and 5 both
        // call callService with the shop ID, and unknown codes do nothing.
        mAdapter=new RecruitersApplyRecordAdapter(mData, R.layout.item_recruiters_applyrecord, new MyOrderOnlistener() {
            @Override
            public void onclik(final int position, int type) {
                switch (type){
                    case 0:
                       // State 2 only shows a toast. Any other state opens the detail screen with
                       // the row object passed as Serializable, started for a result with request
                       // code 333.
                       if(2==mData.get(position).getState()){
                           showToast("申请已通过");
                       }else{
                           ActivityUtil.create(RecruitersApplyRecordActivity.this)
                                   .put("partnerID",partnerID)
                                   .put("RecruitersInfo", (Serializable) mData.get(position))
                                   .go(RecruitersDetailsActivity.class)
                                   .startForResult(333);
                       }
                        break;
                    case 1:
                        showDialog("删除中...");
                        // Codes 1 and 2 send the same update with the row's getId() value and
                        // differ only in the flag, "2" or "1"; success reloads from page 1.
                        changeShopPartner(mData.get(position).getId()+"","2");
                        break;
                    case 2:
                        showDialog("取消中...");
                        changeShopPartner(mData.get(position).getId()+"","1");
                        break;
                    case 3:
                        callService(mData.get(position).getShopID()+"");
                        break;
                    case 4:
                        //查看门店数据
                        ActivityUtil.create(RecruitersApplyRecordActivity.this)
                                .put("partnerID",partnerID)
                                .put("shopID",mData.get(position).getShopID()+"")
                                .go(PartnerShopDetailActivity.class)
                                .start();
                        break;
                    case 5:
                        //	是合作商家，联系客服
                        callService(mData.get(position).getShopID()+"");
                        break;
                    case 6:
                        // The dialog returns an invite code on confirm. Cancelling still submits
                        // the application, with an empty invite code.
                        DialogUtils.createApplyShopDialog(RecruitersApplyRecordActivity.this, new GoToNormalTwoListener() {
                            @Override
                            public void sure(String invite) {
                                commitData(invite,mData.get(position).getShopID()+"");
                            }

                            @Override
                            public void cancle(String invite) {
                                commitData("",mData.get(position).getShopID()+"");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        return mAdapter;
    }

    private void callService(String shopID) {
    }

    private void commitData(final String invite, String shopId) {
        showDialog("申请中...");
        // Both IDs and the invite are sent as strings. The "" + prefix turns a null invite into
        // the text "null" instead of passing null.
        HttpManager.applyShopPartner(partnerID +"",shopId+"","" + invite)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData commResultData) {
                        // Only the notice's confirm reloads the list. Its cancel does nothing, so
                        // the old rows stay on screen until the next refresh.
                        DialogUtils.createNoticeDialog(RecruitersApplyRecordActivity.this, "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！", "确定", new GoToNormalListener() {
                            @Override
                            public void sure() {
                                pullDownRefresh();
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                    }
                });
    }


    private void changeShopPartner(String shopId,String isShopPartner) {
        // The first argument is the row's getId() value, not a shop ID. On success the list
        // reloads from page 1.
        HttpManager.updateShopPartner(shopId,isShopPartner)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData commResultData) {
                        pullDownRefresh();

                    }
                });
    }


    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Resetting to 1 before the fetch makes the response handler clear mData instead of
        // appending to it.
        pageNum=1;
        getDataForServer();
    }


    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded is requested. If that page comes back empty, the
        // handler steps it back, so the next load-more asks for the same page again.
        pageNum = loadedPage + 1;
        getDataForServer();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("商铺申请记录");
        mRxPermissions = new RxPermissions(this);
        // Without extras the fetch still runs, with partnerID 0.
        if(null!=getIntent().getExtras()){
            partnerID=getIntent().getExtras().getInt("partnerID");
        }
        showDialog();
        getDataForServer();
    }

    private void getDataForServer() {
        HttpManager.getShopPartnerList(partnerID+"",pageNum)
                .subscribe(new ResultDataSubscriber<List<RecruitersInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<RecruitersInfo> recruitersInfoList) {
                        // Rows on page 1 replace mData, and rows on a later page are appended. For
                        // example, page 1 with 10 rows sets loadedPage to 1; page 2 with 5 rows
                        // then gives 15 rows and loadedPage 2. An empty page 1 empties the list,
                        // and an empty later page leaves mData and loadedPage unchanged.
                        if(null==recruitersInfoList||recruitersInfoList.size()==0){
                            if(pageNum==1){
                                mData.clear();
                                loadedPage = 0;
                            }else{
                                pageNum--;
                            }
                        }else{
                            if(pageNum==1){
                                mData.clear();
                            }
                            mData.addAll(recruitersInfoList);
                            loadedPage = pageNum;
                        }
                        // Runs in every branch, so an emptied page 1 also clears the screen.
                        mAdapter.notifyDataSetChanged();

                    }
                });
    }
}
