/*
 * Fills the first page of the presale goods detail screen from a PreSaleGoods object passed in the
 * arguments as a Serializable. onFirstVisibleToUser binds the views, sets up the image banner,
 * calls bindDataOnView with the stored goods and wires the click handlers. onVisibleToUser
 * refreshes the chosen specification text from the host activity whenever the page becomes
 * visible. The collect button and collectShop share mPreSaleGoods, whose isCollect value decides
 * which request the next tap sends. The specification row and the visibility callback cast the
 * host to PreSaleGoodDetailActivity, so those paths require that host.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.myinterface.GlideImageLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailActivity;
import cn.jalrator.discount.ui.presale.activity.YiFenInfoActivity;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.view.HorizontalProgressBarWithNumber;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售商品详情第一个页面的内容
 */

public class PreSaleGoodDetailFristFragment extends BaseLazyFragment {
    private ImageView iv_back_round;
    private ImageView iv_partner_round;
    private ImageView iv_share_round;

    //轮播图部分
    private Banner bannerLayout;

    //价格部分
    private TextView tv_earnest;//定金
    private TextView tv_priceunit;//定金的价格单位
    private TextView tv_premoney_word;//定金两个字
    private TextView tv_price;//总价

    //预购名称部分
    private TextView tv_goodname;//商品名称

    //进度部分
    private HorizontalProgressBarWithNumber mProgressBarWithNumber;//进度条
    private TextView tv_hadprescalenum;//已经参与的人数
    private TextView tv_allprescalenum;//所有人数
    private LinearLayout ly_choicegoodspec;
    private TextView tv_showspec;

    //提示部分
    private TextView tv_ren;
    private  TextView tv_win;

    //商家部分
    private SimpleDraweeView sdv_shoplogo;//商家头像
    private TextView tv_shopname;//商家名称
    private TextView tv_location_city;//所在城市
    private TextView tv_score;//商家得分

    //预购剩余时间
    private TextView tv_prelosttime;//预购还剩

    //意粉部分
    private LinearLayout ly_yifen;

    //商品收藏部分
    private ImageView iv_collection;

    /**
     * Set from the arguments in onFirstVisibleToUser; collectShop writes isCollect back into it,
     * which keeps the collect toggle in step with the icon.
     */
    private PreSaleGoods mPreSaleGoods;
    public static PreSaleGoodDetailFristFragment newInstance(PreSaleGoods mPreSaleGoods) {
        PreSaleGoodDetailFristFragment preSaleGoodDetailFristFrag = new PreSaleGoodDetailFristFragment();
        Bundle bundle = new Bundle();
        // The goods travel in the arguments so they are still there when the framework recreates
        // the fragment.
        bundle.putSerializable("mPreSaleGoods", mPreSaleGoods);
        preSaleGoodDetailFristFrag.setArguments(bundle);
        Log.e("--->","mPreSaleGoods--->"+mPreSaleGoods.toString());
        return preSaleGoodDetailFristFrag;
    }

    @Override
    protected int getContentViewLayoutID() {
        setUserVisibleHint(true);
        return R.layout.fm_presale_gooddetail_frist;
    }

