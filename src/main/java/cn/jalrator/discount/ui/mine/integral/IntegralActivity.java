/*
 * Shows the user's current points and links to the points detail screen, the points rules page and
 * a share board. Every onResume calls getCurrentScore, which fills the points text and keeps the
 * returned GetMyInfo in infoData. The share button reads its URL, title, description and image
 * from that object, so sharing works only after a successful load. The shopping button ends the
 * screen with RESULT_OK for the caller.
 */
package cn.jalrator.discount.ui.mine.integral;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.BrowserActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GetMyInfo;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.network.HttpManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

public class IntegralActivity extends TitleActivity {
    private TextView tvJF;
    private TextView tvJfmx;
    private LinearLayout ivGwxf;
    private LinearLayout ivFxpy;


    /**
     * Null until the first successful score request, and replaced on each later one.
     */
    private GetMyInfo infoData=null;

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的积分");
        tvJF = (TextView) findViewById(R.id.tvJF);
        tvJfmx = (TextView) findViewById(R.id.tvJfmx);
        ivGwxf = (LinearLayout) findViewById(R.id.ivGwxf);
        ivFxpy = (LinearLayout) findViewById(R.id.ivFxpy);
        tvJfmx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(IntegralActivity.this).go(IntegralDetailedActivity.class).start();
            }
        });
        ivGwxf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands RESULT_OK back to whichever screen started this one, then closes.
                setResult(RESULT_OK);
                finish();
            }
        });

        ivFxpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no profile loaded there is no share URL or text to send.
                if (infoData==null){
                    showToast("分享失败");
                    return;
                }
                UMWeb web = new UMWeb(infoData.getShareUrl());
                UMImage thumb;
                // TextUtils.isEmpty is true for both null and "", and either case falls back to
                // the bundled icon.
                if (TextUtils.isEmpty(infoData.getShareImgUrl())){
                    thumb = new UMImage(getApplicationContext(), R.mipmap.ic_icon_king);
                }else {
                    thumb = new UMImage(getApplicationContext(), infoData.getShareImgUrl());
                }

                web.setTitle(infoData.getShareTitle());//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(infoData.getShareContent());//描述
                // Sharing takes two steps: this ShareAction only opens a board limited to WeChat,
                // WeChat Moments, QQ and Weibo. Picking a platform there starts a second
                // ShareAction that sends the prepared web link to that platform.
                new ShareAction(IntegralActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                new ShareAction(IntegralActivity.this).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        }).open();
            }
        });
        addRightButton("积分规则", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the in-app browser, titled with the rules text, on the server page chosen
                // by the type parameter.
                ActivityUtil.create(IntegralActivity.this).put("title", "积分规则")
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=14").go(BrowserActivity.class).start();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so points changed elsewhere show up without
        // restarting it.
        super.onResume();
        getCurrentScore();
    }

    private void getCurrentScore() {
        HttpManager.getCurrentScore(SPUtils.getString("userid") ).subscribe(new ResultDataSubscriber<GetMyInfo>(this) {
            @Override
            public void onSuccess(String msg, GetMyInfo data) {
                // A null body leaves both the shown points and infoData as they were.
                if(data!=null){
                    infoData=data;
                    tvJF.setText(data.getCurrentScore());
                }
            }
        });
    }
    /**
     * Receives the outcome of each share sent from the board. Its callbacks leave the screen
     * unchanged.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
}
