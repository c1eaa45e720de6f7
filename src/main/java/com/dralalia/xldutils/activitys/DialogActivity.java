/*
 * Base for activities shown as a full-width dialog. onCreate applies the dialog theme, inflates
 * the subclass layout, stretches the window to full width with wrapped height, then calls
 * initView. finish plays the subclass's exit animation.
 */
package com.dralalia.xldutils.activitys;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dralalia.xldutils.R;

/**
 * 以对话框形式显示的界面，宽度占满屏幕；位置由子类用 getWindow().setGravity 设置。
 * onCreate 放入 setContentLayout() 的布局后调用 initView()。
 */
public abstract class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the window is
        // built with it.
        setTheme(R.style.XldDialogActivity);
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    protected abstract int setContentLayout();

    protected abstract void initView();

    /**
     * @return 关闭时的退出动画，0 为无动画
     */
    protected abstract int exitAnim();

    /**
     * 点击对话框外是否关闭
     */
    public void setCancelOnTouchOutside(boolean cancel) {
        setFinishOnTouchOutside(cancel);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that the transition applies to this closing; the 0 enter
        // animation means none.
        overridePendingTransition(0, exitAnim());
    }
}