    @Override
    protected void onFirstVisibleToUser() {
        iv_back_round = (ImageView) bind(R.id.iv_back_round);
        iv_partner_round = (ImageView) bind(R.id.iv_partner_round);
        iv_share_round = (ImageView) bind(R.id.iv_share_round);
        bannerLayout = (Banner) bind(R.id.banner);
        tv_earnest = (TextView) bind(R.id.tv_earnest);
        tv_priceunit = (TextView) bind(R.id.tv_priceunit);
        tv_premoney_word = (TextView) bind(R.id.tv_premoney_word);
        tv_price = (TextView) bind(R.id.tv_price);
        tv_goodname = (TextView) bind(R.id.tv_goodname);
        mProgressBarWithNumber = (HorizontalProgressBarWithNumber) bind(R.id.mProgressBarWithNumber);
        tv_hadprescalenum = (TextView) bind(R.id.tv_hadprescalenum);
        tv_allprescalenum = (TextView) bind(R.id.tv_allprescalenum);
        ly_choicegoodspec= (LinearLayout) bind(R.id.ly_choicegoodspec);
        tv_ren = (TextView) bind(R.id.tv_ren);
        tv_win = (TextView) bind(R.id.tv_win);
        sdv_shoplogo = (SimpleDraweeView) bind(R.id.sdv_shoplogo);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        tv_location_city = (TextView) bind(R.id.tv_location_city);
        tv_score = (TextView) bind(R.id.tv_score);
        tv_prelosttime = (TextView) bind(R.id.tv_prelosttime);
        ly_yifen = (LinearLayout) bind(R.id.ly_yifen);
        iv_collection = (ImageView) bind(R.id.iv_collection);
        tv_showspec = (TextView) bind(R.id.tv_showspec);


        // The height is set to the device width, which makes the image banner square.
        bannerLayout.getLayoutParams().height = DensityUtil.getDeviceWidth(getActivity());
        // Auto play is off, a 3000 ms delay is set, and GlideImageLoader loads the images; the
        // image list itself is supplied later by update in bindDataOnView.
        bannerLayout.isAutoPlay(false).setDelayTime(3000).setImageLoader(new GlideImageLoader());
        // Without arguments mPreSaleGoods stays null and no data is bound.
        if(getArguments()!=null){
            Log.e("--->","mPreSaleGoods-bukong-->");
            //必须强转
            mPreSaleGoods = (PreSaleGoods) getArguments().getSerializable("mPreSaleGoods");
            bindDataOnView(mPreSaleGoods);
        }else{
            Log.e("--->","mPreSaleGoods-kong-->");
        }
        
        
        iv_back_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        iv_partner_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The partner and share buttons only show an in-development toast.
                showToast("开发中...");
            }
        });
        iv_share_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("开发中...");
            }
        });
        // Opening the specification chooser is handed to the host activity; onVisibleToUser later
        // reads the resulting word back from it.
        ly_choicegoodspec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要返回已经选择的规格描述
                ((PreSaleGoodDetailActivity)getActivity()).jumpToChoiceSpec();
            }
        });
        ly_yifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens YiFenInfoActivity with no extras.
                ActivityUtil.create(PreSaleGoodDetailFristFragment.this)
                        .go(YiFenInfoActivity.class)
                        .start();
            }
        });
        //收藏事件的点击事件
        iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要判断是否登录和是否被收藏
                if(TextUtils.isEmpty(SPUtils.getString("userid"))){
                    // Without a stored user id the user is sent to login and no request is made.
                    ActivityUtil.create(PreSaleGoodDetailFristFragment.this).go(LoginActivity.class).start();
                }else{
                    // The current isCollect value, which collectShop keeps up to date, decides
                    // whether this tap cancels or collects.
                    if("1".equals(mPreSaleGoods.getIsCollect())){
                        //执行取消收藏操作，类型2
                        collectShop("2");
                    }else{
                        //执行收藏操作，类型1
                        collectShop("1");
                    }
                }
            }
        });
    }

    /**
     * Type "1" collects and "2" cancels. On success the icon and the goods' isCollect change.
     */
    private void collectShop(final String type) {
        showDialog("收藏中...");
        // The goods id is sent as a string; the icon and isCollect change only inside onSuccess.
        HttpManager.collectGoods(SPUtils.getString("userid"), ""+mPreSaleGoods.getId(), type).subscribe(new ResultDataSubscriber<CommResultData>(PreSaleGoodDetailFristFragment.this) {
            @Override
            public void onSuccess(String message, CommResultData result) {
                if ("1".equals(type)) {
                    iv_collection.setImageResource(R.mipmap.ic_collection_true);
                    mPreSaleGoods.setIsCollect("1");
                } else if ("2".equals(type)) {
                    iv_collection.setImageResource(R.mipmap.ic_collection_false);
                    mPreSaleGoods.setIsCollect("0");
                }
            }
        });
    }

    /**
     * 把商品数据绑定到界面上
     * @param mPreSaleGoods
     */
    private void bindDataOnView(final PreSaleGoods mPreSaleGoods) {
        Log.e("data-PreSaleGoods-->",""+mPreSaleGoods.toString());
        // The image list is a comma-separated string and each piece becomes one banner entry, for
        // example "a.jpg,b.jpg" gives two.
        if(!TextUtils.isEmpty(mPreSaleGoods.getImgList())){
            String[] imgs = mPreSaleGoods.getImgList().split(",");
            List<String>data = new ArrayList<>();
            Log.e("imgs--->length",""+imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                data.add(imgs[i]);
            }
            bannerLayout.update(data);
        }else{
            List<String>data = new ArrayList<>();
            // An empty list still gives the banner one entry, so it has a page to show.
            data.add("");
            bannerLayout.update(data);
        }
        // Only payment values 1, 2 and 3 are handled; any other value leaves the price views as
        // the layout set them.
        switch (mPreSaleGoods.getPayment()){
            case 1:
                //定金，定金是文字，不需要PriceUtils格式化
                if(mPreSaleGoods.getEarnest()<10000){
                    tv_earnest.setText(""+mPreSaleGoods.getEarnest());
                    tv_priceunit.setText("元");
                }else{
                    double money = mPreSaleGoods.getEarnest()/10000.0;
                    tv_earnest.setText(""+money);
                    tv_priceunit.setText("万");
                }

                //预定金
                tv_premoney_word.setVisibility(View.GONE);
                //预售价
                tv_price.setText("预售价");
                break;
            case 2:
                //定金，定金是文字，不需要PriceUtils格式化
                if(mPreSaleGoods.getEarnest()<10000){
                    tv_earnest.setText(""+mPreSaleGoods.getEarnest());
                    tv_priceunit.setText("元");
                }else{
                    double money = mPreSaleGoods.getEarnest()/10000.0;
                    tv_earnest.setText(""+money);
                    tv_priceunit.setText("万");
                }

                //预定金
                tv_premoney_word.setVisibility(View.VISIBLE);
                //预售价:￥1500
                tv_price.setText("总价："+ PriceUtils.handlePrice(mPreSaleGoods.getPrice()));
                break;
            case 3:
                //定金，定金是文字，不需要PriceUtils格式化
                if(mPreSaleGoods.getEarnest()<10000){
                    tv_earnest.setText(""+mPreSaleGoods.getEarnest());
                    tv_priceunit.setText("元");
                }else{
                    double money = mPreSaleGoods.getEarnest()/10000.0;
                    tv_earnest.setText(""+money);
                    tv_priceunit.setText("万");
                }

                //预定金
                tv_premoney_word.setVisibility(View.VISIBLE);
                //预售价:￥1500
                tv_price.setText("总价："+ PriceUtils.handlePrice(mPreSaleGoods.getPrice()));
                break;
        }

        tv_goodname.setText(""+mPreSaleGoods.getName());

        //index-->已经参与的人数，进度条进度是根据百分比给的
        int index = mPreSaleGoods.getNum()- mPreSaleGoods.getSurplus();
        // A num of 0 is handled on its own to avoid dividing by zero.
        if(mPreSaleGoods.getNum()==0){
            mProgressBarWithNumber.setProgress(0);
        }else{
            int max = 100*index/mPreSaleGoods.getNum();
            mProgressBarWithNumber.setProgress(max);
        }
        tv_hadprescalenum.setText(""+index);
        // The empty-string prefix matters for int values, because setText with a bare int would be
        // taken as a string resource id.
        tv_allprescalenum.setText(""+mPreSaleGoods.getNum());

        tv_ren.setText(""+mPreSaleGoods.getRen());
        tv_win.setText(mPreSaleGoods.getWin()+"份");

        // Fresco's SimpleDraweeView loads the logo from the URI string.
        sdv_shoplogo.setImageURI(mPreSaleGoods.getLogo());
        tv_shopname.setText(""+mPreSaleGoods.getShopName());
        tv_location_city.setText(""+mPreSaleGoods.getPlace());
        tv_score.setText("店铺评分："+mPreSaleGoods.getShopGrade());
        // The day count is worked out from the begin and end times only; the current time is not
        // passed in.
        tv_prelosttime.setText("预售中 剩余"+ TimeUtils.getTimeIntervalDay(mPreSaleGoods.getBeginTime(),mPreSaleGoods.getEndTime())+"天");

        //1表示已经收藏
        if("1".equals(mPreSaleGoods.getIsCollect())){
            iv_collection.setImageResource(R.mipmap.ic_collection_true);
        }else{
            iv_collection.setImageResource(R.mipmap.ic_collection_false);
        }
    }

    @Override
    protected void onVisibleToUser() {
        // The specification word lives in the host activity, so it is read again each time this
        // page becomes visible; when it is empty the default prompt is shown.
        if(!TextUtils.isEmpty(((PreSaleGoodDetailActivity)getActivity()).getSpecificationWord())){
            // tv_showspec is bound only in onFirstVisibleToUser, so it may still be null here.
            if(tv_showspec!=null){
                tv_showspec.setText(((PreSaleGoodDetailActivity)getActivity()).getSpecificationWord());
            }
        }else if(tv_showspec!=null){
            tv_showspec.setText("选择规格");
        }
    }

    @Override
    protected void onInvisibleToUser() {

    }
}
