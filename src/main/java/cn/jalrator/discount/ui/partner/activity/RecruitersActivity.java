/*
 * Lists merchants a partner can recruit, as a paged list under a header holding a category browser
 * of up to three levels built on a Banner. setAdapter inflates that header and wires the adapter.
 * initView reads partnerID, starts loading the first-level categories and loads page 1. Tapping a
 * category moves cuttentClassfiyShow down one level, sets the typeOneID and typeID filters and
 * reloads. The remove icons step back up. Tapping a merchant that is not approved opens its
 * details with request 333, and a RESULT_OK reply refreshes the list.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.RecruitersListAdapter;
import cn.jalrator.discount.bean.ClassifyInfoList;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.ShopMallClassfiyOnListener;
import cn.jalrator.discount.myinterface.ShopMalllClassfiyLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘商家
 */

public class RecruitersActivity extends RecyclerListActivity implements View.OnClickListener  {

    private RecruitersListAdapter mAdapter;
    /**
     * Shared with the adapter, which draws it below the header view.
     */
    private List<RecruitersInfo> mData=new ArrayList<>();
    /**
     * 1-based page index. loadMore raises it, and an empty or failed later page lowers it again.
     */
    private int pageNum = 1;

    private int partnerID;

    private View header;
    private Banner classifyLayout;
    private LinearLayout ly_all_classify;
    private ImageView iv_line_show;
    private FrameLayout fl_classify_show1, fl_classify_show2, fl_classify_show3, fl_classify_show4;
    private TextView tv_classify_show1, tv_classify_show2, tv_classify_show3;
    private ImageView iv_classify_remove1, iv_classify_remove2, iv_classify_remove3;


