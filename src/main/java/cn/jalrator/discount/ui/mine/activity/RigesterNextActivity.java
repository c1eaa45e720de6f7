/*
 * Second registration step: collects a nickname, an email, a password and its confirmation, checks
 * them locally, then registers the account through HttpManager. The phone number comes from the
 * launching intent, the referrer code from SPUtils and the device ID from JPush. On success it
 * starts an EMClient login in the background, caches the returned profile in SPUtils and closes
 * itself, opening MainActivity first only when the launching intent asked for it.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jalrator.discount.MainActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.MyPasswordEditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

public class RigesterNextActivity extends TitleActivity {
    private EditText et_nickname;
    private EditText et_emall;
    private MyPasswordEditText pwd_et;
    private MyPasswordEditText surepwd_et;
    private TextView tv_submit_register;
    /**
     * Read from the "phone" intent extra in initView and sent unchanged as the account's phone
     * number.
     */
    private String phone;
    /**
     * Set from the "needToMain" extra and false when that extra is absent; when true, a successful
     * registration opens MainActivity before this screen finishes.
     */
    private boolean needToMain = false;

    @Override
    protected int setContentId() {
        return R.layout.activity_rigester_next;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("注册");
        // Extras may be null here, and then needToMain keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            needToMain = bundle.getBoolean("needToMain", false);
        }
        et_nickname = bind(R.id.et_nickname);
        et_emall = bind(R.id.et_emall);
        pwd_et = bind(R.id.pwd_et);
        surepwd_et = bind(R.id.surepwd_et);
        tv_submit_register = bind(R.id.tv_submit_register);
        phone = getIntent().getExtras().getString("phone");

        // Each tap reads all four inputs trimmed; the two password fields are custom views, so
        // their text is reached through getEditText().
        tv_submit_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = et_nickname.getText().toString().trim();
                String email = et_emall.getText().toString().trim();
                String password = pwd_et.getEditText().getText().toString().trim();
                String surepwd = surepwd_et.getEditText().getText().toString().trim();
                submit(nickname, email, password, surepwd);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Equality is tested before
     * the format rule, so two different passwords report a mismatch even if both are invalid. The
     * email is sent as entered and may be empty.
     */
    private void submit(String nickname, String email, String password, String surepwd) {
        if (TextUtils.isEmpty(nickname)) {
            showToast("昵称不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(surepwd)) {
            showToast("确认密码不能为空");
            return;
        }
        if (!password.equals(surepwd)) {
            showToast("两次输入的密码不一致");
            return;
        }
        if (!StringUtils.isPwdValid(password)) {
            showToast("密码长度6-18字符,且必须包含数字和字母");
            return;
        }
        //推广人
        String tuijianrencode = SPUtils.getString("JumpUserCode");
        HttpManager.userRegister(phone, nickname, email, password, tuijianrencode, JPushInterface.getRegistrationID(this))
                .subscribe(new ResultDataSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String msg, final UserInfo userinfo) {
                        //登录环信
                        EMClient.getInstance().login(userinfo.getUserCode() + "", "EM_PASSWORD_PLACEHOLDER", new EMCallBack() {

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
                        // Any positive system or notice count sets the app-wide new-message flag;
                        // this code never clears it.
                        if (userinfo.getIsSys() > 0 || userinfo.getIsNotice() > 0) {
                            MyApplication.ishaveNewMessage = true;
                        }
                        // Profile fields are stored under fixed keys. "userid" is what the
                        // collection list later reads to fetch the user's data. "isShop" and
                        // "isPartner" are always stored as 1 rather than taken from userinfo.
                        SPUtils.save("userid", userinfo.getId());
                        SPUtils.save("nickname", userinfo.getNickname());
                        SPUtils.save("headurl", userinfo.getHeadUrl());
                        SPUtils.save("sex", userinfo.getSex());
                        SPUtils.save("phone", userinfo.getPhone());
                        SPUtils.save("isShop", 1);
                        SPUtils.save("isPartner", 1);
                        SPUtils.save("partnerID", userinfo.getPartnerID());
                        SPUtils.save("wechatNickname", userinfo.getWechatNickname());
                        SPUtils.save("wechatHeadUrl", userinfo.getWechatHeadUrl());
                        SPUtils.save("wechatOpenid", userinfo.getWechatOpenid());
                        SPUtils.save("wechatToken", userinfo.getWechatToken());
                        // finish() runs in both branches, so without needToMain the user lands
                        // back on whichever activity sits below this one.
                        if (needToMain) {
                            ActivityUtil.create(RigesterNextActivity.this).go(MainActivity.class).start();
                        }
                        finish();
                    }
                });
    }


}
