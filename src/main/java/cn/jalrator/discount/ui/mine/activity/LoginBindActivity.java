/*
 * Binds a third-party login to a phone number. The caller passes the account's profile in the
 * "info" extra, and the user requests an SMS code, then submits the phone and code together with
 * that profile. A successful bind returns the full user record. resultData uses it to log in to
 * the chat service, store the session fields through SPUtils and close the screen, opening
 * MainActivity first if asked. A two-minute TimeCount locks the code button, and it starts only
 * after the server confirms the SMS was sent.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.MainActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.network.HttpManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

import java.util.TreeMap;

//第三方登录绑定手机号
public class LoginBindActivity extends TitleActivity {

    private TextView tvDes;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvCode;
    /**
     * Created anew on each valid tap of the code button and started only when the SMS request
     * succeeds; onDestroy cancels whichever instance this field holds at that time.
     */
    private TimeCount time;
    /**
     * Profile from the caller. Its nickname and head URL are shown on screen, and its four wechat
     * fields are sent with the bind request.
     */
    private UserInfo userInfo = null;
    /**
     * When true, resultData starts MainActivity before finishing; otherwise finishing just returns
     * to the screen underneath.
     */
    private boolean needToMain = false;
    private SimpleDraweeView sdvHead;
    private TextView tvName;


    @Override
    protected int setContentId() {
        return R.layout.activity_login_bind;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both extras are optional; without a bundle userInfo stays null and the name and head
        // views keep their layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("info");
            needToMain = bundle.getBoolean("needToMain", false);
        }
        setTitle("账号绑定");
        tvDes = (TextView) findViewById(R.id.tv_des);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        sdvHead = (SimpleDraweeView) findViewById(R.id.sdv_head);
        tvName = (TextView) findViewById(R.id.tv_name);


        // The two font spans show the notice in grey and the agreement names in red; tapping
        // anywhere on this TextView opens the agreement page set up in initListener.
        tvDes.setText(Html.fromHtml("<font color=\"#b5b5b6\">" + "若您输入的手机号未注册,将为您直接注册，注册即视为同意" + "</font>"
                + "<font color=\"#ED1740\">" + "折扣王用户注册协议、用户隐私政策" + "</font>"));

        if (userInfo != null) {
            tvName.setText(userInfo.getWechatNickname());
            sdvHead.setImageURI(Uri.parse(userInfo.getWechatHeadUrl()));
        }

        initListener();
    }

    protected void initListener() {
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login only checks that both fields are non-empty; the phone format is validated
                // on the code button, not here.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    showToast("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    showToast("验证码不能为空");
                    return;
                }
                feachDataLogin();
            }
        });

        tvDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the agreement HTML from the server's base URL with type=1 in a web view
                // titled as the user agreement.
                ActivityUtil.create(LoginBindActivity.this).put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=1")
                        .put("title", "用户协议").go(WebViewActivity.class).start();
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText())) {
                    showToast("手机号码不能为空");
                    return;
                }
                // A number rejected by StringUtils.isPhoneNumberValid stops here before any timer
                // is created or request sent.
                if (!StringUtils.isPhoneNumberValid(etPhone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // 2 * 60 * 1000 = 120000 ms in total with a tick every 1000 ms, so the label
                // counts down from about 120 seconds.
                time = new TimeCount(2 * 60 * 1000, 1000);
                feachDataCode();
            }
        });
    }

    /***
     * 网络操作
     */
    public void feachDataCode() {
        showDialog("获取中...");
        // Sends the phone with the literal type "4". The timer starts only in onSuccess, so a
        // failed request leaves the button clickable for another try.
        HttpManager.sendSmsCode(etPhone.getText().toString(), "4")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                               @Override
                               public void onSuccess(String s, CommResultData commResultData) {
                                   showToast("短信已发,请注意验收");
                                   time.start();
                               }
                           }
                );
    }

    /***
     * 网络操作
     */
    public void feachDataLogin() {

        // TreeMap keeps the parameters sorted by key; the phone, the code and the four profile
        // fields make up the whole bind request.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", etPhone.getText().toString());
        map.put("smsCode", etCode.getText().toString());
        map.put("wechatHeadUrl", userInfo.getWechatHeadUrl());
        map.put("wechatNickname", userInfo.getWechatNickname());
        map.put("wechatOpenid", userInfo.getWechatOpenid());
        map.put("wechatToken", userInfo.getWechatToken());

        HttpManager.wechatVerifyCode(map).subscribe(new ResultDataSubscriber<UserInfo>(this) {
                                                        @Override
                                                        public void onSuccess(String s, UserInfo userInfo) {
                                                            // The server's UserInfo, not the copy from the
                                                            // extras, drives the session setup in resultData.
                                                            resultData(userInfo);
                                                        }
                                                    }
                );
    }

    /**
     * The userInfo parameter shadows the field, so every read below uses the record returned by
     * the bind call.
     */
    public void resultData(UserInfo userInfo) {

        /**
         * 登录环信
         */
        EMClient.getInstance().login(userInfo.getUserCode() + "", "discount", new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("--login--->", "onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("--login--->", progress + "onProgress" + status);
            }

            @Override
            public void onError(int code, String error) {
                Log.e("--login--->", code + "onError" + error);
            }
        });


        // Any positive system or notice count raises the app-wide new-message flag; nothing here
        // clears it.
        if (userInfo.getIsSys() > 0 || userInfo.getIsNotice() > 0) {
            MyApplication.ishaveNewMessage = true;
        }

        // Flags the app for a refresh, then stores the session fields under keys other screens
        // read back; for example, MyAttentionShopActivity reads "userid" to fetch its list.
        MyApplication.isneedrefresh = true;
        SPUtils.save("userid", userInfo.getId());
        SPUtils.save("nickname", userInfo.getNickname());
        SPUtils.save("headurl", userInfo.getHeadUrl());
        SPUtils.save("sex", userInfo.getSex());
        SPUtils.save("phone", userInfo.getPhone());
        SPUtils.save("isShop", userInfo.getIsShop());
        SPUtils.save("isPartner", userInfo.getIsPartner());
        SPUtils.save("partnerID", userInfo.getPartnerID());
        SPUtils.save("wechatNickname", userInfo.getWechatNickname());
        SPUtils.save("wechatHeadUrl", userInfo.getWechatHeadUrl());
        SPUtils.save("wechatOpenid", userInfo.getWechatOpenid());
        SPUtils.save("wechatToken", userInfo.getWechatToken());
        // MainActivity is started before finish(), so the user lands on it rather than on whatever
        // launched this flow.
        if (needToMain) {
            ActivityUtil.create(this).go(MainActivity.class).start();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // time stays null until the code button is tapped with a valid phone; cancelling stops
        // further ticks from writing to tvCode after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the code button. Each tick disables it and shows the remaining whole seconds, and
     * finishing re-enables it with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvCode.setClickable(false);
            // Integer division drops the fraction, e.g. 45800 ms left shows 45秒.
            tvCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
