/*
 * Binds each product spec as a row with its name and a nested three-column grid of values shown by
 * ChoiceSpecValueAdapter. A tap on a value reports the pair (spec row, value index) to
 * ShopMallChoiceSpecOnCheckedListener; this adapter changes no checked state itself.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.myinterface.ShopMallChoiceSpecOnCheckedListener;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * 商品规格
 */
public class ChoiceSpecAdapter extends HFRecyclerAdapter<ChoiceSpecInfo> {
    /**
     * Passed unchanged to every nested ChoiceSpecValueAdapter.
     */
    int with = 0;

    /**
     * Must be non-null; a null listener throws on the first tap.
     */
    ShopMallChoiceSpecOnCheckedListener mOnCheckedListener;

    public ChoiceSpecAdapter(List<ChoiceSpecInfo> data, int layoutId, int with, ShopMallChoiceSpecOnCheckedListener onCheckedListener) {
        super(data, layoutId);
        this.with = with;
        mOnCheckedListener = onCheckedListener;
    }

    @Override
    public void onBind(final int position, final ChoiceSpecInfo data, ViewHolder holder) {
        holder.setText(R.id.tv_specname, data.getSpecName());
        RecyclerView rvtag = holder.bind(R.id.rv_specvalue);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rvtag.setLayoutManager(layoutManager);
        // A new nested adapter is built on every bind, so the value grid always reflects the
        // current ischecked flags in the data.
        ChoiceSpecValueAdapter adapter = new ChoiceSpecValueAdapter(data.getSpecValueList(), R.layout.item_choicespecvalue, with);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position2) {
                // position is the outer spec row and position2 the index inside its value grid;
                // tapping the third value of the second spec reports (1, 2).
                mOnCheckedListener.onSelected(position, position2);
            }
        });
        rvtag.setAdapter(adapter);
    }
}
