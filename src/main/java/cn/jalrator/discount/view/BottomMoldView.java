/*
 * Builds a bottom-sheet dialog whose rows come from a list. setList empties the column, then adds
 * one 48dp row per bean and a final 取消 row, with a 1px divider before every row but the first.
 * Each bean row keeps its own bean, so a tap hands that bean's name and code to the listener
 * before the dialog dismisses; the cancel row only dismisses. The listener is read at tap time, so
 * it may be set before or after setList.
 */
package cn.jalrator.discount.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.BottomMoldBean;

import java.util.List;

/**
 * 底部选择框：one row per BottomMoldBean and a 取消 row at the bottom of the screen. Tapping a row
 * reports its name and code to the OnItemClickListener and closes.
 */
public class BottomMoldView extends Dialog {

    private final LinearLayout content;
    /**
     * Null means taps on bean rows only dismiss the dialog.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * type gets the bean's name and data its code.
         */
        void onItemSelected(String type, Object data);
    }

    public BottomMoldView(Context context) {
        super(context);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list makes the for-each throw a NullPointerException; an empty one leaves only the 取消
     * row. removeAllViews first means a second call replaces every row and resets addRow's divider
     * check.
     */
    public void setList(List<BottomMoldBean> list) {
        content.removeAllViews();
        // bean is final so each anonymous listener captures the bean of its own row.
        for (final BottomMoldBean bean : list) {
            addRow(bean.getName(), R.color.textColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemSelected(bean.getName(), bean.getCode());
                    }
                    dismiss();
                }
            });
        }
        addRow("取消", R.color.textColor99).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Appends one row to content and returns it so the caller can attach its click listener.
     */
    private TextView addRow(String text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(ContextCompat.getColor(getContext(), color));
        // 48dp in pixels, e.g. 144 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());
        // A divider goes only between rows: the first row in an empty column gets none, so two
        // beans give row, line, row, line, 取消.
        if (content.getChildCount() > 0) {
            View line = new View(getContext());
            line.setBackgroundResource(R.color.dividing_line_color);
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
