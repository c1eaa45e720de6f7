/*
 * Shows a paged list of presale goods for one category, with a banner header whose pages are grids
 * of that category's child categories. The first visible moment and a pull-down refresh both fire
 * two requests: getData fills mDatas, which the adapter shares, and getGoodsClassifyData fills the
 * banner through handleData and OtherPreSaleListClassfiyLoader. Tapping a child category swaps
 * classifyID and reloads page one, while a pull-down refresh restores the category from the
 * arguments. pageNum and loadedPage together track paging, so an empty page rolls the request
 * number back.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.bean.ClassifyInfoList;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.GetPresellGoods;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.myinterface.CollectOnlistener;
import cn.jalrator.discount.myinterface.ShopMallClassfiyOnListener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售商品列表页面
 */

public class OtherPreSaleListFragment extends RecyclerViewFragment {

    /**
     * Assigned only in setAdapter from the inflated header; getGoodsClassifyData and handleData
     * dereference it, so they rely on setAdapter having run first.
     */
    private Banner classifyLayout;
    /**
     * The same list instance is passed to PreSaleListAdapter, so getData changes it in place and
     * then calls notifyDataSetChanged instead of replacing it.
     */
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    private PreSaleListAdapter adapter;

    private String classifyID = "";
    /**
     * pageNum is the page being requested; loadedPage is the last page that returned goods, and 0
     * when none has.
     */
    private int pageNum = 1;
    private int loadedPage = 0;
    /**
     * Holds the last non-empty category list from the server; an empty reply leaves the earlier
     * contents in place.
     */
    private List<GoodsClassify>fristClassify = new ArrayList<>();

    public static OtherPreSaleListFragment newInstance(String classifyID) {
        OtherPreSaleListFragment mOtherPreSaleListFragment = new OtherPreSaleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classifyID", classifyID);
        mOtherPreSaleListFragment.setArguments(bundle);
        return mOtherPreSaleListFragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        if (getArguments() != null) {
            classifyID = getArguments().getString("classifyID");
        }
        Log.e("classifyID-->",""+classifyID);
        setItemDecoration(2);
        showDialog();
        getData();
        getGoodsClassifyData();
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
        // Restores the category from the arguments, so a child category chosen in the banner is
        // dropped on refresh.
        classifyID= getArguments().getString("classifyID");
        pageNum = 1;
        getGoodsClassifyData();
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();

        // The page after the last one that loaded. An empty result rolls it back in getData.
        pageNum = loadedPage + 1;
        getData();
    }

