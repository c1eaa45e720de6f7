/*
 * Signs a user in with phone and password or through WeChat, then stores the returned profile
 * locally. Phone login validates the input and calls HttpManager.login. WeChat login sends an auth
 * request to the WeChat app, then waits for a "wechat_login" local broadcast carrying a code,
 * which wechatLogin exchanges with the server. Both paths end in resultData, which starts the IM
 * login, sets app-wide flags, saves profile fields through SPUtils and finishes. The needToMain
 * extra, read once in onCreate, decides whether MainActivity opens afterwards and is passed on to
 * registration and account binding.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jalrator.discount.MainActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.MyPasswordEditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

import java.util.UUID;

public class LoginActivity extends BaseActivity {
    private EditText et_phone;
    private TextView tv_gotorigester, tv_forgetpwd;
    private ImageView iv_back;
    private TextView tv_login;
    private MyPasswordEditText pwd_et;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * False unless the launching intent carries needToMain set to true.
     */
    private boolean needToMain = false;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The receiver is registered before any WeChat request can be sent, and it stays
        // registered until onDestroy.
        registerBroadcastReceiver();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            needToMain = bundle.getBoolean("needToMain", false);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        iv_back = bind(R.id.iv_back);
        tv_forgetpwd = bind(R.id.tv_forgetpwd);
        tv_gotorigester = bind(R.id.tv_gotorigester);
        // The underline flag is added to the paint's existing flags, which are kept; anti-aliasing
        // is also set on the next line.
        tv_gotorigester.getPaint().setFlags(tv_gotorigester.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_gotorigester.getPaint().setAntiAlias(true);
        et_phone = bind(R.id.et_phone);
        tv_login = bind(R.id.tv_login);
        pwd_et = bind(R.id.pwd_et);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_gotorigester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(LoginActivity.this).put("needToMain", needToMain).go(RigesterActivity.class).start();
            }
        });
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(LoginActivity.this).go(ForgetPwdActivity.class).start();
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String password = pwd_et.getEditText().getText().toString().trim();
                toLogin(phone, password);
            }
        });
        findViewById(R.id.ib_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing WeChat client is reported before any request is built, so no auth
                // attempt starts.
                if (api == null || !api.isWXAppInstalled()) {
                    Toast.makeText(LoginActivity.this, "没找到微信客户端", Toast.LENGTH_LONG).show();
                    return;
                }
                // Each request carries a fresh random state, and the snsapi_userinfo scope asks
                // for profile access along with the code.
                String state = UUID.randomUUID().toString();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = state;
                api.sendReq(req);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means getIntent() returns this newest one from now on.
        setIntent(intent);
    }

    private void toLogin(String phone, String password) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        // Only a length below 6 is rejected here; e.g. "abc12" stops, while "abc123" goes on to
        // the server.
        if (password.length() < 6) {
            showToast("密码只能是6-18位的数字或者字母");
            return;
        }
        showDialog("登录中...");
        // The JPush registration id is sent along with the credentials, and on success the profile
        // goes to resultData.
        HttpManager.login(phone, password, JPushInterface.getRegistrationID(this)).subscribe(new ResultDataSubscriber<UserInfo>(this) {
            @Override
            public void onSuccess(String message, UserInfo result) {
                resultData(result);
            }
        });
    }

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechat_login");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                // The sender is expected to put the WeChat authorization code under "code".
                String code = b.getString("code");
                wechatLogin(code);
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent within this app's own process.
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver stops
        // calling wechatLogin once the screen is destroyed.
        unregisterBroadcastReceiver();
    }

    public void wechatLogin(String code) {
        showDialog("登录中...");
        Log.e("--log->", "==");
        HttpManager.wechatLogin(code, JPushInterface.getRegistrationID(this)).subscribe(new ResultDataSubscriber<UserInfo>(this) {
            @Override
            public void onSuccess(String message, UserInfo result) {
                // An empty id means the WeChat account has no linked user yet. In that case the
                // profile and needToMain go to LoginBindActivity and this screen closes; otherwise
                // the user is logged in directly.
                if (TextUtils.isEmpty(result.getId())) {//绑定，完善信息
                    ActivityUtil.create(LoginActivity.this).put("info", result).put("needToMain", needToMain).go(LoginBindActivity.class).start();
                    finish();
                } else {
                    resultData(result);
                }
            }
        });
    }

    public void resultData(UserInfo result) {
        // The IM login runs asynchronously and its outcome is only logged; the rest of this method
        // continues without waiting for it.
        EMClient.getInstance().login(result.getUserCode() + "", "YOUR_IM_PASSWORD", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.e("--login--->", "onSuccess");

            }

            @Override
            public void onError(int code, String error) {
                Log.e("--login--->", code + "onError" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("--login--->", progress + "onProgress" + status);
            }
        });
        // A positive count of either kind marks new messages; e.g. isSys 0 and isNotice 3 still
        // sets the flag. Nothing here ever clears it.
        if (result.getIsSys() > 0 || result.getIsNotice() > 0) {
            MyApplication.ishaveNewMessage = true;
        }
        // Set on every successful login, whichever path led here.
        MyApplication.isneedrefresh = true;
        // Other screens read these keys; FeedBackActivity, for example, uses "userid" and
        // "isShop".
        SPUtils.save("userid", result.getId());
        SPUtils.save("nickname", result.getNickname());
        SPUtils.save("headurl", result.getHeadUrl());
        SPUtils.save("sex", result.getSex());
        SPUtils.save("phone", result.getPhone());
        SPUtils.save("isShop", result.getIsShop());
        SPUtils.save("isPartner", result.getIsPartner());
        SPUtils.save("partnerID", result.getPartnerID());
        SPUtils.save("wechatNickname", result.getWechatNickname());
        SPUtils.save("wechatHeadUrl", result.getWechatHeadUrl());
        SPUtils.save("wechatOpenid", result.getWechatOpenid());
        SPUtils.save("wechatToken", result.getWechatToken());
        // MainActivity opens only when needToMain was requested; in both cases this screen then
        // finishes.
        if (needToMain) {
            ActivityUtil.create(LoginActivity.this).go(MainActivity.class).start();
        }
        finish();
    }
}