    /**
     * Kept after loading so that the first remove icon can restore the top-level categories.
     */
    private List<GoodsClassify> fristClassify = new ArrayList<>();//一级分类列表
    /**
     * The level whose options the banner currently shows: 1 at start, 2 after a top-level tap, 3
     * after a second-level tap.
     */
    private int cuttentClassfiyShow = 1;//当前显示的是第几级菜单，从1开始
    /**
     * Holds the category tapped at level 1. Its getList children are shown at level 2 and are
     * restored by the second remove icon.
     */
    private GoodsClassify mSecondGoodsClassify;//二级选中分类实体
    /**
     * Holds the category tapped at level 2. Its children are restored by the third remove icon.
     */
    private GoodsClassify mThirdGoodsClassify;//三级选中分类实体

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Inflated against the recycler without attaching, so it gets the parent's layout params;
        // the adapter adds it as the header.
        header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_shop_mall_hot_good_classify, mSwipeRefreshLayout.getRecyclerView(), false);

        classifyLayout = header.findViewById(R.id.classifyLayout);
        ly_all_classify = header.findViewById(R.id.ly_all_classify);
        iv_line_show = header.findViewById(R.id.iv_line_show);
        fl_classify_show1 = header.findViewById(R.id.fl_classify_show1);
        fl_classify_show2 = header.findViewById(R.id.fl_classify_show2);
        fl_classify_show3 = header.findViewById(R.id.fl_classify_show3);
        fl_classify_show4 = header.findViewById(R.id.fl_classify_show4);
        tv_classify_show1 = header.findViewById(R.id.tv_classify_show1);
        tv_classify_show2 = header.findViewById(R.id.tv_classify_show2);
        tv_classify_show3 = header.findViewById(R.id.tv_classify_show3);
        iv_classify_remove1 = header.findViewById(R.id.iv_classify_remove1);
        iv_classify_remove2 = header.findViewById(R.id.iv_classify_remove2);
        iv_classify_remove3 = header.findViewById(R.id.iv_classify_remove3);
        iv_classify_remove1.setOnClickListener(this);
        iv_classify_remove2.setOnClickListener(this);
        iv_classify_remove3.setOnClickListener(this);

        mAdapter=new RecruitersListAdapter(mData, R.layout.item_recruiterslist);
        mAdapter.setHeaderView(header);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A merchant in state 2 only shows a toast; every other state opens the detail
                // screen.
                if(2== mData.get(position).getState()){
                    showToast("申请通过");
                    return;
                }
                // Request code 333 is what onActivityResult matches to know the detail screen has
                // returned.
                ActivityUtil.create(RecruitersActivity.this)
                        .put("partnerID", partnerID)
                        .put("RecruitersInfo",(Serializable)mData.get(position))
                        .go(RecruitersDetailsActivity.class)
                        .startForResult(333);
            }
        });
        return mAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only when the detail screen reports RESULT_OK.
        if(requestCode==333){
            if(resultCode==RESULT_OK){
                pullDownRefresh();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("招聘商家");
        // Empty instances let the remove handlers read getId and getList before any category has
        // been tapped.
        mSecondGoodsClassify = new GoodsClassify();
        mThirdGoodsClassify = new GoodsClassify();
        if (getIntent().getExtras()!=null){
            partnerID=getIntent().getExtras().getInt("partnerID");
        }

        addRightButton(R.mipmap.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(RecruitersActivity.this)
                        .put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_ZHAOPIN_SHOP )
                        .put("partnerID", partnerID)
                        .go(PrescaleSreachActivity.class)
                        .start();
            }
        });

        // The category and merchant requests run independently. The first list load is unfiltered,
        // because typeOneID and typeID are still null and getData sends them as "".
        getGoodsClassifyData();
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        // Runs the base class's refresh first, then resets the local page index before fetching.
        super.pullDownRefresh();
        pageNum=1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Example: after page 1 this requests page 2.
        pageNum++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears both filters, hides the chip row and shows the top-level categories again
            // before reloading.
            case R.id.iv_classify_remove1:
                cuttentClassfiyShow = 1;
                ly_all_classify.setVisibility(View.GONE);
                iv_line_show.setVisibility(View.GONE);
                classifyLayout.update(handleData(fristClassify));
                typeOneID = "";
                typeID = "";
                showDialog();
                getData();
                break;
            case R.id.iv_classify_remove2:
                // Keeps the first-level filter from the level-1 category, drops the second-level
                // filter and shows that category's children again.
                cuttentClassfiyShow = 2;
                ly_all_classify.setVisibility(View.VISIBLE);
                iv_line_show.setVisibility(View.VISIBLE);

                fl_classify_show1.setVisibility(View.VISIBLE);
                fl_classify_show2.setVisibility(View.INVISIBLE);
                fl_classify_show3.setVisibility(View.INVISIBLE);
                fl_classify_show4.setVisibility(View.INVISIBLE);

                typeOneID = mSecondGoodsClassify.getId() + "";
                typeID = "";
                classifyLayout.update(handleData(mSecondGoodsClassify.getList()));
                showDialog();
                getData();
                break;
            case R.id.iv_classify_remove3:
                // Leaves typeOneID and typeID as they are, hides the third chip, and shows the
                // level-2 category's children again.
                cuttentClassfiyShow = 3;
                ly_all_classify.setVisibility(View.VISIBLE);
                iv_line_show.setVisibility(View.VISIBLE);

                fl_classify_show1.setVisibility(View.VISIBLE);
                fl_classify_show2.setVisibility(View.VISIBLE);
                fl_classify_show3.setVisibility(View.INVISIBLE);
                fl_classify_show4.setVisibility(View.INVISIBLE);

                classifyLayout.update(handleData(mThirdGoodsClassify.getList()));
                showDialog();
                getData();
                break;
        }
    }

    /**
     * Null until a category is tapped; getData sends null as "".
     */
    private String typeOneID;//一级分类ID
    private String typeID;//二级分类ID

    private void getGoodsClassifyData() {
        // The stored user id is concatenated with "", which turns a null result into the text
        // "null" rather than throwing.
        HttpManager.getShopTypeForParter(SPUtils.getString("userid") + "").subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {
            @Override
            public void onSuccess(String tag, List<GoodsClassify> goodsClassifies) {
                // A null or empty response keeps the previous list. The banner is still set up,
                // and handleData hides it when the list is empty.
                if (goodsClassifies != null && goodsClassifies.size() != 0) {
                    fristClassify.clear();
                    fristClassify.addAll(goodsClassifies);
                }

                ShopMalllClassfiyLoader loader = new ShopMalllClassfiyLoader();
                loader.setmShopMallClassfiyOnListener(new ShopMallClassfiyOnListener() {
                    @Override
                    public void onclik(GoodsClassify mGoodsClassify) {
                        // Branches on the level that was showing when the tap happened.
                        switch (cuttentClassfiyShow) {
                            case 1:
                                // A level-1 tap sets the first filter, clears the second filter
                                // and moves down to level 2.
                                typeOneID = mGoodsClassify.getId() + "";
                                typeID = "";
                                cuttentClassfiyShow = 2;
                                tv_classify_show1.setText(mGoodsClassify.getTypeName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.INVISIBLE);
                                fl_classify_show3.setVisibility(View.INVISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                mSecondGoodsClassify = mGoodsClassify;
                                break;
                            case 2:
                                // A level-2 tap sets the second filter and moves to level 3;
                                // typeOneID stays as it was.
                                typeID = mGoodsClassify.getId() + "";
                                cuttentClassfiyShow = 3;
                                tv_classify_show2.setText(mGoodsClassify.getTypeName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.VISIBLE);
                                fl_classify_show3.setVisibility(View.INVISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);

                                mThirdGoodsClassify = mGoodsClassify;
                                break;
                            // A level-3 tap only fills the third chip's label. Filters and level
                            // stay unchanged, so the reload below uses the same query.
                            case 3:
                                tv_classify_show3.setText(mGoodsClassify.getTypeName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.VISIBLE);
                                fl_classify_show3.setVisibility(View.VISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                break;
                        }
                        // At level 3 the banner gets an empty list, which makes handleData hide
                        // it.
                        if (cuttentClassfiyShow == 3) {
                            List<GoodsClassify> listadd = new ArrayList<>();
                            classifyLayout.update(handleData(listadd));
                        } else {
                            // Otherwise the banner switches to the children of the tapped
                            // category.
                            classifyLayout.update(handleData(mGoodsClassify.getList()));
                        }
                        showDialog();
                        getData();
                    }
                });
                // Autoplay is turned off, and each banner image is one page of categories,
                // rendered by the loader.
                classifyLayout.isAutoPlay(false).setImages(handleData(fristClassify)).setImageLoader(loader).start();
            }
        });
    }

    //处理数据
    public List<ClassifyInfoList> handleData(List<GoodsClassify> mdata) {
        // Splits the categories into banner pages of 8. The banner is 130dp tall (two rows) for
        // more than 4 items, otherwise 65dp.
        List<ClassifyInfoList> mClassifyInfoLists = new ArrayList<>();
        // For null or empty input the banner is hidden and an empty list is returned, so callers
        // always get a non-null list.
        if (mdata == null || mdata.size() == 0) {
            classifyLayout.setVisibility(View.GONE);
            return mClassifyInfoLists;
        }
        classifyLayout.setVisibility(View.VISIBLE);
        int perpage = 8;//每页多少图标
        if (mdata.size() > 4) {
            classifyLayout.getLayoutParams().height = DensityUtil.dip2px(this, 130);//2行
        } else { classifyLayout.getLayoutParams().height = DensityUtil.dip2px(this, 65); }//1行

        int listSize = mdata.size();
        int SIZE = perpage;
        // Example with 10 items: page is 1, so i=0 takes items 0–8 and i=1 takes items 8–10,
        // giving two pages.
        int page = (listSize) / SIZE;
        for (int i = 0; i <= page; i++) {
            ClassifyInfoList mClassifyInfoList = new ClassifyInfoList();
            List<GoodsClassify> mclassifys = new ArrayList<>();

            int start = (i) * SIZE;//起始个数
            int end = Math.min(listSize, (i + 1) * SIZE);//取end 与listsize最小值

            mclassifys.addAll(mdata.subList(start, end));
            mClassifyInfoList.setmClassifys(mclassifys);

            mClassifyInfoLists.add(mClassifyInfoList);

            // Stops once the last item is taken. Example with exactly 8 items: i=0 ends at 8, so
            // no empty second page is built.
            if (end == listSize) {
                break;
            }
        }
        return mClassifyInfoLists;
    }

    private void getData(){

        // Null filters go out as empty strings, and the fourth argument is always empty.
        HttpManager.partnerGetShopList(partnerID+"",typeOneID==null?"":typeOneID,typeID==null?"":typeID,"",pageNum)
                .subscribe(new ResultDataSubscriber<List<RecruitersInfo>>(this) {
                    @Override
                    public void onSuccess(String tag, List<RecruitersInfo> recruitersInfos) {
                        // An empty first page clears the list and sets the load-more text to the
                        // no-data message. An empty later page rolls pageNum back and shows the
                        // no-more message.
                        if(recruitersInfos==null||recruitersInfos.size()==0){
                            if(pageNum==1){
                                mData.clear();
                                mSwipeRefreshLayout.setLoadMoreText("暂无数据");
                            }else{
                                pageNum--;
                                mSwipeRefreshLayout.setLoadMoreText("暂无更多");
                            }
                        }else{
                            if(pageNum==1){
                               mData.clear();
                            }
                            mData.addAll(recruitersInfos);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The rollback is based on the current pageNum, whatever page the failed
                        // request was for.
                        if(pageNum>1){
                            pageNum--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same rollback for transport failures as for the server error codes
                        // above.
                        if(pageNum>1){
                            pageNum--;
                        }
                    }
                });
    }
}
