/*
 * Builds a bottom-sheet dialog entirely in code: a vertical LinearLayout with a centred 16sp title
 * and a 14sp body below it becomes the dialog's content, stretched to full width at the screen
 * bottom. Callers construct it, fill both texts with setList, then show it; calling setList again
 * changes the texts in place.
 */
package cn.jalrator.discount.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;

/**
 * 底部说明框：a title and its text at the bottom of the screen; a tap outside closes it.
 */
public class BottomContentView extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;

    public BottomContentView(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, or the framework throws; it
        // removes the dialog's own title area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 15dp in pixels, e.g. 45 px at density 3, used for the sides, the gap above the body
        // text, and doubled at the bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding * 2);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        content.addView(tvTitle);
        tvContent = new TextView(context);
        tvContent.setPadding(0, padding, 0, 0);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.textColor79));
        content.addView(tvContent);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        // The white background replaces the default dialog frame, so together with the
        // MATCH_PARENT layout the sheet spans the screen's width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setList(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
