/*
 * Lets the user replace the bound phone number. The original number is prefilled from the stored
 * "phone" preference, an SMS code is requested for the new number, and the three values are then
 * submitted together. The get-code button's enabled state is shared by the new-number text
 * watcher, the send callback and the countdown timer. isTimerStart stops the watcher from
 * re-enabling the button while a countdown runs. After a successful update the stored "phone"
 * value is overwritten, so the next visit prefills the new number, and onDestroy cancels the
 * timer.
 */
package cn.jalrator.discount.ui.mine.activity;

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
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

/**
 * Describe: 修改绑定手机
 */
public class AlterBindPhoneActivity extends TitleActivity {
    private EditText et_phone, et_newphone, et_smscode;
    private TextView tv_surealter, tv_getVerCode;
    /**
     * Set to true once a code has been sent and cleared in the timer's onFinish; while it is true,
     * typing a valid new number does not re-enable the get-code button.
     */
    private boolean isTimerStart = false;

    @Override
    protected void initView() {
        super.initView();
        setTitle("修改绑定手机");
        et_phone = (EditText) bind(R.id.et_phone);
        et_newphone = (EditText) bind(R.id.et_newphone);
        tv_surealter = (TextView) bind(R.id.tv_surealter);
        et_smscode = (EditText) bind(R.id.et_smscode);
        tv_getVerCode = (TextView) bind(R.id.tv_getVerCode);

        String phone = SPUtils.getString("phone");
        et_phone.setText(phone);

        tv_surealter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String newPhone = et_newphone.getText().toString().trim();
                String smsCode = et_smscode.getText().toString().trim();
                submit(phone, newPhone, smsCode);
            }
        });

        tv_getVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhone = et_newphone.getText().toString().trim();
                getPhoneCode(newPhone);
            }
        });

        et_newphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button follows validity: an invalid number
                // disables it, and a valid one enables it only when no countdown is running. For
                // example, editing the number with 40 seconds left keeps the button disabled.
                if (StringUtils.isPhoneNumberValid(s.toString())) {
                    if (!isTimerStart) {
                        tv_getVerCode.setEnabled(true);
                    }
                } else {
                    tv_getVerCode.setEnabled(false);
                }
            }
        });
    }

    private void submit(String phone, String newPhone, String smsCode) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的原手机号码");
            return;
        }
        if (!StringUtils.isPhoneNumberValid(newPhone)) {
            showToast("请输入正确的新手机号码");
            return;
        }
        // Only emptiness and length are checked here, so any six characters pass this step.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
            showToast("请输入正确验证码");
            return;
        }

        showDialog("修改中...");
        HttpManager.updatePhone(SPUtils.getString("userid"), phone, newPhone, smsCode).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData s) {
                //修改成功
                showToast("修改成功");
                // The number is stored only inside onSuccess, so a failed request leaves the
                // previously saved number in place.
                SPUtils.save("phone", newPhone);
                finish();
            }
        });
    }

    private void getPhoneCode(String phone) {
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        showDialog("获取中...");
        // The code is sent to the new number, which is the same value submit later sends alongside
        // the code.
        HttpManager.sendSmsCode(phone, "2").subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData s) {
                showToast("短信已发,请注意验收");
                // The countdown starts only after a successful send, so a failed request leaves
                // the button as it was for another attempt.
                timer.start();
                isTimerStart = true;
                tv_getVerCode.setEnabled(false);
            }
        });
    }

    /**
     * Built when the activity is created and reused: 60000 ms in total with a tick every 1000 ms,
     * and start() is called again for each successful send.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Skips label updates once the activity is destroyed.
            if (isDestroy) {
                return;   //Activity 销毁时返回
            }
            // Integer division floors the remaining time, e.g. 59400 ms left shows 59 seconds.
            tv_getVerCode.setText(String.format("重新获取(%d秒)", millisUntilFinished / 1000));
        }

        public void onFinish() {
            tv_getVerCode.setText("获取验证码");
            isTimerStart = false;
            tv_getVerCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before the superclass teardown so that no further ticks or onFinish calls
        // reach the views of a destroyed screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_alter_bind_phone;
    }
}