    //拉去数据
    private void getData() {
        HttpManager.getPresellGoods(""+classifyID,pageNum,"0","","").subscribe(new ResultDataSubscriber<GetPresellGoods>(this) {
            @Override
            public void onSuccess(String message, GetPresellGoods getPresellGoods) {
                // Worked example: pages 1 and 2 are loaded, loadMore asks for page 3, and it comes
                // back empty, so pageNum falls back to 2 and the footer reads no more; an empty
                // page 1 instead empties the list and resets loadedPage to 0.
                if(getPresellGoods==null||getPresellGoods.getPresellGoods()==null||getPresellGoods.getPresellGoods().size()==0){
                    if(pageNum==1){
                        //清空数据集合
                        mDatas.clear();
                        loadedPage = 0;
                    }else{
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }else{
                    if(pageNum==1){
                        //清空数据集合
                        mDatas.clear();
                    }
                    //将请求到的数据添加到容器中
                    mDatas.addAll(getPresellGoods.getPresellGoods());
                    // Recorded only after goods arrive, so loadMore asks for the page after the
                    // last non-empty one.
                    loadedPage = pageNum;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {

        //预售商品的适配器
        adapter = new PreSaleListAdapter(mDatas, R.layout.item_prescalegoodshow,new CollectOnlistener() {
            @Override
            public void onclik(ImageView ivCollection, String goodID) {
                String type = "";
                // The tag holds "1" when the goods are collected; that case sends type "2" to
                // cancel, and any other tag sends "1" to collect.
                if("1".equalsIgnoreCase(ivCollection.getTag().toString())){
                    type = "2";
                }else{
                    type = "1";
                }
                collectShop(ivCollection,type,goodID);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDatas directly, and the id, payment and price of that
                // goods are passed as extras to the detail screen.
                ActivityUtil.create(OtherPreSaleListFragment.this)
                        .put("goodsID",""+mDatas.get(position).getId())
                        .put("payment",mDatas.get(position).getPayment())
                        .put("price",mDatas.get(position).getPrice())
                        .go(PreSaleGoodDetailTwoActivity.class)
                        .start();
            }
        });


        //给适配器添加轮播图头布局
        View bannerHeaderView = View.inflate(getActivity(), R.layout.activity_pre_banner_header, null);
        classifyLayout = (Banner) bannerHeaderView.findViewById(R.id.classifyLayout);
        adapter.setHeaderView(bannerHeaderView);
        return adapter;
    }


    //获取商品分类下列表
    private void getGoodsClassifyData() {
        HttpManager.getGoodsClassify(classifyID).subscribe(new ResultDataSubscriber<List<GoodsClassify>>(OtherPreSaleListFragment.this) {
            @Override
            public void onSuccess(String message, List<GoodsClassify> list) {
                // A null or empty reply keeps the old categories, yet the banner below is still
                // rebuilt from them.
                if(list!=null&&list.size()!=0){
                    fristClassify.clear();
                    fristClassify.addAll(list);
                }
                // A new loader is built on each reply; its listener switches the list to the
                // tapped child category and reloads page one.
                OtherPreSaleListClassfiyLoader mOtherPreSaleListClassfiyLoader = new OtherPreSaleListClassfiyLoader();
                mOtherPreSaleListClassfiyLoader.setmShopMallClassfiyOnListener(new ShopMallClassfiyOnListener() {
                    @Override
                    public void onclik(GoodsClassify goodsClassify) {
                        classifyID = ""+goodsClassify.getId();
                        pageNum = 1;
                        setDefaultEmptyView(false);
                        showDialog();
                        getData();
                    }
                });
                // Auto play is turned off, so the user pages through the category grids by hand.
                classifyLayout.isAutoPlay(false).setImages(handleData(fristClassify)).setImageLoader(mOtherPreSaleListClassfiyLoader).start();
            }
        });
    }



    /**
     * 处理商品分类数据（顶部）
     * @param fristClassify
     * @return
     */
    public List<ClassifyInfoList> handleData(List<GoodsClassify> fristClassify) {
        // Splits the categories into banner pages of eight, and as a side effect sizes the banner
        // or hides it.
        List<ClassifyInfoList> shopMallData = new ArrayList<>();
        if(fristClassify!=null&&fristClassify.size()!=0){
            classifyLayout.setVisibility(View.VISIBLE);
            // More than five categories need two grid rows of five, so the banner gets 170dp; five
            // or fewer fit in one row at 85dp.
            if(fristClassify.size()>5){
                classifyLayout.getLayoutParams().height = DensityUtil.dip2px(getActivity(),170);
            }else{
                classifyLayout.getLayoutParams().height = DensityUtil.dip2px(getActivity(),170/2);
            }
            //每页八个
            Integer pageSize = 8;
            // Worked example: 17 categories give 17/8 = 2, so the loop can run for i = 0, 1 and 2,
            // taking items 0 to 7, 8 to 15 and 16.
            Integer countPageSize = fristClassify.size()/pageSize;
            for (int i = 0; i <= countPageSize; i++) {

                ClassifyInfoList mClassifyInfoList = new ClassifyInfoList();
                List<GoodsClassify> mClassifys = new ArrayList<>();
                mClassifys.addAll(fristClassify.subList(i * pageSize, Math.min(fristClassify.size(), pageSize * (i + 1))));
                mClassifyInfoList.setmClassifys(mClassifys);
                shopMallData.add(mClassifyInfoList);

                // Stops once the slice reaches the end, so an exact multiple such as 16 categories
                // yields two pages rather than a third empty one.
                if(fristClassify.size()==Math.min(fristClassify.size(), pageSize * (i + 1))){
                    break;
                }
            }
        }else{
            classifyLayout.setVisibility(View.GONE);
        }
        return shopMallData;
    }


    private void collectShop( final ImageView ivCollection,final String type,String goodID) {
        showDialog("收藏中...");
        HttpManager.collectGoods(SPUtils.getString("userid"), ""+goodID, type).subscribe(new ResultDataSubscriber<CommResultData>(OtherPreSaleListFragment.this) {
            @Override
            public void onSuccess(String message, CommResultData result) {
                // On success the icon and tag are flipped to match, so the next tap sends the
                // opposite type; the tag values are the ones checked in setAdapter.
                if ("1".equals(type)) {
                    ivCollection.setImageResource(R.mipmap.res_sc_01_select);
                    ivCollection.setTag("1");
                    showToast("收藏成功");
                } else if ("2".equals(type)) {
                    ivCollection.setImageResource(R.mipmap.res_sc_01_def);
                    ivCollection.setTag("0");
                    showToast("取消成功");
                }
            }
        });
    }


}
