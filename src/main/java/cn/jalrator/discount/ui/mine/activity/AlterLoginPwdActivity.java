/*
 * Changes the login password by checking that the old password is present, that the new one passes
 * StringUtils.isPwdValid and that the confirmation matches. It then sends the stored user id with
 * the old and new passwords. On success it shows a toast and closes; on any validation failure it
 * shows a message and stays open.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.MyPasswordEditText;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

/**
 * Describe: 修改登录密码
 */
public class AlterLoginPwdActivity extends TitleActivity {
    private MyPasswordEditText pwd_et, newpwd_et, newpwd_et02;
    private TextView tv_surealter;

    @Override
    protected void initView() {
        super.initView();
        setTitle("修改登录密码");
        pwd_et = (MyPasswordEditText) bind(R.id.pwd_et);
        tv_surealter = (TextView) bind(R.id.tv_surealter);
        newpwd_et = (MyPasswordEditText) bind(R.id.newpwd_et);
        newpwd_et02 = (MyPasswordEditText) bind(R.id.newpwd_et02);

        tv_surealter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = pwd_et.getEditText().getText().toString().trim();
                String newPwd = newpwd_et.getEditText().getText().toString().trim();
                // The new password is passed first, matching the method's parameter order rather
                // than the order in which the fields are read.
                alterPwdFromOldPwd(newPwd, oldPwd);
            }
        });
    }

    private void alterPwdFromOldPwd(String newPwd, String oldPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("旧密码不能为空");
            return;
        }
        // The rule itself lives in StringUtils.isPwdValid; the message shown describes it as 6 to
        // 18 characters containing both digits and letters.
        if (!StringUtils.isPwdValid(newPwd)) {
            showToast("密码长度6-18字符,且必须包含数字和字母");
            return;
        }
        // On a mismatch only the confirmation field is cleared, so the user retypes just that
        // entry while the new password stays filled in.
        if (!newPwd.equals(newpwd_et02.getEditText().getText().toString())) {
            newpwd_et02.getEditText().setText("");
            showToast("两次密码输入不一致");
            return;
        }

        showDialog("修改中...");
        HttpManager.updatePassword(SPUtils.getString("userid"), oldPwd, newPwd).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData s) {
                //修改成功
                showToast("修改成功");
                finish();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_alter_login_pwd;
    }
}
