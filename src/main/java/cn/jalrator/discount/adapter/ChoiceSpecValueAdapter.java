/*
 * Shows one spec value per cell as a CheckBox whose text and checked state come straight from the
 * data.
 */
package cn.jalrator.discount.adapter;

import android.widget.CheckBox;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.SpecValueListBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ChoiceSpecValueAdapter extends HFRecyclerAdapter<SpecValueListBean> {
    private int with = 0;

    public ChoiceSpecValueAdapter(List<SpecValueListBean> data, int layoutId, int with) {
        super(data, layoutId);
        this.with = with;
    }

    @Override
    public void onBind(int position, SpecValueListBean data, ViewHolder holder) {
        holder.setText(R.id.tv_specvalue, data.getSpecValue());
        // The same view holds both the text and the check state; checked reflects ischecked, so
        // the selection is drawn from the data rather than kept by the view.
        CheckBox checkBox = holder.bind(R.id.tv_specvalue);
        checkBox.setChecked(data.ischecked());
    }
}
