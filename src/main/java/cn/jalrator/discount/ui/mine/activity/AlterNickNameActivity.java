/*
 * Dialog-style editor for the nickname. It starts with the nickname passed in the launching intent
 * and returns the trimmed new value to the caller as an activity result. A clear icon and the
 * cursor are shown only while the field has text. The close icon dismisses the dialog without
 * setting any result.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.activitys.DialogActivity;

/**
 * Describe: 修改昵称
 */
public class AlterNickNameActivity extends DialogActivity {

    private ImageView iv_remove;
    private EditText et_nickname;
    private TextView tv_save;
    private ImageView iv_finish;

    @Override
    protected void initView() {
        setCancelOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        et_nickname = (EditText) bind(R.id.et_nickname);
        tv_save = (TextView) bind(R.id.tv_save);
        iv_remove = (ImageView) bind(R.id.iv_remove);
        iv_finish = (ImageView) bind(R.id.iv_finish);
        // The watcher is attached before the initial setText, so the passed-in nickname already
        // decides whether the clear icon and cursor are shown when the dialog opens.
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both the clear icon and the cursor; any text shows them.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_remove.setVisibility(View.GONE);
                    et_nickname.setCursorVisible(false);
                } else {
                    iv_remove.setVisibility(View.VISIBLE);
                    et_nickname.setCursorVisible(true);
                }
            }
        });
        et_nickname.setText(getIntent().getStringExtra("nickname"));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = et_nickname.getText().toString().trim();
                // The value is trimmed before this check, so whitespace-only input is rejected as
                // empty.
                if (TextUtils.isEmpty(nickname)) {
                    showToast("请先填写您的昵称");
                    return;
                }
                Intent in = new Intent();
                in.putExtra("nickname", nickname);
                // The caller reads the "nickname" extra from a result with code 4, so the caller
                // must check for that same code.
                setResult(4, in);
                finish();
            }
        });
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the text watcher, which then hides this icon and the
                // cursor.
                et_nickname.setText("");
            }
        });
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives no nickname.
                finish();
            }
        });
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_alter_nick_name;
    }

    @Override
    protected int exitAnim() {
        return 0;
    }
}
