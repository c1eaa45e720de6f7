/*
 * Binds one row of the evaluation list: it loads the goods image and name, shows a quoted
 * specification string, and shows the action buttons that fit the row's state. Button taps go to
 * the supplied MyOrderOnlistener as the row position plus an action code from 0 to 3, and the
 * owning fragment maps those codes to screens.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyEvaluateListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class EvaluateListAdapter extends HFRecyclerAdapter<MyEvaluateListBean> {

    /**
     * This must be non-null, because every button tap calls it without a check.
     */
    MyOrderOnlistener mMyOrderOnlistener;

    public EvaluateListAdapter(List<MyEvaluateListBean> list, int layout, MyOrderOnlistener myOrderOnlistener) {
        super(list, layout);
        this.mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(final int position, MyEvaluateListBean item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdGoodImage)).setImageURI("" + item.getImgUrl());
        holder.setText(R.id.tvGoodName, item.getName());
        // Each comma-separated piece is wrapped in double quotes and followed by a semicolon, and
        // then the final semicolon is dropped, so red,XL becomes "red";"XL".
        String[] strings = item.getSpecification().split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            stringBuffer.append("\"" + strings[i] + "\";");
        }
        // Guards the trailing-character removal: a specification of "," splits into no pieces,
        // which leaves the buffer empty, and deleteCharAt(-1) would throw.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        holder.setText(R.id.tvSpcenotice, "" + stringBuffer.toString());
        // State 1 shows only tvPjsd, state 2 only tvTjst, state 3 tvCkpj and tvZjpj, and state 4
        // only tvCkpj. Any other value changes no visibility.
        switch (item.getState()) {
            case 1:
                holder.bind(R.id.tvCkpj).setVisibility(View.GONE);
                holder.bind(R.id.tvZjpj).setVisibility(View.GONE);
                holder.bind(R.id.tvPjsd).setVisibility(View.VISIBLE);
                holder.bind(R.id.tvTjst).setVisibility(View.GONE);
                break;
            case 2:
                holder.bind(R.id.tvCkpj).setVisibility(View.GONE);
                holder.bind(R.id.tvZjpj).setVisibility(View.GONE);
                holder.bind(R.id.tvPjsd).setVisibility(View.GONE);
                holder.bind(R.id.tvTjst).setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.bind(R.id.tvCkpj).setVisibility(View.VISIBLE);
                holder.bind(R.id.tvZjpj).setVisibility(View.VISIBLE);
                holder.bind(R.id.tvPjsd).setVisibility(View.GONE);
                holder.bind(R.id.tvTjst).setVisibility(View.GONE);
                break;
            case 4:
                holder.bind(R.id.tvCkpj).setVisibility(View.VISIBLE);
                holder.bind(R.id.tvZjpj).setVisibility(View.GONE);
                holder.bind(R.id.tvPjsd).setVisibility(View.GONE);
                holder.bind(R.id.tvTjst).setVisibility(View.GONE);
                break;
        }
        // The codes are tvPjsd 0, tvTjst 1, tvZjpj 2 and tvCkpj 3, and each reports the position
        // captured when this row was bound.
        holder.setOnClickListener(R.id.tvPjsd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 0);
            }
        });
        holder.setOnClickListener(R.id.tvTjst, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 1);
            }
        });
        holder.setOnClickListener(R.id.tvZjpj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 2);
            }
        });
        holder.setOnClickListener(R.id.tvCkpj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 3);
            }
        });
    }
}
