/*
 * Base screen with a title bar. onCreate sets a fixed shell layout and looks up the bar, back
 * button, title text and right-side container. It then inflates the subclass content into the
 * content slot and calls initView. Title, colours and buttons change through setters on those
 * views. Right buttons are TextViews appended to a container and later reached by insertion index.
 */
package com.dralalia.xldutils.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;

/**
 * 带标题栏（返回、标题、右侧按钮）的界面。
 * onCreate 先放入标题栏和 setContentId() 的布局，再调用 initView()；子类的 initView 先调 super.initView()。
 */
public abstract class TitleActivity extends BaseActivity {
    private View mTitleBar;
    private TextView mLeftButton;
    private TextView mTitleView;
    private LinearLayout mRightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_activity_title);
        mTitleBar = findViewById(R.id.xld_title_bar);
        mLeftButton = (TextView) findViewById(R.id.leftButton);
        mTitleView = (TextView) findViewById(R.id.xld_title_text);
        mRightLayout = (LinearLayout) findViewById(R.id.xld_title_right);
        // Inflated with attachToRoot true, so the content views are in the hierarchy before
        // initView looks them up.
        LayoutInflater.from(this).inflate(setContentId(), (ViewGroup) findViewById(R.id.xld_title_content), true);
        initView();
    }

    /**
     * @return 标题栏下方内容的布局
     */
    protected abstract int setContentId();

    /**
     * 返回按钮默认按返回键处理
     */
    protected void initView() {
        // Default back action; setLeftButtonOnClick and setLeftButtonTextLeft replace this
        // listener.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitleView is null until onCreate has set the shell layout; a title set before that only
        // reaches the Activity.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * @param color 颜色资源
     */
    @Override
    public void setTitleColor(int color) {
        // Takes a colour resource id, not an ARGB value: ContextCompat resolves it first.
        mTitleView.setTextColor(ContextCompat.getColor(this, color));
    }

    public void setTitleBackgroundResource(int resId) {
        mTitleBar.setBackgroundResource(resId);
    }

    public void setLeftButtonOnClick(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    /**
     * 设置返回按钮的文字、左侧图标和点击事件
     */
    public void setLeftButtonTextLeft(String text, int drawableRes, View.OnClickListener listener) {
        mLeftButton.setText(text);
        // drawableRes goes to the left slot; 0 in the other slots means no drawable.
        mLeftButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mLeftButton.setOnClickListener(listener);
    }

    /**
     * 在标题栏右侧添加文字按钮
     */
    public void addRightButton(String text, View.OnClickListener listener) {
        TextView button = newRightButton(listener);
        button.setText(text);
    }

    /**
     * 在标题栏右侧添加图标按钮
     */
    public void addRightButton(int drawableRes, View.OnClickListener listener) {
        TextView button = newRightButton(listener);
        button.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * @param index 按添加顺序从 0 开始
     */
    public TextView getRightButton(int index) {
        // getChildAt returns null for an index with no button, e.g. index 2 when only two buttons
        // were added.
        return (TextView) mRightLayout.getChildAt(index);
    }

    private TextView newRightButton(View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Copies the title's current colour, so setTitleColor must come before adding buttons for
        // them to match.
        button.setTextColor(mTitleView.getCurrentTextColor());
        // 12dp of horizontal padding in pixels, e.g. 12 * 2.0 = 24px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(listener);
        mRightLayout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }
}
