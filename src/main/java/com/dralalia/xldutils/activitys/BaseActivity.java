/*
 * Gives subclasses shared helpers: view lookup, short toasts, one reusable loading dialog,
 * keyboard hiding and decimal money sums. onDestroy sets isDestroy and dismisses the dialog, and
 * showDialog checks that flag, so a late callback cannot reopen the dialog on a closed screen.
 */
package com.dralalia.xldutils.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Activity 基类：findViewById 简写、提示、加载框
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate; it is null until super.onCreate has run.
     */
    protected Context mContext;
    /**
     * onDestroy 之后为 true，供延迟回调（倒计时等）判断界面是否还在
     */
    protected boolean isDestroy;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    /**
     * 显示加载框，已显示时只更新文字
     */
    public void showDialog(String message) {
        if (isDestroy || isFinishing()) {
            return;
        }
        // One dialog per activity, made on first use; outside taps don't close it, though the back
        // key can.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 收起软键盘
     */
    public void closeInput() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 精确加法（金额）
     */
    protected double add(double a, double b) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so add(0.1, 0.2) gives 0.3,
        // where 0.1 + 0.2 gives 0.30000000000000004.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 精确减法（金额）
     */
    protected double sub(double a, double b) {
        // Likewise, sub(1.0, 0.9) gives 0.1 rather than 0.09999999999999998.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        // Dismissed before super.onDestroy, so the dialog's window is closed before the
        // activity's.
        dismissDialog();
        super.onDestroy();
    }
}
