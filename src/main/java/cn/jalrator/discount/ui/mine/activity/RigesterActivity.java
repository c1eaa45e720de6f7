/*
 * First registration step: the user enters a phone number, requests an SMS code and types in the
 * six-character code. A successful send starts a 60-second countdown that keeps the request button
 * disabled, and isTimerStart stops the phone watcher from re-enabling it early. When the server
 * accepts the code, the phone number and the needToMain flag go to RigesterNextActivity and this
 * screen finishes.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.StringUtils;

/**
 * 注册第一步––输入电话号码获取验证码
 */
public class RigesterActivity extends TitleActivity {

    private EditText et_phone, et_smscode;
    private TextView tv_getVerCode, tv_gotonext;
    private boolean isTimerStart = false;
    /**
     * Read from the intent only to be passed on to the next step; it defaults to false.
     */
    private boolean needToMain = false;

    @Override
    protected int setContentId() {
        return R.layout.activity_rigester;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("注册");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
            needToMain = bundle.getBoolean("needToMain", false);
        et_phone = bind(R.id.et_phone);
        et_smscode = bind(R.id.et_smscode);
        tv_getVerCode = bind(R.id.tv_getVerCode);
        tv_gotonext = bind(R.id.tv_gotonext);

        tv_getVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取手机号码
                String phone = et_phone.getText().toString().trim();
                getPhoneCode(phone);
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number enables the code button only when no countdown is running. An
                // invalid number always disables it, even during a countdown, and onFinish
                // re-enables it.
                if (StringUtils.isPhoneNumberValid(s.toString())) {
                    if (!isTimerStart) tv_getVerCode.setEnabled(true);
                } else {
                    tv_getVerCode.setEnabled(false);
                }
            }
        });

        tv_gotonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString().trim();
                String smsCode = et_smscode.getText().toString().trim();
                verifyCode(phone, smsCode);
            }
        });
    }

    private void verifyCode(final String phone, String smsCode) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        // The code must be exactly six characters long; its content is not checked here.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
            showToast("请输入正确验证码");
            return;
        }
        showDialog("验证中...");
        HttpManager.verifyCode(phone, smsCode).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                // Reached only when the server accepts the code. This screen then finishes, so
                // going back from the next step does not return here.
                ActivityUtil.create(RigesterActivity.this)
                        .put("phone", phone)
                        .put("needToMain", needToMain)
                        .go(RigesterNextActivity.class).start();
                RigesterActivity.this.finish();
            }
        });
    }

    //获取验证码
    private void getPhoneCode(final String phone) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        showDialog("获取中...");
        HttpManager.sendSmsCode(phone, "3")//3-注册
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("短信已发,请注意验收");
                        // The countdown starts only after the server reports a successful send, so
                        // a failed send leaves the button usable.
                        timer.start();
                        isTimerStart = true;
                        tv_getVerCode.setEnabled(false);
                    }
                });
    }

    /**
     * Counts down 60 seconds in 1-second ticks. The label shows whole seconds left by integer
     * division, so 59999 ms shows 59.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips label updates once the activity has been destroyed.
            if (isDestroy)
                return;
            tv_getVerCode.setText(String.format("重新获取(%d秒)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_getVerCode.setText("获取验证码");
            isTimerStart = false;
            tv_getVerCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no tick or onFinish callback touches the views
        // after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
