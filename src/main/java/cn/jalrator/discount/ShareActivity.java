/*
 * Shows a full-width share panel pinned to the bottom of the screen and passes the chosen target
 * to ShareUtils.share. onCreate sizes the window, then replaces the default url, title, content
 * and image address with any non-empty Intent extras under the same keys, and only after that
 * wires the buttons. Five share buttons each send the same four fields with a different
 * SHARE_MEDIA constant. Only a successful result closes the activity; start, error and cancel
 * callbacks are only logged. onActivityResult passes every result on to UMShareAPI, which the
 * share callbacks depend on.
 */
package cn.jalrator.discount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.utils.ShareUtils;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dralalia.xldutils.activitys.BaseActivity;

/**
 * 分享窗口
 */
public class ShareActivity extends BaseActivity {
    /**
     * Five share buttons, one per SHARE_MEDIA target, all bound in initView.
     */
    private TextView tv_sharetoweixin, tv_sharetoweixincircle, tv_sharetoqq, tv_sharetoqzone, tv_sharetosina;
    private Button btnCancel;
    /**
     * Default link, used unless the launching Intent carries a non-empty "url" extra.
     */
    private String url = "http://www.shop.example";
    private String title = "折扣王标题";
    private String content = "折扣王内容";
    /**
     * Default image address sent with every share unless a non-empty "imageurl" extra replaces it.
     */
    private String imageurl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1522518334567&di" +
            "=3b143d5ebe34aa4c0eec5a5d2d658e31&imgtype=0&src=http%3A%2F%2Fimg02.tooopen" +
            ".com%2Fimages%2F20160119%2Ftooopen_sy_154955926558.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setLayout();
        // Touching outside the window does not close it, so within this class only Cancel or a
        // successful share finishes the activity.
        setFinishOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // TextUtils.isEmpty treats null and "" alike, so a missing key or a blank value keeps
            // the default; for example extras {"title": ""} leave title as "折扣王标题".
            if (!TextUtils.isEmpty(bundle.getString("url"))) {
                url = bundle.getString("url");
            }
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                title = bundle.getString("title");
            }
            if (!TextUtils.isEmpty(bundle.getString("content"))) {
                content = bundle.getString("content");
            }
            if (!TextUtils.isEmpty(bundle.getString("imageurl"))) {
                imageurl = bundle.getString("imageurl");
            }
        }
        // The listeners read the fields when a button is clicked, so they send whatever values the
        // block above left in place.
        initView();

    }

    private void initView() {
        // Together with the MATCH_PARENT width from setLayout, this makes the window a full-width
        // strip along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);  //对齐方式
        tv_sharetoweixin = (TextView) findViewById(R.id.tv_sharetoweixin);
        tv_sharetoweixincircle = (TextView) findViewById(R.id.tv_sharetoweixincircle);
        tv_sharetoqq = (TextView) findViewById(R.id.tv_sharetoqq);
        tv_sharetoqzone = (TextView) findViewById(R.id.tv_sharetoqzone);
        tv_sharetosina = (TextView) findViewById(R.id.tv_sharetosina);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        // Every share listener follows the same pattern, and only its SHARE_MEDIA constant
        // changes.
        tv_sharetoweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments go in the order content, title, url, imageurl, which differs from
                // the order of the field declarations; keep this order when adding a target.
                ShareUtils.share(ShareActivity.this, content, title, url,imageurl, SHARE_MEDIA.WEIXIN, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Logs only; the panel stays open while the share is in progress.
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
                        // Only a successful share closes the panel.
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // On an error the panel stays open so another target can be tried; the
                        // Throwable is not logged.
                        Log.e("share_media_onError", share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Cancelling also leaves the panel open.
                        Log.e("share_media_onCancel", share_media.toString());
                    }
                });
            }
        });
        // Same flow, sending to SHARE_MEDIA.WEIXIN_CIRCLE.
        tv_sharetoweixincircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(ShareActivity.this, content, title, url,imageurl, SHARE_MEDIA.WEIXIN_CIRCLE, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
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
        // Same flow, sending to SHARE_MEDIA.QQ.
        tv_sharetoqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(ShareActivity.this, content, title, url,imageurl, SHARE_MEDIA.QQ, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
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
        // Same flow, sending to SHARE_MEDIA.QZONE.
        tv_sharetoqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(ShareActivity.this, content, title, url,imageurl, SHARE_MEDIA.QZONE, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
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
        // Same flow, sending to SHARE_MEDIA.SINA.
        tv_sharetosina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(ShareActivity.this, content, title, url,imageurl, SHARE_MEDIA.SINA, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("share_media_onStart", share_media.toString());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share_media_onResult", share_media.toString());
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
        // Closes the panel without sharing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Width MATCH_PARENT and height WRAP_CONTENT, so the panel spans the screen and is only as
     * tall as its layout; onCreate calls this right after setContentView.
     */
    protected void setLayout() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口的宽高
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the base activity's result handling. Passing the result to
        // UMShareAPI afterwards lets the share SDK finish processing what the target app returned,
        // which the listeners above rely on for callbacks such as onResult.
        super.onActivityResult(requestCode, resultCode, data);

        /**
         *  分享回调
         */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
