/*
 * Builds a spec picker in code. setData clears the layout, then for each spec adds a name TextView
 * followed by rows of value cells, and each cell acts as one option in a single-choice group. Each
 * spec keeps its own list of cells, so a tap re-colours only that spec's cells. It then calls the
 * listener as it stands at tap time, so the listener may be set before or after setData.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.SpecValueListBean;
import cn.jalrator.discount.myinterface.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格选择：for each spec its name and its values, three to a row. The values flagged checked
 * start selected; tapping a value selects it instead of the others of its spec and reports the
 * spec name and the value to the OnSelectedListener.
 */
public class ShoppingSelectView extends LinearLayout {

    private OnSelectedListener onSelectedListener;

    public ShoppingSelectView(Context context) {
        this(context, null);
    }

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Each call replaces everything shown; null data leaves the view empty.
     */
    public void setData(List<ChoiceSpecInfo> data) {
        removeAllViews();
        if (data == null) {
            return;
        }
        int padding = dp(10);
        for (final ChoiceSpecInfo spec : data) {
            TextView name = new TextView(getContext());
            name.setText(spec.getSpecName());
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setPadding(0, padding, 0, padding / 2);
            addView(name);

            final List<TextView> group = new ArrayList<>();
            // A spec with no value list still shows its name, with no rows under it.
            List<SpecValueListBean> values = spec.getSpecValueList() == null
                    ? new ArrayList<SpecValueListBean>() : spec.getSpecValueList();
            LinearLayout row = null;
            for (int i = 0; i < values.size(); i++) {
                // A new row starts at every third value: five values give a row of three and a row
                // of two.
                if (i % 3 == 0) {
                    row = new LinearLayout(getContext());
                    // With weight sum 3, and each cell at weight 1 and zero width, every cell is a
                    // third of the row, so a short last row leaves space on the right.
                    row.setWeightSum(3);
                    addView(row);
                }
                final SpecValueListBean value = values.get(i);
                final TextView item = new TextView(getContext());
                item.setText(value.getSpecValue());
                item.setGravity(Gravity.CENTER);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                item.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                // Several values flagged checked all start selected; the first tap leaves only
                // one.
                showSelected(item, value.ischecked());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the views change here. The beans' checked flags stay as given, so a
                        // later setData with the same beans shows the first choice again.
                        for (TextView other : group) {
                            showSelected(other, other == item);
                        }
                        if (onSelectedListener != null) {
                            onSelectedListener.onSelected(spec.getSpecName(), value);
                        }
                    }
                });
                group.add(item);
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
                row.addView(item, params);
            }
        }
    }

    private void showSelected(TextView item, boolean selected) {
        item.setSelected(selected);
        item.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.textColor));
        item.setBackgroundResource(selected ? R.color.themecolor : R.color.bg_gray);
    }

    /**
     * Converts dp to pixels and truncates: 10 dp at density 1.5 is 15 px, and half of that padding
     * is 7 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
