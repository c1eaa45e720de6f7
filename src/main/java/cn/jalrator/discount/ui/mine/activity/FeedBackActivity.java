/*
 * Collects free-text feedback and submits it to the server. The "提交" title-bar button reads the
 * text box and calls submitFeedBack. submitFeedBack rejects empty input, derives a sender type
 * from the stored "isShop" value and closes the screen once the request succeeds. A text watcher
 * keeps a remaining-characters counter current.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.support.v4.content.ContextCompat;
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

public class FeedBackActivity extends TitleActivity {

    private EditText ed_reason;
    private TextView tv_wordnum;

    @Override
    protected int setContentId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("意见反馈");
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ed_reason.getText().toString();
                submitFeedBack(content);
            }
        });
        getRightButton(0).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ed_reason = bind(R.id.ed_reason);
        tv_wordnum = bind(R.id.tv_wordnum);
        ed_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The counter is 200 minus the current length; e.g. 150 characters typed shows 50
                // left.
                tv_wordnum.setText("还可以再输入" + (200 - length) + "字");
            }
        });
    }

    private void submitFeedBack(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("意见不能为空！");
            return;
        }
        // A stored value of 2 maps to type 2; any other value, including whatever SPUtils returns
        // for a missing key, maps to 1. LoginActivity writes "isShop" at login.
        int type = SPUtils.getInt("isShop") == 2 ? 2 : 1;
        showDialog("提交中...");
        // The user id saved at login is sent with the text. On success the server's message is
        // shown and the activity finishes; failures are left to ResultDataSubscriber.
        HttpManager.addFeedback(SPUtils.getString("userid"), type + "", content).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData result) {
                showToast(msg);
                finish();
            }
        });
    }
}
