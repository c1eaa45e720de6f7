/*
 * Hosts a tabbed pager whose first tab is a fixed MostPopularFragment page and whose other tabs
 * are built from goods classifications fetched from the server. Header buttons open search,
 * messages, a classification picker popup and a share board. Setup runs once in
 * onFirstVisibleToUser, which binds views and installs a one-page pager, then requests
 * classifications. On success, the title and fragment lists are rebuilt in place and the pager and
 * tab strip are notified. The popup grid lists titlesNetWork, offset by one from the pager pages.
 * Share info is refetched on every resume, and a local broadcast receiver lives from first
 * visibility until onDestroyView.
 */
package cn.jalrator.discount.ui.presale;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyGoodClassifyPagerAdapter;
import cn.jalrator.discount.bean.GetMyInfo;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.activity.MessageActivity;
import cn.jalrator.discount.ui.mine.defray.DefrayActivity;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;
import cn.jalrator.discount.ui.presale.fragment.MostPopularFragment;
import cn.jalrator.discount.ui.presale.fragment.OtherPreSaleListFragment;
import cn.jalrator.discount.view.NoScrollGridView;
import cn.jalrator.discount.view.SFPopupWindow;
import cn.jalrator.discount.view.mytablayout.SlidingTabLayout;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PreSaleFragment extends BaseLazyFragment {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView iv_message, iv_add_classfity, iv_gotoprescale_sreach, ivShare;
    /**
     * Pages in tab order: index 0 is always the fixed first tab, and index i+1 belongs to
     * titlesNetWork entry i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * titles holds every tab label including the fixed first one. titlesNetWork holds only the
     * server classifications and is also the popup grid's list, so once data arrives titles has
     * exactly one more entry.
     */
    private List<GoodsClassify> titles,titlesNetWork;
    private MyGoodClassifyPagerAdapter mPagerAdapter;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Last non-null share info from the server. It stays null until a fetch succeeds, and the
     * share button refuses to share while it is null.
     */
    private GetMyInfo infoData=null;
    private View view_popClassify;
    private LinearLayout llClassfity;
    /**
     * Built on the first tap of the classification button and reused on later taps.
     */
    private SFPopupWindow popWindowClassify;
    private NgvViewAdapter ngvViewAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fm_presale;
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Registered before anything else here and removed in onDestroyView; the receiver reacts
        // to list_no_reach broadcasts.
        registerBroadcastReceiver();
        mViewPager = (ViewPager) bind(R.id.mViewPager);
        mTabLayout = (SlidingTabLayout) bind(R.id.mTabLayout);
        iv_message = (ImageView) bind(R.id.iv_message);
        iv_add_classfity = (ImageView) bind(R.id.iv_add_classfity);
        llClassfity = (LinearLayout) findViewById(R.id.llClassfity);
        iv_gotoprescale_sreach = (ImageView) bind(R.id.iv_gotoprescale_sreach);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        showDialog();
        titles = new ArrayList<>();
        titlesNetWork = new ArrayList<>();
        // Seeds the pager with only the fixed first tab, so the screen has a page before the
        // classification request answers, or if it returns nothing.
        titles.add(new GoodsClassify("全部商品",true,""));
        mFragments.add(MostPopularFragment.newInstance());
        mPagerAdapter = new MyGoodClassifyPagerAdapter(getChildFragmentManager(), mFragments,titles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        iv_gotoprescale_sreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(PreSaleFragment.this).put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_PRE).go(PrescaleSreachActivity.class).start();
            }
        });
        // Built once from the host activity and captured by the message click listener below.
        final RxPermissions mRxPermissions = new RxPermissions(getActivity());
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored user id, the user is sent to login and the message screen is
                // not opened.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(PreSaleFragment.this).go(LoginActivity.class).start();
                    showToast("请先登录！");
                    return;
                }
                // Clears the app-wide new-message flag before the permission request, so the flag
                // is reset even if permissions are then denied.
                MyApplication.ishaveNewMessage = false;
                // RxPermissions emits one combined result that is true only when all five
                // permissions are granted. Otherwise a toast asks the user to enable them in
                // settings.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    ActivityUtil.create(context).go(MessageActivity.class).start();
                                } else {
                                    Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        iv_add_classfity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClassiftyPopupWindow(llClassfity);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Replaces the seeded single tab only when the server returns a non-empty list.
        getGoodsClassifyData();
        // Picks the message icon from the app-wide flag; onVisibleToUser repeats this each time
        // the fragment becomes visible again.
        if (!MyApplication.ishaveNewMessage) {
            iv_message.setImageResource(R.mipmap.ic_message);
        } else {
            iv_message.setImageResource(R.mipmap.ic_message_havenew);
        }

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                // infoData is filled by getShareInfo from onResume; until that fetch succeeds,
                // sharing stops here.
                if (infoData == null){
                    showToast("分享失败");
                    return;
                }

                final UMWeb web = new UMWeb(infoData.getShareUrl());
                UMImage image;
                // Falls back to a bundled drawable when the server gives no share image.
                if (TextUtils.isEmpty(infoData.getShareImgUrl())) {
                    image = new UMImage(getActivity(), R.mipmap.ic_icon_king);
                } else {
                    image = new UMImage(getActivity(), infoData.getShareImgUrl());
                }
                web.setTitle(infoData.getShareTitle());
                web.setThumb(image);
                web.setDescription(infoData.getShareContent());

                // This ShareAction only opens the board with the four listed targets. Tapping a
                // target starts a second ShareAction that shares the web page to that platform.
                new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                        .setShareboardclickCallback(new ShareBoardlistener() {

                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                new ShareAction(getActivity()).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        }).open();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the currently stored user id. A null or empty id is sent as an
        // empty string.
        getShareInfo(TextUtils.isEmpty(SPUtils.getString("userid")) ? "" : SPUtils.getString("userid"));
    }


    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected void onVisibleToUser() {
        if (!MyApplication.ishaveNewMessage) {
            iv_message.setImageResource(R.mipmap.ic_message);
        } else {
            iv_message.setImageResource(R.mipmap.ic_message_havenew);
        }
    }
    /**
     * The first call builds the popup, its grid adapter and its click handlers; later calls reuse
     * them. Each call then reapplies the window settings, shows the popup under the given anchor
     * and sets a dismiss listener that restores the collapsed arrow icon.
     */
    private void showClassiftyPopupWindow(View view) {
        if (popWindowClassify == null) {
            iv_add_classfity.setImageResource(R.mipmap.bg_up_classfity);
            view_popClassify = LayoutInflater.from(getContext()).inflate(R.layout.popu_pregood_classify, null);
            popWindowClassify = new SFPopupWindow(view_popClassify, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            final NoScrollGridView gridView = (NoScrollGridView) view_popClassify.findViewById(R.id.ngvView);
            // The adapter holds the same titlesNetWork object that getGoodsClassifyData fills, not
            // a copy.
            ngvViewAdapter=new NgvViewAdapter(getActivity());
            ngvViewAdapter.setList(titlesNetWork);
            gridView.setAdapter(ngvViewAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (popWindowClassify!=null){
                        popWindowClassify.dismiss();
                    }
                    // Grid positions skip the fixed first tab, so grid item 0 maps to page 1 and
                    // item 2 to page 3. The pager is moved only when that page is not already
                    // current.
                    if (position+1!=mViewPager.getCurrentItem()){
                        mViewPager.setCurrentItem(position+1);
                    }
                }
            });
            view_popClassify.findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindowClassify != null) {
                        popWindowClassify.dismiss();
                    }
                }
            });
        } else {
            if (popWindowClassify.isShowing()) {
                iv_add_classfity.setImageResource(R.mipmap.bg_more_classfity);
            } else {
                iv_add_classfity.setImageResource(R.mipmap.bg_up_classfity);
            }
        }
        popWindowClassify.isShowing();
        popWindowClassify.setAnimationStyle(android.R.style.Animation_Toast);
        // A background is set together with outside-touchable so that a touch outside the popup
        // dismisses it.
        popWindowClassify.setBackgroundDrawable(new BitmapDrawable());
        popWindowClassify.setFocusable(true);
        popWindowClassify.setOutsideTouchable(true);
        popWindowClassify.showAsDropDown(view, 0, 0);
        popWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_add_classfity.setImageResource(R.mipmap.bg_more_classfity);
            }
        });
    }

    private void getGoodsClassifyData(){
        HttpManager.getGoodsClassify("0")
                .subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {
                    @Override
                    public void onSuccess(String message, List<GoodsClassify> data) {
                        // A null or empty response leaves the current tabs untouched.
                        if (data != null && data.size() != 0) {
                            // The lists are rebuilt in place because the pager adapter was
                            // constructed with these list objects. The fixed first tab is re-added
                            // first, so title and fragment indexes stay aligned.
                            titles.clear();
                            mFragments.clear();
                            titles.add(new GoodsClassify("全部商品",true,""));
                            mFragments.add(MostPopularFragment.newInstance());
                            titlesNetWork .clear();
                            titlesNetWork.addAll(data);
                            titles.addAll(titlesNetWork);
                            // Adds one fragment per classification, created from its id and in
                            // title order, so tab i+1 shows classification i.
                            for (int i=0;i<titlesNetWork.size();i++){
                                mFragments.add(OtherPreSaleListFragment.newInstance(titlesNetWork.get(i).getId()));
                            }
                            mPagerAdapter.notifyDataSetChanged();
                            // The tab strip is notified after the pager adapter, so its tabs match
                            // the new page count.
                            mTabLayout.notifyDataSetChanged();
                        }
                    }

                });

    }

    private void getShareInfo(String userid ){
        HttpManager.getShareInfo(userid)
                .subscribe(new ResultDataSubscriber<GetMyInfo>(this) {
                    @Override
                    public void onSuccess(String message, GetMyInfo data) {
                        // A null response keeps the previous infoData instead of clearing it.
                        if (data != null){
                            infoData = data;
                        }
                    }

                });
    }



    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("list_no_reach");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each list_no_reach broadcast opens DefrayActivity with a title extra and a state
                // of 1.
                ActivityUtil.create(getActivity()).put("title","待支付").put("state",1).go(DefrayActivity.class).start();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, filter);
    }
    private void unregisterBroadcastReceiver() {
        // The null check covers onDestroyView running before onFirstVisibleToUser has registered
        // the receiver.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBroadcastReceiver();
    }

    /**
     * All four share callbacks are empty, so success, error and cancel give the user no feedback
     * here.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
