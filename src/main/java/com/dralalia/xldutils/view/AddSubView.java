/*
 * Quantity stepper built in code as three TextViews in a row: "-", the count and "+". The click
 * handlers keep the count between 1 and mMaxNumber and report each step to the listener with its
 * Type. setNumber sets the count directly, with no bounds check and no callback.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：“-” 数量 “+”。数量最小为 1，最大为 setMaxNumber 的值；点击加减才回调监听。
 */
public class AddSubView extends LinearLayout {

    public enum Type {
        ADD, SUB
    }

    public interface OnNumberChangeListener {
        void onNumberChange(Type type, int number);
    }

    private final TextView mNumberView;
    /**
     * Starts at 1, the lowest value the minus button allows.
     */
    private int mNumber = 1;
    /**
     * No upper limit until setMaxNumber is called.
     */
    private int mMaxNumber = Integer.MAX_VALUE;
    private OnNumberChangeListener mListener;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // newButton adds its view as it is created, so the order of creation sets the order on
        // screen: minus, count, plus.
        TextView sub = newButton("-");
        mNumberView = new TextView(context);
        mNumberView.setGravity(Gravity.CENTER);
        mNumberView.setMinWidth(dp(40));
        mNumberView.setTextColor(Color.BLACK);
        mNumberView.setText(String.valueOf(mNumber));
        addView(mNumberView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(30)));
        TextView add = newButton("+");
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 a tap does nothing and the listener is not called.
                if (mNumber > 1) {
                    change(Type.SUB, mNumber - 1);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a maximum of 3 and a count of 3 the tap is ignored. A maximum set below the
                // current count blocks plus until minus brings the count down.
                if (mNumber < mMaxNumber) {
                    change(Type.ADD, mNumber + 1);
                }
            }
        });
    }

    private TextView newButton(String text) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(0xFFE5E5E5);
        addView(button, new LayoutParams(dp(30), dp(30)));
        return button;
    }

    private int dp(int dp) {
        // Rounded: 30 dp at density 2.0 gives 60 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void change(Type type, int number) {
        // The count is updated before the callback, so a listener reading getNumber sees the new
        // value.
        setNumber(number);
        if (mListener != null) {
            mListener.onNumberChange(type, number);
        }
    }

    public void setNumber(int number) {
        mNumber = number;
        mNumberView.setText(String.valueOf(number));
    }

    public int getNumber() {
        return mNumber;
    }

    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        mListener = listener;
    }
}
