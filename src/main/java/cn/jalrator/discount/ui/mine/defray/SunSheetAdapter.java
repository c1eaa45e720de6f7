/*
 * Binds one evaluation row: the goods image, the name and exactly one of two buttons. The submit
 * button tvTjst shows while the evaluation has neither content nor an image URL. Otherwise the
 * view button tvCkpj shows. Taps are passed to the listener with the row position and 0 for submit
 * or 1 for view.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.EvaluatesBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class SunSheetAdapter extends HFRecyclerAdapter<EvaluatesBean> {


    MyOrderOnlistener mMyOrderOnlistener;

    public SunSheetAdapter(List<EvaluatesBean> datasource, int layoutResId, MyOrderOnlistener mMyOrderOnlistener) {
        super(datasource, layoutResId);
        this.mMyOrderOnlistener=mMyOrderOnlistener;
    }

    @Override
    public void onBind(final int position, EvaluatesBean evaluate, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdGoodImage)).setImageURI(""+Uri.parse(evaluate.getGoodsImgUrl()==null?"":evaluate.getGoodsImgUrl()));
        holder.setText(R.id.tvGoodName,evaluate.getGoodsName());

        // TextUtils.isEmpty treats null and "" alike, so having either content or an image is
        // enough to show the view button.
        if(TextUtils.isEmpty(evaluate.getContent())&&TextUtils.isEmpty(evaluate.getImgUrl())){
            holder.bind(R.id.tvTjst).setVisibility(View.VISIBLE);
            holder.bind(R.id.tvCkpj).setVisibility(View.GONE);
        }else {
            holder.bind(R.id.tvTjst).setVisibility(View.GONE);
            holder.bind(R.id.tvCkpj).setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind and capture this bind's position, so a recycled
        // row reports the item it now shows.
        holder.setOnClickListener(R.id.tvTjst, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position,0);

            }
        });
        holder.setOnClickListener(R.id.tvCkpj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position,1);
            }
        });
    }


}
