/*
 * Lets a user recover a password either by phone (SMS code plus new password) or by email; the
 * mode is held in type, 1 for phone and 2 for email. Tapping the mode row opens
 * SelectBackPwdStyleDialog for a result with request code 3. onActivityResult then switches type
 * and which input group is visible. The confirm button dispatches on type to backPwdFromPhone or
 * backPwdFromMall; both validate locally and finish the screen when forgetPassword succeeds. After
 * a code is sent, a 60-second CountDownTimer keeps the SMS button disabled, and isTimerStart stops
 * the phone text watcher from re-enabling it early.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.MyPasswordEditText;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.StringUtils;

public class ForgetPwdActivity extends TitleActivity {

    private EditText et_phone;
    private EditText et_smscode;
    private TextView tv_getVerCode;

    private TextView tv_sureback;
    private LinearLayout ly_changestyle;
    private TextView tv_changestyle;
    /**
     * Starts at 1, so phone recovery is the mode until the dialog returns a choice; it must stay
     * in step with the input group that onActivityResult makes visible.
     */
    private int type = 1;
    private LinearLayout ly_phone_back;
    private LinearLayout ly_emall;
    private MyPasswordEditText pwd_et;
    private EditText et_emall;

    @Override
    protected int setContentId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("忘记密码");

        et_phone = bind(R.id.et_phone);
        et_smscode = bind(R.id.et_smscode);
        tv_getVerCode = bind(R.id.tv_getVerCode);
        tv_sureback = bind(R.id.tv_sureback);
        ly_changestyle = bind(R.id.ly_changestyle);
        tv_changestyle = bind(R.id.tv_changestyle);
        ly_phone_back = bind(R.id.ly_phone_back);
        ly_emall = bind(R.id.ly_emall);
        pwd_et = bind(R.id.pwd_et);
        et_emall = bind(R.id.et_emall);
        tv_getVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The button is enabled only for a valid number and only while no countdown runs.
                // An invalid number disables it even mid-countdown, and onFinish turns it back on.
                if (StringUtils.isPhoneNumberValid(s.toString())) {
                    if (!isTimerStart) {
                        tv_getVerCode.setEnabled(true);
                    }
                } else {
                    tv_getVerCode.setEnabled(false);
                }
            }
        });

        tv_sureback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        String phone = et_phone.getText().toString().trim();
                        String code = et_smscode.getText().toString().trim();
                        String password = pwd_et.getEditText().getText().toString().trim();
                        backPwdFromPhone(phone, code, password);
                        break;
                    case 2:
                        String email = et_emall.getText().toString().trim();
                        backPwdFromMall(email);
                        break;
                    default:
                        break;
                }
            }
        });
        ly_changestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 is what onActivityResult matches to read the chosen recovery
                // mode.
                ActivityUtil.create(ForgetPwdActivity.this).go(SelectBackPwdStyleDialog.class).startForResult(3);
            }
        });
    }

    private void backPwdFromMall(String email) {
        if (!StringUtils.isEmailValid(email)) {
            showToast("请输入正确的邮箱");
            return;
        }
        showDialog();
        // Email mode sends an empty phone, password and code, with "2" as the fourth argument to
        // match type 2.
        HttpManager.forgetPassword("", "", "", "2", email + "").subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData result) {
                finish();
            }
        });
    }

    private void backPwdFromPhone(String phone, String code, String password) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // The code must be exactly 6 characters; e.g. "12345" and "1234567" are both rejected
        // before any request is made.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            showToast("请输入正确验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        // Emptiness is checked first, so a blank field gets its own message before the format rule
        // runs.
        if (!StringUtils.isPwdValid(password)) {
            showToast("密码长度6-18字符,且必须包含数字和字母");
            return;
        }
        showDialog();
        // Phone mode sends "1" and an empty email, the mirror image of the email request.
        HttpManager.forgetPassword(phone, password, code, "1", "").subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData result) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {//验证类型
            // Result codes 1 and 2 come from the dialog; any other code, including a cancelled
            // dialog, leaves the current mode and layout untouched.
            switch (resultCode) {
                case 1:
                    type = 1;
                    tv_changestyle.setText("手机号码找回");
                    ly_phone_back.setVisibility(View.VISIBLE);
                    ly_emall.setVisibility(View.GONE);
                    break;
                case 2:
                    type = 2;
                    tv_changestyle.setText("邮箱找回");
                    ly_phone_back.setVisibility(View.GONE);
                    ly_emall.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Read by the phone text watcher; set true only after the SMS request succeeds, and back to
     * false when the countdown ends.
     */
    private boolean isTimerStart = false;
    /**
     * Runs for 60000 ms with a tick every 1000 ms, and the label shows whole seconds left; e.g.
     * 45300 ms remaining displays 45.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // A tick that arrives after the activity is destroyed leaves the views alone.
            if (isDestroy)
                return;
            tv_getVerCode.setText(String.format("重新获取(%d秒)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the original label and clears isTimerStart, so typing can toggle the button
            // again.
            tv_getVerCode.setText("获取验证码");
            isTimerStart = false;
            tv_getVerCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further countdown callbacks once the screen is gone.
        timer.cancel();
    }

    private void getPhoneCode(String phone) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        showDialog("获取中...");
        HttpManager.sendSmsCode(phone, 1 + "").subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData result) {
                showToast("短信已发,请注意验收");
                // The countdown starts only after the server confirms the SMS, so a failed request
                // leaves the button enabled for another try.
                timer.start();
                isTimerStart = true;
                tv_getVerCode.setEnabled(false);
            }
        });
    }
}
