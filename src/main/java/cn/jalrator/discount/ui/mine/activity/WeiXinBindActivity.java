/*
 * Shows the WeChat profile that goes with a login code and lets the user bind it to their account.
 * onCreate reads the "code" extra and sends it to getUserWechatInfo. On success, the nickname and
 * avatar are displayed and the returned UserInfo is kept in userInfoBean; on error, the screen
 * closes. Tapping tv_auth passes that stored object to bindWechat, which posts it with the user id
 * saved in SPUtils. On success it caches the WeChat fields locally and returns RESULT_OK to the
 * caller.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.network.HttpManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.TreeMap;

public class WeiXinBindActivity extends BaseActivity {
    private SimpleDraweeView sdvHead;
    private TextView tvName;
    /**
     * Stays null until the profile request succeeds, and it is the only source of the fields that
     * bindWechat sends.
     */
    private UserInfo userInfoBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin_bind);
        // Views are looked up before the request starts, because the success callback writes the
        // nickname and avatar into them.
        initView();
        initListener();
        // The login code arrives as the "code" intent extra and is the only parameter of the
        // profile request.
        getUserWechatInfo(getIntent().getExtras().getString("code"));
    }

    protected void initView() {
        sdvHead = (SimpleDraweeView) findViewById(R.id.sdv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
    }

    protected void initListener() {
        findViewById(R.id.tv_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat(userInfoBean);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a progress dialog and posts the code as a one-entry TreeMap, the same parameter shape
     * used by every request in these screens.
     */
    public void getUserWechatInfo(String code) {
        showDialog("获取信息");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("code", code);
        HttpManager.getUserWechatInfo(params).subscribe(new ResultDataSubscriber<UserInfo>(WeiXinBindActivity.this) {

            @Override
            public void onSuccess(String message, UserInfo userInfo) {
                tvName.setText(userInfo.getWechatNickname());
                sdvHead.setImageURI(Uri.parse(userInfo.getWechatHeadUrl()));
                // Kept so that a later tap on tv_auth can bind exactly the profile now on screen.
                userInfoBean = userInfo;
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                showToast("获取信息失败");
                // Closing on failure means the user is never left on a bind screen that has no
                // profile to bind.
                finish();
            }
        });
    }

    public void bindWechat(final UserInfo userInfo) {
        showDialog("绑定中");
        TreeMap<String, String> params = new TreeMap<>();
        // The account id is read from the value SPUtils stores under "userid".
        params.put("userID", SPUtils.getString("userid"));
        params.put("wechatHeadUrl", userInfo.getWechatHeadUrl());
        params.put("wechatNickname", userInfo.getWechatNickname());
        params.put("wechatOpenid", userInfo.getWechatOpenid());
        params.put("wechatToken", userInfo.getWechatToken());
        HttpManager.bindWechat(params).subscribe(new ResultDataSubscriber<UserInfo>(WeiXinBindActivity.this) {

            @Override
            public void onSuccess(String message, UserInfo result) {
                // The fields written here come from the profile that was sent, not from the result
                // object, which is ignored.
                SPUtils.save("wechatNickname",userInfo.getWechatNickname());
                SPUtils.save("wechatHeadUrl",userInfo.getWechatHeadUrl());
                SPUtils.save("wechatOpenid",userInfo.getWechatOpenid());
                SPUtils.save("wechatToken",userInfo.getWechatToken());
                // RESULT_OK tells the screen that started this one for a result that the binding
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
