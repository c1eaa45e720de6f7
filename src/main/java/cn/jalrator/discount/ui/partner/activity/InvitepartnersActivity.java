/*
 * Shows an invitation screen in which the partner's id serves as an invite code that can be shared
 * to one of five targets. initView reads the id from the intent, shows it in tv_code and builds
 * the share link from ApiCommon.SHARE_URL with the id as the code query parameter. Without extras,
 * the default url and a partnerID of 0 remain. Each of the five buttons calls ShareUtils.share
 * with the same content, title, url and image; only the SHARE_MEDIA constant differs. Every
 * listener just logs start, error and cancel, and closes the screen when a result is reported.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.utils.ShareUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dralalia.xldutils.activitys.TitleActivity;

public class InvitepartnersActivity extends TitleActivity {
    /**
     * Shows the partner id as the invite code. The same number is appended to the share link.
     */
    private TextView tv_code;//邀约代码
    private int partnerID;
    /**
     * These four values are passed unchanged to every ShareUtils.share call. Only url is replaced
     * in initView, and only when the intent has extras.
     */
    private String url = "http://www.shop.example";
    private String title = "折扣王标题";
    private String content = "折扣王内容";
    private String imageurl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1522518334567&di=3b143d5ebe34aa4c0eec5a5d2d658e31&imgtype=0&src=http%3A%2F%2Fimg02.tooopen.com%2Fimages%2F20160119%2Ftooopen_sy_154955926558.jpg";

    private TextView tv_sharetoweixin;//微信分享
    private TextView tv_sharetoweixincircle;//朋友圈
    private TextView tv_sharetoqq;//qq分享
    private TextView tv_sharetoqzone;//qq空间
    private TextView tv_sharetosina;//微薄

    @Override
    protected void initView() {
        super.initView();
        setTitle("邀约合伙人");
        tv_code = bind(R.id.tv_code);

        if (getIntent().getExtras() != null) {
            partnerID = getIntent().getExtras().getInt("partnerID");
            // The id is shown with + "", so 0 is displayed if the extras lack "partnerID".
            tv_code.setText(partnerID + "");//设置邀约代码

            // Example: partnerID 42 gives SHARE_URL + "share/partner.html?code=42".
            url = ApiCommon.SHARE_URL+"share/"+"partner.html?code="+partnerID;
        }
        // These views are found with findViewById and a cast rather than bind. Each id must exist
        // in activity_invitepartners, because a listener is set on every one of them.
        tv_sharetoweixin = (TextView) findViewById(R.id.tv_sharetoweixin);//微信分享
        tv_sharetoweixincircle = (TextView) findViewById(R.id.tv_sharetoweixincircle);//朋友圈
        tv_sharetoqq = (TextView) findViewById(R.id.tv_sharetoqq);//qq分享
        tv_sharetoqzone = (TextView) findViewById(R.id.tv_sharetoqzone);//qq空间
        tv_sharetosina = (TextView) findViewById(R.id.tv_sharetosina);//微薄


        //微信分享
        tv_sharetoweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to WEIXIN. The argument order is content, title, url, imageurl, then the
                // target and the listener.
                ShareUtils.share(InvitepartnersActivity.this, content, title, url, imageurl, SHARE_MEDIA.WEIXIN, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Each callback logs only the target's name, under a tag naming the
                        // callback.
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
                        // The screen closes only when a result is reported. Error and cancel leave
                        // it open, so the user can try the same or another target.
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The throwable is not read, so the user sees no message about the
                        // failure.
                        Log.e("share_media_onError", share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e("share_media_onCancel", share_media.toString());
                    }
                });
            }
        });

        //微信朋友圈分享
        tv_sharetoweixincircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to WEIXIN_CIRCLE, with the same arguments and the same listener behaviour
                // as the WEIXIN button.
                ShareUtils.share(InvitepartnersActivity.this, content, title, url, imageurl, SHARE_MEDIA.WEIXIN_CIRCLE, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
                        // Finishes on a reported result, as every other target does.
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("share_media_onError", share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e("share_media_onCancel", share_media.toString());
                    }
                });
            }
        });

        //qq分享
        tv_sharetoqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to QQ. Only the target differs from the other four buttons.
                ShareUtils.share(InvitepartnersActivity.this, content, title, url, imageurl, SHARE_MEDIA.QQ, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
                        // Closes the invite screen once QQ reports a result.
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("share_media_onError", share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e("share_media_onCancel", share_media.toString());
                    }
                });
            }
        });
        //qq空间
        tv_sharetoqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to QZONE with the same content, title, link and image.
                ShareUtils.share(InvitepartnersActivity.this, content, title, url, imageurl, SHARE_MEDIA.QZONE, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
                        // Closes the invite screen once QZONE reports a result.
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("share_media_onError", share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e("share_media_onCancel", share_media.toString());
                    }
                });
            }
        });
        //新浪微博分享
        tv_sharetosina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to SINA, the last of the five targets, with the same arguments.
                ShareUtils.share(InvitepartnersActivity.this, content, title, url, imageurl, SHARE_MEDIA.SINA, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
                        // Closes the invite screen once SINA reports a result. Cancelling keeps it
                        // open.
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("share_media_onError", share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e("share_media_onCancel", share_media.toString());
                    }
                });
            }
        });
    }



    @Override
    protected int setContentId() {
        return R.layout.activity_invitepartners;
    }
}
